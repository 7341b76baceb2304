/*
 * Shows one card deck passed in through the intent and routes the user to its reading,
 * information, card-browsing, hard-copy and purchase actions. Layout clicks call the presenter,
 * which calls back into the ProductView methods here to start the next activity or show progress.
 * A purchase runs through mHelper: onActivityResult must hand results to it, and its listener
 * checks the result and payload before a matching SKU is recorded with the insert-transaction
 * service. categoryBean is filled only from the intent extra, so the handlers that read it assume
 * that extra was present.
 */
package au.com.quavaro.oraclecards.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.cardspread.CardSpreadActivity;
import au.com.quavaro.oraclecards.information.InformationActivity;
import au.com.quavaro.oraclecards.pickcard.PickCardActivity;
import au.com.quavaro.oraclecards.util.IabHelper;
import au.com.quavaro.oraclecards.util.IabResult;
import au.com.quavaro.oraclecards.util.Purchase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ProductActivity extends BaseActivity implements ProductView {
    private ProductPresenter presenter;
    private Button btnBuyhardcopy;
    /**
     * Deck shown on this screen. It is set only when the intent carries categoryBean and is read
     * by the hard-copy, browse and navigation methods.
     */
    private CategoryBean categoryBean;
    private LinearLayout llMain, llStartReading, llInformation, llbuyFullApp, llInformationPurchased, llBuyhardcopy;
    private ImageView ivBoxImage, ivBackground;
    private String TAG = ProductActivity.class.getName();
    /**
     * True when a launch extra says the deck was already purchased. It is passed on to the spread,
     * pick-card and information screens.
     */
    private boolean isComeFromPurchase = false;
    private String comeFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        presenter = new ProductPresenterImpl(this);
        initializationViewControl();

    }

    // Initialization control
    private void initializationViewControl() {
        llMain = findViewById(R.id.llMain);
        llStartReading = findViewById(R.id.llStartReading);
        llInformation = findViewById(R.id.llInformation);
        llbuyFullApp = findViewById(R.id.llbuyFullApp);
        llInformationPurchased = findViewById(R.id.llInformationPurchased);
        llBuyhardcopy = findViewById(R.id.llBuyhardcopy);
        ivBoxImage = findViewById(R.id.ivBoxImage);
        ivBackground = findViewById(R.id.ivBackground);
        btnBuyhardcopy = findViewById(R.id.btnBuyhardcopy);

        // Lets every operation, including disk and network access, run on the current thread
        // without StrictMode reporting it. The policy stays on that thread after this screen
        // closes.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        btnBuyhardcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deck's buy URL in whichever app handles ACTION_VIEW, and does nothing
                // when the URL is null. categoryBean itself must be set, or this line throws
                // NullPointerException.
                if (categoryBean.getCardBuyUrl() != null) {

                    String buyUrl = categoryBean.getCardBuyUrl();
                    Log.d("imgurl", "-->" + buyUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(buyUrl));
                    startActivity(i);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
                }
            }
        });

        // Without this extra, categoryBean stays null and SKU_CARD keeps whatever value it already
        // had.
        if (getIntent().hasExtra("categoryBean")) {
            categoryBean = getIntent().getParcelableExtra("categoryBean");
            // SKU_CARD is used both to launch the purchase and to match the finished purchase in
            // mPurchaseFinishedListener.
            SKU_CARD = categoryBean.getProduct_id();
            try {
                // The box image is loaded as a bitmap, fitted and given corners of radius 25 with
                // no margin. Both images use the default drawable as placeholder and cache
                // original and transformed data on disk.
                Glide.with(this)
                        .asBitmap()
                        .load(categoryBean.getBoxImage())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_image)
                                .fitCenter()
                                .transform(new RoundedCornersTransformation(25, 0))
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivBoxImage);

                Glide.with(this)
                        .load(categoryBean.getBackgroundImage())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivBackground);

            } catch (Exception e) {
                // Only exceptions raised while building the requests are caught here; Glide
                // reports load failures later, through the error drawable.
                e.printStackTrace();
            }
        }
        // Two extra keys are checked in turn with the same two values, so if both are present the
        // later comeFrom block has the final say. comeFromPurchased hides the buy and plain
        // information blocks and shows the purchased one. comeFromBuyNew only makes the buy block
        // visible.
        if (getIntent().hasExtra("comefromdashboard")) {
            if (getIntent().getStringExtra("comefromdashboard").equals("comeFromPurchased")) {
                llbuyFullApp.setVisibility(View.GONE);
                llInformation.setVisibility(View.GONE);
                llInformationPurchased.setVisibility(View.VISIBLE);
                isComeFromPurchase = true;
            } else if (getIntent().getStringExtra("comefromdashboard").equals("comeFromBuyNew")) {
                llbuyFullApp.setVisibility(View.VISIBLE);

            }
        }
        if (getIntent().hasExtra("comeFrom")) {
            if (getIntent().getStringExtra("comeFrom").equals("comeFromPurchased")) {
                llbuyFullApp.setVisibility(View.GONE);
                llInformation.setVisibility(View.GONE);
                llInformationPurchased.setVisibility(View.VISIBLE);
                isComeFromPurchase = true;
            } else if (getIntent().getStringExtra("comeFrom").equals("comeFromBuyNew")) {
                llbuyFullApp.setVisibility(View.VISIBLE);

            }
        }

    }

    // Buy application
    public void onClickBuyApp(View view) {
        try {
            // Starts the purchase of SKU_CARD with request code 10001 and an empty developer
            // payload; the outcome returns through onActivityResult to mHelper and then to
            // mPurchaseFinishedListener. If another helper operation is still running, an error
            // message is shown instead.
            mHelper.launchPurchaseFlow(this, SKU_CARD, 10001,
                    mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain(getString(R.string.purchase_error_launching_purchase));
        }
    }

    //Button click on Information
    public void onClickInformation(View view) {
        presenter.onOpenInformationScreen();
    }

    //onclick of startreading button
    public void onClickStartReading(View view) {
        presenter.onOpenCardSpread();
    }

    //onClick BrowseCard Button
    public void onClickBrowseCard(View view) {
        // Uses only the first entry of the deck's card list: its sequence, card count, title and
        // card id, with the id parsed by Integer.parseInt. An empty list throws
        // IndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
        presenter.loadcardListingInfo(ProductActivity.this, categoryBean.getId(), categoryBean.getCardbean().get(0).getSequence(),
                categoryBean.getCardbean().get(0).getNo_of_card(), categoryBean.getCardbean().get(0).getTitle(), Integer.parseInt(categoryBean.getCardbean().get(0).getCardId()));

    }

    //onclick of close button
    public void onClickCloseProduct(View view) {
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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
    public void openCardSpreadActivity() {
        startActivitywithFadeInOutAnimation(new Intent(this, CardSpreadActivity.class).putExtra("categorybean", categoryBean)
                .putExtra("iscomefromPurchasedData", isComeFromPurchase), false);
    }

    @Override
    public void onSucessCardListingDetail(ArrayList<CardListingBean> cardListingBeanArrayList, int sequenceNo, int numberOfCard, String cardSelectionTitle) {
        // Called back with the loaded card list. The list, the first selection's count, sequence
        // and title, the deck, the purchased flag and the deck's full selection list all go to
        // PickCardActivity, with the front side shown.
        startActivitywithFadeInOutAnimation(new Intent(this, PickCardActivity.class).putExtra("is_display_front", true)
                .putExtra("numberOfCard", numberOfCard).putExtra("seq_number", sequenceNo).putExtra("categorybean", categoryBean)
                .putParcelableArrayListExtra("cardBeanList", cardListingBeanArrayList).putExtra("cardTitle", cardSelectionTitle)
                .putExtra("iscomefrompurchase", isComeFromPurchase).putParcelableArrayListExtra("selectedListing", categoryBean.getCardbean()), false);

    }

    @Override
    public void openInformationActivity() {
        // Sends the deck together with its name image, back image and author data as separate
        // extras.
        startActivitywithFadeInOutAnimation(new Intent(this, InformationActivity.class).putExtra("categoryBean", categoryBean)
                .putExtra("nameImage", categoryBean.getNameImage()).putExtra("backImage", categoryBean.getBackImage())
                .putExtra("iscomefromPurchasedData", isComeFromPurchase)
                .putExtra("authorBean", categoryBean.getAuthorBeen()), false);
    }

    @Override
    public void setOnfailure(String error) {

    }

    @Override
    public void setOnSuccess(String response) {
        // Any success reply closes the screen with a fade, whatever the response text holds.
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Ends a purchase flow and returns early when mHelper is null. On failure it stops, showing
     * the already-owned message only for response code 7. If the payload fails
     * verifyDeveloperPayload, a purchase error is shown. Otherwise a purchase whose SKU equals
     * SKU_CARD is posted to the insert-transaction service with its token, and any other SKU is
     * ignored.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new
            IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
                    if (mHelper == null) return;
                    Log.e("result Message", "Result-->" + result.getMessage());
                    Log.e("result Response", "Result-->" + result.getResponse());

                    if (result.isFailure()) {
                        Log.e("User press back : ", "User cancelled.");
                        if (result.getResponse() == 7) {
                            complain(getString(R.string.purchase_already_owned));
                        }
                        return;
                    }

                    if (!verifyDeveloperPayload(purchase)) {
                        complain(getString(R.string.purchase_error_purchasing));
                        return;
                    }
                    Log.d(TAG, "Purchase successful.");
                    if (purchase.getSku().equals(SKU_CARD)) {
                        presenter.insertTransactionWebService(ProductActivity.this, purchase.getSku(), purchase.getToken());
                    }
                }
            };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Without the helper, the result is dropped and is not passed to super either.
        if (mHelper == null) return;
        // A false return means the helper did not take this result, so it goes to the default
        // handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }

    }

}
