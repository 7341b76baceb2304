/*
 * Lets the user pick one or three cards from a horizontal carousel and then hands the picked cards
 * to SelectedCardActivity. onCreate reads the intent extras, trims and shuffles the card list and
 * binds it to CardAdapter. Each tap on the centred card marks it picked, flies a shrinking copy of
 * it over flSlider and, one second later, greys the next selection slot. When the adapter's pick
 * count reaches numberOfCard, a second delayed task opens SelectedCardActivity with the picked
 * list and finishes this screen. A buy button starts an in-app purchase through mHelper, and a
 * verified purchase of SKU_CARD is passed to the presenter, whose success callback returns to the
 * dashboard.
 */
package au.com.quavaro.oraclecards.pickcard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.azoft.carousellayoutmanager.CarouselLayoutManager;
import au.com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.dashboard.DashboardActivity;
import au.com.quavaro.oraclecards.pickcard.selectedcard.SelectedCardActivity;
import au.com.quavaro.oraclecards.util.IabHelper;
import au.com.quavaro.oraclecards.util.IabResult;
import au.com.quavaro.oraclecards.util.Purchase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PickCardActivity extends BaseActivity implements PickCardView{

    private RecyclerView recyclerView;
    /**
     * Number of picks required: 1 when the "numberOfCard" extra is 1, 3 for any other value, and 0
     * when the extra is absent.
     */
    private int numberOfCard = 0;
    /**
     * Reset to 0 in onResume, but the adapter's click handler counts in its own field of the same
     * name, not this one.
     */
    private int numberOfCardSelect = 0;
    private ImageView ivScaleImage, ivSelectFirst, ivSelectSecond, ivSelectThird;
    private CarouselLayoutManager layoutManager;
    private LinearLayout llPickCard;
    private FrameLayout flSlider;
    private ArrayList<CardListingBean> cardArrayList;
    private ArrayList<CardBean> cardSelectBeanList;
    private String cardTitle = "";
    private ImageView ivTopLogo, ivBackground;
    private CategoryBean categoryBean;
    /**
     * Milliseconds used by every pick animation and by the delayed tasks posted after it, so the
     * slot update and the screen change start as the animation ends.
     */
    private int animationDurationEffect = 1000;
    /**
     * Only forwarded unchanged to SelectedCardActivity.
     */
    private boolean isFromPurchased = false;
    /**
     * When true, each card shows its own front image; when false, every card shows the category's
     * shared back image.
     */
    private boolean isShowFront = false;
    private Button btnBuyFullAppPickcard;
    /**
     * Created with this activity as its PickCardView and used only to record a verified purchase.
     */
    private PickCardPresenter presenter;

    /**
     * In this arraylist selected cards are maintained.
     * */
    private ArrayList<CardListingBean> selectedCardArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_card);

        presenter = new PickCardPresenterImpl(this);
        initializationViewControl();
    }

    /**
     * Initializing view controls.
     * */
    private void initializationViewControl() {
        llPickCard = findViewById(R.id.llPickCard);
        ivTopLogo = findViewById(R.id.ivTopLogo);
        ivBackground = findViewById(R.id.ivBackground);
        cardArrayList = new ArrayList<>();
        btnBuyFullAppPickcard = findViewById(R.id.btnBuyFullAppPickcard);

        // Each extra is read only when present, so a missing flag leaves the field at its default
        // of false.
        if (getIntent().hasExtra("is_display_front")) isShowFront = getIntent().getBooleanExtra("is_display_front", false);
        // The buy button is hidden when arriving from a purchase and shown otherwise; without this
        // extra the layout's own visibility stays.
        if (getIntent().hasExtra("iscomefrompurchase")){
            isFromPurchased = getIntent().getBooleanExtra("iscomefrompurchase", false);
            if (getIntent().getBooleanExtra("iscomefrompurchase", false)) {
                btnBuyFullAppPickcard.setVisibility(View.GONE);
            } else {
                btnBuyFullAppPickcard.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().hasExtra("categorybean")) {
            categoryBean = getIntent().getParcelableExtra("categorybean");
            // The purchase flow launches with this product id, and the purchase listener only
            // records a purchase whose SKU equals it.
            SKU_CARD = categoryBean.getProduct_id();
            // The logo is fitted inside its view and the background is cropped to fill; both show
            // default_image while loading or on error, and all versions are cached on disk.
            Glide.with(this).load(categoryBean.getNameImage())
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.default_image).error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivTopLogo);
            Glide.with(this).load(categoryBean.getBackgroundImage())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivBackground);
        }
        if (getIntent().hasExtra("selectedListing")) {
            cardSelectBeanList = getIntent().getParcelableArrayListExtra("selectedListing");
        }
        if (getIntent().hasExtra("cardTitle"))
            cardTitle = getIntent().getStringExtra("cardTitle");

        ivSelectFirst = findViewById(R.id.ivSelectFirst);
        ivSelectSecond = findViewById(R.id.ivSelectSecond);
        ivSelectThird = findViewById(R.id.ivSelectThird);

        flSlider = findViewById(R.id.flSlider);

        if (getIntent().hasExtra("numberOfCard")){
            Log.d("no of card in pick card", "-->"+getIntent().hasExtra("numberOfCard"));
            // Single-card mode hides the outer slots, so only the middle one, ivSelectSecond,
            // marks the pick; any other count becomes 3 with all three slots shown.
            if (getIntent().getIntExtra("numberOfCard", 0) == 1) {
                numberOfCard = 1;
                ivSelectFirst.setVisibility(View.GONE);
                ivSelectThird.setVisibility(View.GONE);
            } else {
                numberOfCard = 3;
                ivSelectFirst.setVisibility(View.VISIBLE);
                ivSelectThird.setVisibility(View.VISIBLE);
            }
        }
        recyclerView = findViewById(R.id.coverflow);
        /**
         * Getting the card listing from the previous activity.
         * */
        if (getIntent().hasExtra("cardBeanList")) {
            cardArrayList = getIntent().getParcelableArrayListExtra("cardBeanList");

            // An empty listing hides the carousel entirely.
            if (cardArrayList == null || cardArrayList.size() == 0)
                recyclerView.setVisibility(View.GONE);
        }

        layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        /**
         * Checking the card is purchased or not from the getting card listing.
         * If Yes, use the whole listing.
         * If No, just use the first 5 cards from the beginning.
         * Either way the cards are shuffled.
         * */
        if (getIntent().hasExtra("iscomefrompurchase")){
            if (getIntent().getBooleanExtra("iscomefrompurchase", false)){
                Collections.shuffle(cardArrayList);
            } else {
                /*
                * temporarily arraylist store the value;
                * */
                ArrayList<CardListingBean> tempList = new ArrayList<>(0);
                // Keeps at most the first five cards: a listing of 12 gives loopCount 5, while a
                // listing of 3 keeps all 3. Without the "iscomefrompurchase" extra, neither
                // trimming nor shuffling happens.
                int loopCount = cardArrayList.size()<=5 ? cardArrayList.size() : 5;

                for (int i=0; i<loopCount ; i++)
                    tempList.add(cardArrayList.get(i));

                // The list is replaced before shuffling, so only the kept cards are mixed, and the
                // adapter receives this new list.
                cardArrayList = tempList;

                Collections.shuffle(cardArrayList);
            }
        }

        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same list object and marks its entries as picked in place.
        recyclerView.setAdapter(new CardAdapter(this, cardArrayList));
        recyclerView.setHasFixedSize(true);
        layoutManager.setMaxVisibleItems(2);

    }

    /**
     * Event call on back pressed icon click
     * */
    public void onClickPageBack(View view){
        finish();
        // Called after finish so the fade applies to this screen closing.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Event call on buy full app button clicked.
     * */
    public void onClickBuyfullAppPickCard(View view){

        try {
            // Request code 10001 comes back through onActivityResult, where mHelper handles the
            // result and reports it to mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(this, SKU_CARD, 10001, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Only the case of another billing operation already running is caught; the user then
            // sees the launch-error message.
            complain(getString(R.string.purchase_error_launching_purchase));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resets the activity's counter; the adapter's own counter keeps its value.
        numberOfCardSelect = 0;
    }

    /**
     * Binds the carousel cards, handles picks and builds each card's reflection bitmap. It shares
     * layoutManager, flSlider, the three slot views and selectedCardArrayList with the activity.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.TestViewHolder> {

        private ArrayList<CardListingBean> mData = new ArrayList<>(0);
        /**
         * This counter, not the activity's, is the one the click handler increments and the
         * delayed tasks compare with numberOfCard.
         */
        private int numberOfCardSelect = 0;
        private Context mContext;
        private LayoutInflater inflater;

        CardAdapter(Context context, ArrayList<CardListingBean> data) {
            mContext = context;
            // Keeps the caller's list itself, so setCardSelected calls here change the activity's
            // cardArrayList entries too.
            mData = data;
            // Uses the activity's inflater service, not the passed context's.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.row_card, parent, false);
            return new TestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TestViewHolder holder, final int position) {
            // Captured by the click listener below, so each bind rewires the tap to the bean now
            // at this position.
            final CardListingBean cardListingBean = mData.get(position);

            // Already picked cards stay visible but disabled and dimmed so they cannot be picked
            // twice; recycled holders are re-enabled and shown whole here for unpicked cards.
            if (cardListingBean.isCardSelected()) {
                holder.image.setEnabled(false);
                holder.image.setAlpha(0.50f);
            } else {
                holder.image.setEnabled(true);
                holder.image.setAlpha(1.0f);
            }

            // Loads as a Bitmap so the listener can build the reflection from the decoded image;
            // corners are rounded with radius 25 and no margin.
            Glide.with(PickCardActivity.this)
                    .asBitmap()
                    .load(isShowFront ? mData.get(position).getFrontImage() : categoryBean.getBackImage())
                    .apply(new RequestOptions().fitCenter()
                            .transform(new RoundedCornersTransformation(25, 0))
                            .placeholder(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, so the placeholder
                            // stays.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            // Builds a faded mirror strip of the loaded card for the shadow view
                            // beneath it.
                            Bitmap b = imgshadow(resource, resource.getHeight(), resource.getWidth(), Color.BLACK, 3, 1.0f, 3.0f);

                            holder.imageShadow.setImageBitmap(b);
                            // Returning false lets Glide still place the bitmap into holder.image.
                            return false;
                        }
                    })
                    .into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Picked cards are also disabled, so this only guards a click that gets
                    // through.
                    if (!cardListingBean.isCardSelected()) {

                        // Only the card at the carousel's centre can be picked; tapping a
                        // neighbour just logs the centre position.
                        if (layoutManager.getCenterItemPosition() != position) {

                            Log.d("layoutmanager","centerposi->"+layoutManager.getCenterItemPosition());

                            Log.d("position", "-->" + layoutManager.getCenterItemPosition());
                        } else {

                            // Counts this pick; the value decides which slot is greyed and whether
                            // the last pick has been made.
                            numberOfCardSelect++;

                            // The image is still enabled only before its first pick, and it is
                            // disabled right after, so the same card is never added to the list
                            // twice.
                            if (holder.image.isEnabled()) {
                                if (selectedCardArrayList == null) {
                                    selectedCardArrayList = new ArrayList<>();
                                }
                                selectedCardArrayList.add(mData.get(position));
                            }

                            holder.image.setEnabled(false);

                            // Marking the bean makes later rebinds show this card disabled at half
                            // opacity.
                            mData.get(position).setCardSelected(true);
                            // A separate copy of the card is added to flSlider and animated, so
                            // the carousel item itself stays in place.
                            final ImageView ivScaleImage = new ImageView(PickCardActivity.this);

                            int[] imgLoc = new int[2];
                            holder.image.getLocationOnScreen(imgLoc);

                            int width, height;
                            // The flying copy takes the picked card's own size.
                            width = holder.image.getWidth();
                            height = holder.image.getHeight();
                            // Centred horizontally in flSlider with a 20-pixel top margin.
                            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, height);
                            ivScaleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            lParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                            lParams.setMargins(0, 20, 0, 0);
                            ivScaleImage.setLayoutParams(lParams);

                            // Uses the same front-or-back image choice as the carousel, with
                            // corner radius 25 and a margin of 10.
                            Glide.with(mContext)
                                    .load(isShowFront ? mData.get(position).getFrontImage() : categoryBean.getBackImage())
                                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(25, 10))
                                            .placeholder(R.drawable.default_image)
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .into(ivScaleImage);

                            // Holds the copy at half opacity for the animation's length; with
                            // fillAfter false it returns to full opacity afterwards.
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.50f, 0.50f);
                            alphaAnimation.setDuration(animationDurationEffect);
                            alphaAnimation.setFillAfter(false);

                            ivScaleImage.startAnimation(alphaAnimation);

                            flSlider.addView(ivScaleImage);

                            // Shrinks the copy to 20% on both axes over animationDurationEffect.
                            ObjectAnimator xMove = ObjectAnimator.ofFloat(ivScaleImage,"scaleX",0.2f);
                            ObjectAnimator yMove = ObjectAnimator.ofFloat(ivScaleImage,"scaleY",0.2f);

                            xMove.setDuration(animationDurationEffect);
                            yMove.setDuration(animationDurationEffect);

                            int[] flSliderLocation = new int[2];
                            // Read right after addView; the Y found becomes the translation
                            // distance, so a Y of 400 moves the copy 400 pixels further down.
                            // ivSelectSecond's position is only logged.
                            ivScaleImage.getLocationOnScreen(flSliderLocation);

                            int flSliderY = flSliderLocation[1];

                            int[] secondLocation = new int[2];
                            ivSelectSecond.getLocationOnScreen(secondLocation);

                            Log.d("PickCardActivity", "Main image : "+flSliderY+ " Second height : "+secondLocation[1]);

                            ObjectAnimator translateAnime = ObjectAnimator.ofFloat(ivScaleImage, "translationY", (flSliderY));
                            translateAnime.setDuration(animationDurationEffect);

                            AnimatorSet animatorSet = new AnimatorSet();
                            AnimatorSet animatorSet1 = new AnimatorSet();
                            animatorSet.play(xMove).with(yMove);
                            animatorSet1.play(translateAnime);
                            // Both sets start together, so shrinking and moving run in parallel.
                            animatorSet.start();
                            animatorSet1.start();

                            Handler handler = new Handler();
                            // After the animation, hides the copy and dims the picked card to 0.8
                            // until a rebind sets 0.5. With one card to pick, the middle slot is
                            // greyed; with three, slots fill in pick order, so a second pick greys
                            // ivSelectSecond. The count is read when this runs, not when it was
                            // posted.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivScaleImage.setVisibility(View.GONE);
                                    holder.image.setAlpha(0.80f);

                                    if (numberOfCard == 1 && numberOfCardSelect == 1) {
                                        ivSelectSecond.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                                    } else if (numberOfCardSelect == 1) {
                                        ivSelectFirst.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                                    } else if (numberOfCardSelect == 2) {
                                        ivSelectSecond.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                                    } else if (numberOfCardSelect == 3) {
                                        ivSelectThird.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                                    }
                                }
                            }, animationDurationEffect);

                            // After the last required pick, this task is posted on the same
                            // handler with the same delay as the slot task, so it runs after the
                            // slot task. It forwards the original "numberOfCard" extra and the
                            // picked list, then finishes this screen.
                            if (numberOfCard == numberOfCardSelect) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivitywithFadeInOutAnimation(new Intent(PickCardActivity.this, SelectedCardActivity.class)
                                                .putExtra("numberOfCard", getIntent().getIntExtra("numberOfCard", 0))
                                                .putExtra("is_display_front", isShowFront)
                                                .putExtra("categorybean", categoryBean)
                                                .putExtra("cardTitle", cardTitle)
                                                .putExtra("iscomefrompurchase", isFromPurchased)
                                                .putExtra("cardBeanList", selectedCardArrayList), false);
                                        finish();
                                    }
                                }, animationDurationEffect);
                            } else if (numberOfCard == numberOfCardSelect
                                    && numberOfCardSelect == getIntent().getIntExtra("numberOfCard", 0)){

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivitywithFadeInOutAnimation(new Intent(PickCardActivity.this, SelectedCardActivity.class)
                                                .putExtra("numberOfCard", categoryBean.getNoOfCard())
                                                .putExtra("categorybean", categoryBean)
                                                .putExtra("cardTitle", cardTitle)
                                                .putExtra("iscomefrompurchase", isFromPurchased)
                                                .putExtra("cardBeanList", selectedCardArrayList), false);
                                        finish();
                                    }
                                }, animationDurationEffect);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class TestViewHolder extends RecyclerView.ViewHolder {

            /**
             * The clickable card image, whose enabled state and alpha show whether it has been
             * picked.
             */
            public ImageView image;
            /**
             * Shows the reflection strip built by imgshadow.
             */
            public ImageView imageShadow;

            public TestViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                image.setDrawingCacheEnabled(true);
                imageShadow = itemView.findViewById(R.id.imageShadow);
            }

        }



        /**
         * Returns a 100-pixel-tall strip of the source, mirrored vertically, whose opacity fades
         * from top to bottom. The result depends only on sourceBitmap's pixels. The source must be
         * at least 100 pixels tall, or createBitmap throws IllegalArgumentException.
         */
        public Bitmap imgshadow(Bitmap sourceBitmap, int shadowHeight, int shadowWidth, int shadowColor,int minusHeight, float percentage, float radius) {
            int shot_shadow_width = sourceBitmap.getWidth();
            int shot_shadow_height = sourceBitmap.getHeight();

            int frontColor = Color.argb(112,255,255,255);

            Canvas mCanvas = new Canvas();
            Paint shadowPaint = new Paint();
            Matrix matrix = new Matrix();
            // A vertical flip, so row 0 of sourceFlip is the source's bottom row.
            matrix.preScale(1.0f, -1.0f);
            PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

            Bitmap sourceFlip = Bitmap.createBitmap(sourceBitmap, 0, 0, shot_shadow_width, shot_shadow_height, matrix, false);
            // Takes the first 100 rows of the flipped image, which are the source's bottom 100
            // rows seen upside down.
            Bitmap mLinearShadow = Bitmap.createBitmap(sourceFlip, 0,0, shot_shadow_width, 100, null, false);

            // The gradient runs from white at alpha 112 at the top to fully transparent at the
            // strip's last row.
            Shader mShaderLinearGradient = new LinearGradient(0,0,0, mLinearShadow.getHeight(), frontColor, 0x00ffffff, Shader.TileMode.CLAMP);

            shadowPaint.reset();
            shadowPaint.setShader(mShaderLinearGradient);
            // DST_IN keeps the strip's colours and multiplies their alpha by the gradient's: row 0
            // keeps about 44% (112/255), row 50 about 22% and the last row almost none.
            shadowPaint.setXfermode(mPorterDuffXfermode);

            mCanvas.setBitmap(mLinearShadow);
            mCanvas.drawRect(0,0, mLinearShadow.getWidth(), mLinearShadow.getHeight(), shadowPaint);

            int left = 1;
            int top = 1;
            int right = mLinearShadow.getWidth()-1;
            int bottom = mLinearShadow.getHeight()-1;

            Canvas shadowCanvas = new Canvas(mLinearShadow);
            shadowCanvas.save();
            Paint shadowpaint1 = new Paint();
            int shadCornerHeight = sourceBitmap.getHeight() + 10 - 2;
            shadowpaint1.setColor(Color.BLACK);
            shadowCanvas.drawRect(left, top+shadCornerHeight, right, bottom+shadCornerHeight,shadowpaint1);

            shadowPaint.reset();

            shadowPaint.setAntiAlias(true);
            shadowPaint.setFilterBitmap(true);

            shadowCanvas.drawBitmap(mLinearShadow,0,0, shadowPaint);
            shadowCanvas.drawBitmap(mLinearShadow, 0, (mLinearShadow.getHeight() - 2) + 10, shadowPaint);
            shadowCanvas.restore();

            return mLinearShadow;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Without a billing helper, the result is dropped without calling super.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("", "onActivityResult handled by IABUtil.");
        }
    }

    /*Purchase listing functionality, and verify the validation code*/
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Runs on the main thread once mHelper has processed the purchase activity's result.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("", "Purchase finished: " + result + ", purchase: " + purchase);

            // If mHelper is null when the result arrives, the purchase is ignored.
            if (mHelper == null) return;

            // Any failure ends here; only response code 7, item already owned, shows a message,
            // and other failures are only logged.
            if (result.isFailure()) {
                Log.e("User press back : ", "User cancelled.");
                if(result.getResponse() == 7){
                    complain(getString(R.string.purchase_already_owned));
                }
                return;
            }

            // A purchase whose payload check fails shows an error and is not recorded.
            if (!verifyDeveloperPayload(purchase)) {
                complain(getString(R.string.purchase_error_purchasing));
                return;
            }

            Log.d("", "Purchase successful.");
            // Only a purchase of this category's product id is sent to the presenter, together
            // with its purchase token.
            if (purchase.getSku().equals(SKU_CARD)) {
                presenter.insertTransactionWebService(PickCardActivity.this, purchase.getSku(), purchase.getToken());
                Log.d("", "Purchase card.");
            }
        }
    };

    @Override
    public void failureMessage(String message) {

    }

    @Override
    public void sucessResponse(String message) {
        // CLEAR_TOP returns to an existing dashboard in the task and closes every activity above
        // it, including this one.
        startActivity(new Intent(this, DashboardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
