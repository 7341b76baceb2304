/*
 * Shows the spreads of one deck as a list, and offers that deck's guidebook and an in-app purchase
 * of it. The deck arrives as a parcelled category in the launching intent. The activity builds a
 * CardSpreadPresenterImpl around itself, which forwards user actions to the interactor and relays
 * network results back through the CardSpreadView callbacks implemented here. Tapping a row ends
 * in onSucessCardListingDetail, which opens PickCardActivity with the fetched cards. A finished
 * purchase is recorded on the server, and when that succeeds the user goes to DashboardActivity.
 * The billing helper mHelper and SKU_CARD are not declared here and come through BaseActivity.
 */
package au.com.quavaro.oraclecards.cardspread;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.dashboard.DashboardActivity;
import au.com.quavaro.oraclecards.guidebook.GuidebookActivity;
import au.com.quavaro.oraclecards.pickcard.PickCardActivity;
import au.com.quavaro.oraclecards.util.IabHelper;
import au.com.quavaro.oraclecards.util.IabResult;
import au.com.quavaro.oraclecards.util.Purchase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CardSpreadActivity extends BaseActivity implements CardSpreadView {

    private String TAG = CardSpreadActivity.class.getName();
    private Button btnBuyFullApp;
    /**
     * Set from the "iscomefromPurchasedData" extra; true hides the buy button, and the value is
     * passed on to PickCardActivity.
     */
    private boolean isComeFromPurchase = false;
    /**
     * Replaced by the listing that last arrived in onSucessCardListingDetail.
     */
    private ArrayList<CardListingBean> cardBeanListing;
    private CategoryBean categoryBean;
    private CardSpreadPresenter presenter;
    private ListView lvSpreadCard;
    private ImageView ivTopLogo, ivBackground;
    // Array list for list view
    private ArrayList<CardBean> cardBeanArrayList;
    private CardSpreadAdapter cardSpredAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_spread);
        // The presenter must exist before initializationViewControl runs, because that method
        // hands it to the adapter and starts the first load through it.
        this.presenter = new CardSpreadPresenterImpl(this);
        initializationViewControl();
    }

    private void initializationViewControl() {
        cardBeanListing = new ArrayList<>();
        cardBeanArrayList = new ArrayList<>();
        lvSpreadCard = findViewById(R.id.lvSpreadCard);
        ivTopLogo = findViewById(R.id.ivTopLogo);
        btnBuyFullApp = findViewById(R.id.btnBuyFullApp);
        ivBackground = findViewById(R.id.ivBackground);

        // The extra is read only when present, so without it the field keeps its false default and
        // the buy button stays visible.
        if (getIntent().hasExtra("iscomefromPurchasedData")) {
            isComeFromPurchase = getIntent().getBooleanExtra("iscomefromPurchasedData", false);
        }

        if (isComeFromPurchase) {
            btnBuyFullApp.setVisibility(View.GONE);
        } else {
            btnBuyFullApp.setVisibility(View.VISIBLE);
        }

        // Without this extra no adapter is set, the list stays empty and categoryBean stays null.
        if (getIntent().hasExtra("categorybean")) {
            categoryBean = getIntent().getParcelableExtra("categorybean");
            // The deck's product id becomes the SKU that onClickBuyfullApp buys and that the
            // purchase listener matches again when the purchase finishes.
            SKU_CARD = categoryBean.getProduct_id();
            Glide.with(this).load(categoryBean.getNameImage()).apply(new RequestOptions().fitCenter().placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivTopLogo);
            Glide.with(this).load(categoryBean.getBackgroundImage()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivBackground);
            // The rows come from the category's own card list, not from the data requested by
            // onLoadDataFromServer.
            cardBeanArrayList = categoryBean.getCardbean();
            cardSpredAdapter = new CardSpreadAdapter(CardSpreadActivity.this, cardBeanArrayList, presenter, categoryBean);
            lvSpreadCard.setAdapter(cardSpredAdapter);
        }
        // Starts the card-selection request; its parsed result arrives in onSuccessCardSpreadInfo,
        // which only logs it.
        presenter.onLoadDataFromServer(CardSpreadActivity.this);
    }

    /**
     * Starts the billing flow for SKU_CARD; the outcome reaches mPurchaseFinishedListener once
     * onActivityResult hands the result to mHelper. If a billing operation is already running, the
     * helper throws and a launch error is shown; with no helper nothing happens.
     */
    public void onClickBuyfullApp(View view) {
        try {
            if (mHelper != null) {
                mHelper.launchPurchaseFlow(this, SKU_CARD, 10001,
                        mPurchaseFinishedListener, "");
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain(getString(R.string.purchase_error_launching_purchase));
        }
    }

    public void onClickGuideBook(View view) {
        presenter.onOpenGuideBook();
    }

    /**
     * Closes this screen with the same fade that onBackPressed uses.
     */
    public void onClickPageBack(View view) {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void navigateToGuideBook() {
        // Passes the deck's background image URL and the category's card list to the guidebook.
        startActivitywithFadeInOutAnimation(new Intent(CardSpreadActivity.this, GuidebookActivity.class).putExtra("backImage", categoryBean.getBackgroundImage()).putExtra("cardBeanList", cardBeanArrayList), false);
    }

    @Override
    public void onSuccessCardSpreadInfo(ArrayList<CardBean> item) {
        Log.d(TAG, "==> setCardSpreadAdapter");
    }

    @Override
    public void onfailureResponse(String error) {

    }

    @Override
    public void hideProgress() {
        hideSpinner();
    }

    @Override
    public void showProgress() {
        showSpinner(this);
    }

    @Override
    public void onSucessCardListingDetail(ArrayList<CardListingBean> cardBeanListingArrayList, int sequenceNo, int numberOfCard, String cardSelectionTitle) {
        this.cardBeanListing = cardBeanListingArrayList;
        // Opens the card picker with the fetched cards, the tapped row's sequence, card count and
        // title, the category, the purchase flag and the full spread list. Cards start face down
        // because is_display_front is false.
        startActivitywithFadeInOutAnimation(new Intent(CardSpreadActivity.this, PickCardActivity.class).putExtra("is_display_front", false).putExtra("numberOfCard", numberOfCard).putExtra("seq_number", sequenceNo).putExtra("categorybean", categoryBean).putParcelableArrayListExtra("cardBeanList", cardBeanListingArrayList).putExtra("cardTitle", cardSelectionTitle).putExtra("iscomefrompurchase", isComeFromPurchase).putParcelableArrayListExtra("selectedListing", cardBeanArrayList), false);
    }

    /**
     * Handles the result of the purchase started in onClickBuyfullApp. The checks run in order:
     * helper disposed, failed result, payload check, SKU match. Only a verified purchase of this
     * deck's SKU is sent to the server, and the server's answer comes back in onsuccessResponse or
     * onfailureResponse.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;
            if (result.isFailure()) {
                Log.e("User press back : ", "User cancelled.");
                // A failure with response code 7 shows the already-owned message; any other
                // failure returns without a message.
                if (result.getResponse() == 7)
                    complain(getString(R.string.purchase_already_owned));
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain(getString(R.string.purchase_error_purchasing));
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(SKU_CARD)) {

                presenter.insertTransactionWebService(CardSpreadActivity.this, purchase.getSku(), purchase.getToken());


            }
        }
    };

    @Override
    public void onsuccessResponse(String response) {
        // Runs after the server records the purchase; if a dashboard is already in the task,
        // CLEAR_TOP closes the activities above it, this screen included.
        Intent intent = new Intent(CardSpreadActivity.this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper must see results so it can complete the purchase flow and call
        // mPurchaseFinishedListener; results it does not claim get the default handling. With a
        // null helper nothing is passed on, not even to super.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (mHelper == null) return;
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
}
