/*
 * Shows the details of one card category: a list header with ISBN, publication date and publisher,
 * the category's logo and background images, and one row per author. The activity creates an
 * InformationPresenterImpl, which passes the author list through InformationInteractorImpl and
 * back into setCardInfoAdapter. Tapping the buy icon starts an in-app billing flow for SKU_CARD.
 * The result comes back through onActivityResult and is checked in mPurchaseFinishedListener. A
 * matching purchase is posted to the server through the presenter, and a successful post opens
 * DashboardActivity.
 */
package au.com.quavaro.oraclecards.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.base.Constant;
import au.com.quavaro.oraclecards.bean.AuthorBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.dashboard.DashboardActivity;
import au.com.quavaro.oraclecards.util.IabHelper;
import au.com.quavaro.oraclecards.util.IabResult;
import au.com.quavaro.oraclecards.util.Purchase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class InformationActivity extends BaseActivity implements InformationView {
    private String TAG = InformationActivity.class.getName();
    private InformationPresenter presenter;

    private LinearLayout llMain;
    private ListView lvInformation;
    private ImageButton ibCart;
    private TextView tvIsbn, tvPublished, tvPublisher;
    private ImageView ivBackground, ivTopLogo;
    /**
     * Set only when the launching intent carries a "categoryBean" extra; the adapter reads its
     * long description for every row.
     */
    private CategoryBean categoryBean;

    /**
     * Starts empty and is replaced by the category's author list when that extra is present.
     */
    private ArrayList<AuthorBean> authorBeanArrayList;

    /**
     * True when the intent says the screen was opened from purchased content, in which case the
     * cart button is hidden; defaults to false when the extra is absent.
     */
    private boolean isComeFromPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // The presenter must exist before initializationViewControl runs, because that method
        // calls it straight away.
        presenter = new InformationPresenterImpl(this);

        initializationViewControl();
    }

    private void initializationViewControl() {
        llMain = findViewById(R.id.llMain);
        lvInformation = findViewById(R.id.lvInformation);
        ivTopLogo = findViewById(R.id.ivTopLogo);
        ivBackground = findViewById(R.id.ivBackground);
        ibCart = findViewById(R.id.ibCart);


        // Inflated with the list as parent but not attached, so the list's layout params apply
        // while addHeaderView does the attaching.
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.header_author, lvInformation, false);
        tvIsbn =  headerView.findViewById(R.id.tvIsbn);
        tvPublished = headerView.findViewById(R.id.tvPublished);
        tvPublisher = headerView.findViewById(R.id.tvPublisher);
        // Passing false makes the header unselectable; positions handed to the adapter's getView
        // do not count it.
        lvInformation.addHeaderView(headerView, null, false);

        authorBeanArrayList = new ArrayList<>();
        // With the still-empty list this sets an adapter with no rows, so the list has an adapter
        // even when no category extra arrives; it is replaced below when one does.
        presenter.onLoadDataFromServer(this, authorBeanArrayList);


        if(getIntent().hasExtra("iscomefromPurchasedData")){
            isComeFromPurchase = getIntent().getBooleanExtra("iscomefromPurchasedData",false);
        }

        if(isComeFromPurchase){
            ibCart.setVisibility(View.GONE);
        }else {
            ibCart.setVisibility(View.VISIBLE);
        }

        if(getIntent().hasExtra("categoryBean")){
            categoryBean = getIntent().getParcelableExtra("categoryBean");
            // The category's product id becomes the SKU bought by onClickBuyFullAppIcon and
            // compared in mPurchaseFinishedListener.
            SKU_CARD = categoryBean.getProduct_id();

            authorBeanArrayList = categoryBean.getAuthorBeen();
            tvIsbn.setText(categoryBean.getIsbnNumber());
            tvPublished.setText(categoryBean.getPublishedDate());
            tvPublisher.setText(Constant.capsFirstLetterofEachWord(categoryBean.getPublisherName()));
            // Both images show the default drawable while loading and on error; the logo is fitted
            // whole, while the background is cropped to fill its view.
            Glide.with(InformationActivity.this).load(categoryBean.getNameImage())
                    .apply(new RequestOptions()
                            .fitCenter()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                      )
                    .into(ivTopLogo);

            Glide.with(InformationActivity.this).load(categoryBean.getBackgroundImage())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(ivBackground);

            // Second load, now with the category's authors; the new adapter replaces the empty one
            // set above.
            presenter.onLoadDataFromServer(this, authorBeanArrayList);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Closing and page-back behave alike: finish with the same fade transition used by the back
     * key.
     */
    public void  onClickCloseInformation(View v){
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void onClickPageBack(View view) {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Called synchronously from the presenter during onCreate; each call builds a new adapter over
     * the list it is given.
     */
    @Override
    public void setCardInfoAdapter(ArrayList<AuthorBean> authorBeanArrayList) {
        Log.d(TAG, " setCardInfoAdapter");
        Log.d(TAG, "==> setCardInfoAdapter");
        CardInfodAdapter adapter = new CardInfodAdapter(this, authorBeanArrayList);
        lvInformation.setAdapter(adapter);
    }

    @Override
    public void showProgress() {
        showSpinner(this);
    }

    @Override
    public void hideProgress() {
        hideSpinner();
    }

    /**
     * The server's response text is not shown. A successful insert returns to DashboardActivity,
     * and CLEAR_TOP removes any activities stacked above an existing dashboard instance.
     */
    @Override
    public void setOnSuccess(String message) {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void setOnFailure(String message) {
    }

    /**
     * One row per author; the list is held by reference as passed in.
     */
    private class CardInfodAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<AuthorBean> list;

        public CardInfodAdapter(Context ctx, List<AuthorBean> list) {
            this.context = ctx;
            this.list = list;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view and holder are created only when convertView is null,
            // otherwise the holder stored in the tag is reused, so every field must be set on each
            // call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_information, null);
                holder = new ViewHolder();
                holder.tvAuthorName = convertView.findViewById(R.id.tvAuthorName);
                holder.tvAuthorName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                holder.tvCardInfo = convertView.findViewById(R.id.tvCardInfo);
                holder.ivAuthorImage = convertView.findViewById(R.id.ivAuthor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AuthorBean item = list.get(position);

            holder.tvAuthorName.setText(Constant.capsFirstLetterofEachWord(item.getAuthorName()));

            // Every row shows the category's long description rather than the author's, and the
            // literal text "null" is shown as empty. categoryBean is non-null here because rows
            // exist only when the category extra supplied the list.
            if(!categoryBean.getLongDesc().equals("null")) {
                holder.tvCardInfo.setText(categoryBean.getLongDesc());
            }else {
                holder.tvCardInfo.setText("");
            }


            // The author photo is cropped to fill and given rounded corners (radius 25, margin 10)
            // on all four corners.
            Glide.with(context).load(item.getAuthorImage())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(25, 10, RoundedCornersTransformation.CornerType.ALL))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivAuthorImage);
            return convertView;
        }

        private class ViewHolder {
            TextView tvAuthorName, tvCardInfo;
            ImageView ivAuthorImage;
        }
    }

    /** Buy full app **/
    public void onClickBuyFullAppIcon(View view){
        try {
            // Request code 10001 tags this billing result for onActivityResult. If another billing
            // operation is still running, the exception becomes an error message and no second
            // flow starts.
            mHelper.launchPurchaseFlow(this, SKU_CARD, 10001, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain(getString(R.string.purchase_error_launching_purchase));
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("", "Purchase finished: " + result + ", purchase: " + purchase);

            // If the helper is null by the time this callback fires, the result is dropped.
            if (mHelper == null) return;

            Log.e("result Message", "Result-->" + result.getMessage());
            Log.e("result Response", "Result-->" + result.getResponse());
            if (result.isFailure()) {
                Log.e("User press back : ","User cancelled." );

                // Response 7 gets the already-owned message; any other failure, including a
                // cancel, returns without a message.
                if(result.getResponse() == 7){
                    complain(getString(R.string.purchase_already_owned));
                }
                return;
            }

            // A purchase whose payload fails verification is reported as an error and is not
            // recorded.
            if (!verifyDeveloperPayload(purchase)) {
                complain(getString(R.string.purchase_error_purchasing));
                return;
            }

            Log.d("", "Purchase successful.");

            // Only a purchase of this screen's SKU is sent to the server, together with its token.
            if (purchase.getSku().equals(SKU_CARD)) {
                //Insert Transaction
                presenter.insertTransactionWebService(InformationActivity.this, purchase.getSku(), purchase.getToken());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;
        // The billing helper consumes the results of its own requests; anything else falls through
        // to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
}
