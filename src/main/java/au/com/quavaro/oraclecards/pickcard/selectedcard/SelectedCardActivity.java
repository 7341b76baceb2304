/*
 * Shows the cards drawn in a reading as a horizontal carousel over the deck's logo and background,
 * all taken from intent extras. initializationViewControl reads those extras into flags that
 * decide which footer buttons appear and whether unrevealed cards show their faces or the deck
 * back; a JSON title string gives one title per carousel position. Tapping the centred card opens
 * CardReadingActivity and marks it revealed, so the adapter later draws its face. The email dialog
 * can fill its fields from the contact picker: openContacts stores an EmailListener, and
 * onActivityResult reads the picked contact and hands its email and name to that stored listener.
 * Saving writes the selection to the local database through DatabaseAdapter.
 */
package au.com.quavaro.oraclecards.pickcard.selectedcard;

import static android.Manifest.permission.READ_CONTACTS;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.azoft.carousellayoutmanager.CarouselLayoutManager;
import au.com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.base.Constant;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.bean.SavedCardBean;
import au.com.quavaro.oraclecards.cardreading.CardReadingActivity;
import au.com.quavaro.oraclecards.component.PermissionClass;
import au.com.quavaro.oraclecards.database.DatabaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener so onAnimationEnd can act when the zoom-in or zoom-out animation on
 * the centre image finishes.
 */
public class SelectedCardActivity extends BaseActivity implements Animation.AnimationListener{

    /**
     * Bound by ButterKnife in onCreate. Both buttons are hidden when the purchase extra is false,
     * and the save button is also hidden for readings opened from the saved list.
     */
    @BindView(R.id.ib_emailCard) ImageButton ibEmailCard;
    @BindView(R.id.ib_saveReading) ImageButton ibSaveReading;

    private RecyclerView recyclerView;
    private CarouselLayoutManager layoutManager;
    private TextView tvCardTitle;
    /**
     * The three ivSelect views mark carousel positions 1 to 3; the one for the centred card gets a
     * dark gray background.
     */
    private ImageView ivSelectFirst, ivSelectSecond, ivSelectThird, ivCenterImage,
            ivTopLogo, ivBackground;
    private ImageButton ibPageBack, ibPageFlip;
    /**
     * Log tag used by the contact lookup in onActivityResult.
     */
    private String DEBUG_TAG = getClass().getName();
    /**
     * This is ibPageBack's own LayoutParams object; rules added to it take effect when it is set
     * back on the button.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * The same array is passed to the permission check and to the request made with code 103.
     */
    private String[] PERMISSIONS = {READ_CONTACTS};
    private CategoryBean categoryBean;
    private String cardTitle = "";
    /**
     * Becomes 1 when the numberOfCard extra is 1 and 3 for any other value, so an extra of 2 still
     * gives 3. It stays 0 when the extra is missing or the title JSON fails to parse.
     */
    private int numberOfCard = 0;
    private boolean isFromPurchased = false;
    private boolean isFromSavedCardList = false;
    /**
     * When true, cards not yet revealed load their front image instead of the deck's back image.
     */
    private boolean isShowFront = false;
    private Animation animZoomIn, animZoomOut;
    /**
     * While true, back and page-back run the zoom-out animation instead of closing the screen.
     */
    private boolean isZoomOut = false;
    /**
     * Parsed from cardTitle; holds keys "title1", "title2" and so on, looked up by adapter
     * position plus one.
     */
    private JSONObject jsonCardObject = null;
    private ArrayList<CardListingBean> selectedCardArrayList;
    private DatabaseAdapter dbAdapter;
    /**
     * Only one listener is held at a time; each openContacts call replaces it, and
     * onActivityResult reports to whichever was stored last.
     */
    private EmailListener emailListener;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must run before ButterKnife.bind so the bound views
        // exist, and the bind must run before initializationViewControl changes ibEmailCard and
        // ibSaveReading.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_card);
        ButterKnife.bind(this);
        initializationViewControl();
    }

    private void initializationViewControl(){
        RelativeLayout rlFooter = findViewById(R.id.rlFooter);
        tvCardTitle = findViewById(R.id.tvCardTitle);
        recyclerView = findViewById(R.id.coverflow);
        ivSelectFirst = findViewById(R.id.ivSelectFirst);
        ivSelectSecond = findViewById(R.id.ivSelectSecond);
        ivSelectThird = findViewById(R.id.ivSelectThird);
        ivCenterImage = findViewById(R.id.ivCenterImage);
        ibPageBack = findViewById(R.id.ibPageBack);
        ibPageFlip = findViewById(R.id.ibPageFlip);
        // Raises the flip button above overlapping siblings in its parent so it stays drawn on
        // top.
        ibPageFlip.bringToFront();
        ivTopLogo = findViewById(R.id.ivTopLogo);
        ivBackground = findViewById(R.id.ivBackground);
        params = (RelativeLayout.LayoutParams) ibPageBack.getLayoutParams();

        // Each flag below is read only when its extra exists; otherwise the field keeps its
        // default.
        if (getIntent().hasExtra("is_display_front")){
            isShowFront = getIntent().getBooleanExtra("is_display_front", false);
        }

        // If this extra is absent, neither branch runs, and the back button keeps whatever
        // alignment the layout file gives it.
        if (getIntent().hasExtra("iscomefrompurchase")){
            isFromPurchased = getIntent().getBooleanExtra("iscomefrompurchase", false);
            Log.d("isFromPurchased", "isFromPurchased::" + isFromPurchased);

            // A value of 0 removes the ALIGN_PARENT_LEFT rule, while RelativeLayout.TRUE in the
            // else branch sets it; the params must be set again for the change to apply.
            if (!isFromPurchased){
                ibEmailCard.setVisibility(View.GONE);
                ibSaveReading.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                ibPageBack.setLayoutParams(params);
            }
            else{
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                ibPageBack.setLayoutParams(params);
            }
        }

        if (getIntent().hasExtra("isFromSavedCardList")){
            isFromSavedCardList = getIntent().getBooleanExtra("isFromSavedCardList", false);

            // A reading opened from the saved list cannot be saved again from this screen.
            if (isFromSavedCardList){
                ibSaveReading.setVisibility(View.GONE);
            }
        }

        if (getIntent().hasExtra("categorybean")){
            categoryBean = getIntent().getParcelableExtra("categorybean");
            // The bean is changed in place, so every later read of these URLs already has spaces
            // encoded; for example, "deck back.png" becomes "deck%20back.png". Running replace
            // again on the result changes nothing.
            categoryBean.setBackgroundImage(categoryBean.getBackgroundImage().replace(" ", "%20"));
            categoryBean.setBackImage(categoryBean.getBackImage().replace(" ", "%20"));

            // The logo keeps its aspect ratio with fitCenter, while the background below uses
            // centerCrop to fill its view. Both use default_image while loading and on error.
            Glide.with(SelectedCardActivity.this)
                    .load(categoryBean.getNameImage().replace(" ", "%20"))
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivTopLogo);

            Glide.with(SelectedCardActivity.this)
                    .load(categoryBean.getBackgroundImage().replace(" ", "%20"))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivBackground);
        }

        // Starts as an empty list, so the adapter still has a list to show when the cardBeanList
        // extra is missing.
        selectedCardArrayList = new ArrayList<>();
        if (getIntent().hasExtra("cardBeanList")){
            selectedCardArrayList = getIntent().getParcelableArrayListExtra("cardBeanList");
        }

        if (getIntent().hasExtra("cardTitle")){
            cardTitle = getIntent().getStringExtra("cardTitle");
        }

        try {
            // If cardTitle is not a JSON object, this constructor throws, and the catch below
            // skips all title and marker setup.
            jsonCardObject = new JSONObject(cardTitle);

            if (getIntent().hasExtra("numberOfCard")){
                // One card hides the first and third markers and leaves only the middle one. Any
                // other count shows all three markers.
                if (getIntent().getIntExtra("numberOfCard", 0) == 1){
                    // An empty formatted title1 clears the title view; otherwise that formatted
                    // text is shown.
                    if ((Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")).equals("")) || (Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")).equals(null))){
                        tvCardTitle.setText("");
                    }
                    else{
                        Log.d("json1", "-->" + Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")));
                        tvCardTitle.setText(Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")));
                    }

                    numberOfCard = 1;
                    ivSelectFirst.setVisibility(View.GONE);
                    ivSelectThird.setVisibility(View.GONE);
                }
                else{
                    if ((Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")).equals("")) || (Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")).equals(null))){
                        tvCardTitle.setText("");
                    }
                    else{
                        Log.d("json3", "-->" + Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")));
                        tvCardTitle.setText(Constant.capsFirstLetterofEachWord(jsonCardObject.getString("title1")));
                    }

                    numberOfCard = 3;
                    ivSelectFirst.setVisibility(View.VISIBLE);
                    ivSelectThird.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Horizontal carousel; CarouselZoomPostLayoutListener scales items according to how far
        // they sit from the centre.
        layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CardAdapter(selectedCardArrayList));

        // Tells RecyclerView that adapter changes do not change its own size, so it does not need
        // to re-measure itself for them.
        recyclerView.setHasFixedSize(true);
        // limit the number of items visible around the center one
        layoutManager.setMaxVisibleItems(2);

        // Called whenever a different item settles in the centre; it updates the title and moves
        // the highlighted marker.
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @SuppressLint("UseCompatLoadingForColors")
            @Override
            public void onCenterItemChanged(int adapterPosition) {
                try {
                    // Position p reads key "title" + (p + 1); for example, position 0 reads
                    // "title1". A missing key throws JSONException, which the catch absorbs, so
                    // the title and markers stay as they were.
                    tvCardTitle.setText(jsonCardObject.getString("title" + (adapterPosition + 1)));

                    // Positions above 2 match no case and leave the marker backgrounds unchanged.
                    switch (adapterPosition + 1){
                        case 1:
                            ivSelectFirst.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                            ivSelectSecond.setBackgroundColor(Color.TRANSPARENT);
                            ivSelectThird.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case 2:
                            ivSelectSecond.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                            ivSelectFirst.setBackgroundColor(Color.TRANSPARENT);
                            ivSelectThird.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case 3:
                            ivSelectThird.setBackgroundColor(getResources().getColor(R.color.color_dark_gray));
                            ivSelectSecond.setBackgroundColor(Color.TRANSPARENT);
                            ivSelectFirst.setBackgroundColor(Color.TRANSPARENT);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors onBackPressed. When zoomed, it hides the flip button and starts the zoom-out;
     * onAnimationEnd then hides the centre image once that animation ends.
     */
    public void onClickPageBack(View view){
        if (isZoomOut){
            Log.d("zoomout", "-->" + isZoomOut);
            isZoomOut = false;
            ibPageFlip.setVisibility(View.GONE);
            ivCenterImage.startAnimation(animZoomOut);
        }
        else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Always opens the first card of the selection, so an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public void onClickFlip(View view){
        startActivity(new Intent(this, CardReadingActivity.class)
                .putExtra("backImage", categoryBean.getBackImage().replace(" ", "%20"))
                .putExtra("cardBean", selectedCardArrayList.get(0)));
    }

    /**
     * Inner, not static, so it can use the activity's layoutManager, categoryBean, isShowFront and
     * selectedCardArrayList. mData is the same list object as selectedCardArrayList, so
     * setCardShown on one is seen through the other.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.TestViewHolder> {
        private ArrayList<CardListingBean> mData;
        private LayoutInflater inflater;

        CardAdapter(ArrayList<CardListingBean> data) {
            this.mData = data;
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public TestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_card, parent, false);
            return new TestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TestViewHolder holder, final int position) {
            // The bean's front URL is encoded in place, so the click handler and later binds of
            // this item see the encoded value.
            final CardListingBean cardListingBean = mData.get(position);

            cardListingBean.setFrontImage(cardListingBean.getFrontImage().replace(" ", "%20"));

            // There are three cases: a transparent placeholder card, a card already revealed
            // (drawn face up), and any other card (drawn as its face or the deck back). Every
            // listener builds a reflection into imageShadow from the decoded bitmap. Returning
            // false lets Glide still put the image into holder.image.
            if (cardListingBean.isTransperntView()){
                // Loads a bundled drawable instead of a URL, with 25-pixel rounded corners and no
                // margin.
                Glide.with(SelectedCardActivity.this)
                        .asBitmap()
                        .load(R.drawable.card_image_trans)
                        .apply(new RequestOptions().placeholder(R.drawable.default_image)
                                .transform(new RoundedCornersTransformation(25, 0))
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Bitmap>() {
                                      @Override
                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                                  boolean isFirstResource) {
                                          return false;
                                      }

                                      @Override
                                      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                                     DataSource dataSource, boolean isFirstResource) {
                                          // The reflection is built only after the bitmap has
                                          // decoded, so the shadow view stays empty if the load
                                          // fails.
                                          Bitmap bitmap = imgshadow(resource, resource.getHeight(), resource.getWidth(), Color.BLACK, 3, 1.0f, 3.0f);
                                          holder.imageShadow.setImageBitmap(bitmap);
                                          return false;
                                      }
                                  }
                        )
                        .into(holder.image);
            }
            else if (cardListingBean.isCardShown()){
                // FIT_CENTER keeps the revealed face's aspect ratio; the FIT_XY branch below
                // stretches the rounded image across the view.
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(SelectedCardActivity.this)
                        .asBitmap()
                        .load(cardListingBean.getFrontImage().replace(" ", "%20"))
                        .apply(new RequestOptions().fitCenter()
                                .placeholder(R.drawable.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Bitmap>() {
                                      @Override
                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                                  boolean isFirstResource) {
                                          return false;
                                      }

                                      @Override
                                      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                                     DataSource dataSource, boolean isFirstResource) {
                                          Bitmap bitmap = imgshadow(resource, resource.getHeight(), resource.getWidth(), Color.BLACK, 3, 1.0f, 3.0f);
                                          holder.imageShadow.setImageBitmap(bitmap);
                                          return false;
                                      }
                                  }
                        )
                        .into(holder.image);
            }
            else {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(SelectedCardActivity.this)
                        .asBitmap()
                        .load((isShowFront) ? cardListingBean.getFrontImage().replace(" ", "%20") : categoryBean.getBackImage().replace(" ", "%20"))
                        .apply(new RequestOptions().centerCrop()
                                .transform(new RoundedCornersTransformation(25, 0))
                                .placeholder(R.drawable.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Bitmap>() {
                                      @Override
                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                                  boolean isFirstResource) {
                                          return false;
                                      }

                                      @Override
                                      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                                     DataSource dataSource, boolean isFirstResource) {
                                          Bitmap bitmap = imgshadow(resource, resource.getHeight(), resource.getWidth(), Color.BLACK, 3, 1.0f, 3.0f);
                                          holder.imageShadow.setImageBitmap(bitmap);
                                          return false;
                                      }
                                  }
                        )
                        .into(holder.image);
            }

            // The listener uses the position from bind time. Transparent cards ignore taps, and
            // only the card currently in the centre opens a reading; taps on side cards do nothing
            // here.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData.get(position).isTransperntView()){
                        return;
                    }

                    // check if item on center
                    if (layoutManager.getCenterItemPosition() == position) {
                        startActivity(new Intent(SelectedCardActivity.this, CardReadingActivity.class)
                                .putExtra("backImage", categoryBean.getBackImage().replace(" ", "%20"))
                                .putExtra("cardBean", cardListingBean));

                        isCardReadingScreen = true;
                        // Marks the card as revealed, so any later bind of this position takes the
                        // isCardShown branch and draws its face.
                        selectedCardArrayList.get(position).setCardShown(true);

                        // Handler() with no argument posts to this thread's looper, which is the
                        // UI thread here. After 300 ms it reloads this holder with the card's
                        // face, so the carousel shows it face up behind the reading screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(SelectedCardActivity.this)
                                        .asBitmap()
                                        .load(cardListingBean.getFrontImage().replace(" ", "%20"))
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.default_image)
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .listener(new RequestListener<Bitmap>() {
                                                      @Override
                                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                                                  boolean isFirstResource) {
                                                          return false;
                                                      }

                                                      @Override
                                                      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                                                     DataSource dataSource, boolean isFirstResource) {
                                                          Bitmap bitmap = imgshadow(resource, resource.getHeight(), resource.getWidth(), Color.BLACK, 3, 1.0f, 3.0f);
                                                          holder.imageShadow.setImageBitmap(bitmap);
                                                          return false;
                                                      }
                                                  }
                                        )
                                        .into(holder.image);
                            }
                        }, 300);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the size of the list passed in, which is also the activity's selection list.
            return mData.size();
        }

        /**
         * Holds the card image and a separate image view that shows the reflection built by
         * imgshadow.
         */
        public class TestViewHolder extends RecyclerView.ViewHolder {
            public ImageView image, imageShadow;

            public TestViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                image.setDrawingCacheEnabled(true);
                imageShadow = itemView.findViewById(R.id.imageShadow);
            }
        }

        /**
         * Builds a reflection strip that fades out. It flips the bitmap vertically, keeps the
         * first 100 rows of the flipped copy (the original's bottom 100 rows, upside down), and
         * fades them with a gradient mask. Only OriginalBitmap's own size is read; the other
         * arguments do not enter the drawing. The source must be at least 100 pixels tall, or the
         * 100-row createBitmap throws IllegalArgumentException.
         */
        public Bitmap imgshadow(Bitmap OriginalBitmap, int BitmapHeigh, int BitmapWidth, int Bitmapcolor, int Bitmapsize, float BitmapAlpha, float BitmapOffset) {
            final int originalWidth = OriginalBitmap.getWidth();
            final int originalHeight = OriginalBitmap.getHeight();
            final int reflectionGap = 10;

            // Flip the bitmap vertically; only its top 100 rows are kept below
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);

            // White at alpha 112 of 255, so the top row of the reflection keeps about 44 percent
            // of its opacity.
            final int color = Color.argb(112, 0xff, 0xff, 0xff);
            final Paint paint = new Paint();
            final Canvas canvas2 = new Canvas();


            // DST_IN keeps the pixels already in the bitmap and multiplies their alpha by the
            // alpha of what is drawn over them; here that is the gradient.
            final PorterDuffXfermode transferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

            // Full-size copy turned upside down by the matrix.
            Bitmap reflectionImage = Bitmap.createBitmap(OriginalBitmap, 0, 0, originalWidth, originalHeight, matrix, false);

            // The first 100 rows of the flipped copy, at full width.
            Bitmap bitmapWithReflection = Bitmap.createBitmap(reflectionImage, 0, 0,
                    originalWidth, 100, null, false);

            // The gradient runs from alpha 112 at row 0 to 0xffffff, whose alpha byte is zero, at
            // row 100. A pixel at row 50 therefore keeps an alpha factor of about 56 of 255,
            // roughly 22 percent.
            final LinearGradient shader = new LinearGradient(0, 0, 0, bitmapWithReflection.getHeight(), color, 0xffffff, Shader.TileMode.CLAMP);

            // Clears earlier paint state before the shader and transfer mode are set.
            paint.reset();
            paint.setShader(shader);
            // Set the Transfer mode to be porter duff and destination in
            paint.setXfermode(transferMode);

            // canvas2 draws straight into the strip, so the mask changes the returned bitmap in
            // place.
            canvas2.setBitmap(bitmapWithReflection);
            // Draw a rectangle using the paint with our linear gradient
            canvas2.drawRect(0, 0, bitmapWithReflection.getWidth(), bitmapWithReflection.getHeight(), paint);

            // ################ Drop Shadow Code ####################################

            Rect ref_rect;

            // A second canvas on the same strip; save and restore around the drawing leave its
            // state as it was.
            Canvas ref_canvas = new Canvas(bitmapWithReflection);
            ref_canvas.save();
            Paint ref_paint = new Paint();

            // Y places the rectangle 8 pixels past the original height; for example, a 400-pixel
            // card gives Y = 408.
            int Y = originalHeight - 2 + reflectionGap;
            ref_rect = new Rect(1, Y + 1, bitmapWithReflection.getWidth() - 1, Y
                    + bitmapWithReflection.getHeight() - 1);
            ref_paint.setColor(Color.BLACK);

            ref_canvas.drawRect(ref_rect, ref_paint);

            paint.reset();
            paint.setAntiAlias(true); // set anti alias so it smooths
            paint.setFilterBitmap(true); // filter the bitmap when it is scaled
            // The paint was reset, so this draw has no shader or transfer mode, only anti-aliasing
            // and bitmap filtering.
            ref_canvas.drawBitmap(bitmapWithReflection, 0, 0, paint);
            // The offset is 100 - 2 + 10 = 108 rows down in the 100-row strip.
            ref_canvas.drawBitmap(bitmapWithReflection, 0, bitmapWithReflection.getHeight() - 2 + reflectionGap, paint);

            ref_canvas.restore();

            // The returned bitmap is 100 pixels tall and as wide as the source.
            return bitmapWithReflection;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flip button appears only after the zoom-in finishes, and the centre image is hidden
        // only after the zoom-out finishes, so each animation plays fully before the view changes.
        if (animation == animZoomIn){
            ibPageFlip.setVisibility(View.VISIBLE);
        }

        if (animation == animZoomOut){
            ivCenterImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Same zoom handling as onClickPageBack; when not zoomed, it closes the screen with a fade
     * transition.
     */
    @Override
    public void onBackPressed() {
        if (isZoomOut){
            isZoomOut = false;
            ibPageFlip.setVisibility(View.GONE);
            ivCenterImage.startAnimation(animZoomOut);
        }
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Dispatches by view id. Email needs READ_CONTACTS; if it is not granted, a request with code
     * 103 goes out, and onRequestPermissionsResult opens the dialog once it is granted.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_emailCard:
                if (!PermissionClass.checkPermission(PERMISSIONS)){
                    PermissionClass.requestPermission(this, PERMISSIONS, 103);
                }
                else{
                    showSendEmailDialog(SelectedCardActivity.this);
                }
                break;

            case R.id.ib_saveReading:
                showSaveCardDialog(SelectedCardActivity.this);
                break;
        }
    }

    /**
     * Codes 101 and 102 come from openContacts through the sender and recipient buttons. Both run
     * the same lookup and differ only in which listener was stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check whether the result is ok
        if (resultCode == Activity.RESULT_OK) {
            // Check for the request code, we might be using multiple startActivityForResult
            switch (requestCode) {
                case 101:
                    Cursor cursor = null;
                    String email = "", name = "";
                    try {
                        // If data or its URI is null, the exception lands in the catch below, and
                        // the finally block then reports no email.
                        Uri result = data.getData();
                        Log.v(DEBUG_TAG, "Got a contact result: "
                                + result.toString());
                        // get the contact id from the Uri
                        String id = result.getLastPathSegment();
                        // query for everything email
                        cursor = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                        + "=?", new String[]{id}, null);
                        int emailIdx = cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                        int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        // let's just get the first email
                        if (cursor.moveToFirst()) {
                            email = cursor.getString(emailIdx);
                            name = cursor.getString(nameIdx);
                            Log.v(DEBUG_TAG, "Got email: " + email);

                        } else {
                            Log.w(DEBUG_TAG, "No results");
                        }
                    } catch (Exception e) {
                        Log.e(DEBUG_TAG, "Failed to get email data", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Runs after the cursor closes, whether the lookup succeeded or failed.
                        // onNoEmail fires only when both strings are empty; a row with an empty
                        // address but a name still goes to onEmail.
                        if ((email.length() == 0) && (name.length() == 0)) {
                            emailListener.onNoEmail(getString(R.string.alert_no_email));
                        } else {
                            emailListener.onEmail(email, name);
                        }
                    }
                    break;

                // Same lookup as case 101; only the stored listener decides which field gets the
                // result.
                case 102:
                    Cursor cursor1 = null;
                    String email1 = "", name1 = "";
                    try {
                        Uri result = data.getData();
                        Log.v(DEBUG_TAG, "Got a contact result: "
                                + result.toString());
                        // get the contact id from the Uri
                        String id = result.getLastPathSegment();
                        // query for everything email
                        cursor1 = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                        + "=?", new String[]{id}, null);
                        int emailIdx1 = cursor1
                                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                        int nameIdx1 = cursor1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        // let's just get the first email
                        if (cursor1.moveToFirst()) {
                            email1 = cursor1.getString(emailIdx1);
                            name1 = cursor1.getString(nameIdx1);
                            Log.v(DEBUG_TAG, "Got email: " + email1);

                        } else {
                            Log.w(DEBUG_TAG, "No results");
                        }
                    } catch (Exception e) {
                        Log.e(DEBUG_TAG, "Failed to get email data", e);
                    } finally {
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                        if ((email1.length() == 0) && (name1.length() == 0)) {
                            emailListener.onNoEmail(getString(R.string.alert_no_email));
                        } else {
                            emailListener.onEmail(email1, name1);
                        }
                    }
                    break;
            }
        } else {
            // A cancelled picker only logs here, and the stored listener is not called.
            Log.w(DEBUG_TAG, "Warning: activity result not ok");
        }
    }

    /**
     * For code 103, a refusal shows one of two dialogs. If PermissionClass.shouldGoToSettings
     * returns true, the dialog sends the user to the app's settings page; otherwise it asks for
     * the permission again. A grant opens the email dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                if (!PermissionClass.checkPermission(permissions)) {
                    if (PermissionClass.shouldGoToSettings(grantResults, permissions, this)) {
                        showAlertDialog(this,
                                getString(R.string.alert_contact_permission),
                                getString(R.string.alert_ok), false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this package's system app-details page, where the
                                        // permission can be turned on by hand.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        SelectedCardActivity.this.startActivity(intent);
                                    }
                                });
                    } else {
                        showAlertDialog(this, getString(R.string.alert_contact_permission),
                                getString(R.string.alert_ok), true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asks again with the same permissions and code, so the
                                        // answer returns to this method.
                                        ActivityCompat.requestPermissions(SelectedCardActivity.this, permissions, 103);
                                    }
                                });
                    }
                } else {
                    // Permission is now granted, so the email dialog can read contacts.
                    showSendEmailDialog(this);
                }
                break;
        }
    }

    /**
     * A dialog pinned to the top of the screen. It prefills the sender's name from the device
     * profile and the sender's address from the accounts list. The contact buttons go through
     * openContacts with codes 101 and 102, and send calls sendEmail with the three fields.
     */
    public void showSendEmailDialog(final Activity context){
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_send_email);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        dialog.getWindow().setGravity(Gravity.TOP);

        ImageButton ibClose = dialog.findViewById(R.id.ib_close);
        Button btnSendMail = dialog.findViewById(R.id.btn_sendMail);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        ImageButton ibContactFrom = dialog.findViewById(R.id.ib_contactFrom);
        ImageButton ibContactTo = dialog.findViewById(R.id.ib_contactTo);
        EditText edtUserName = dialog.findViewById(R.id.edt_userName);
        EditText edtEmailFrom = dialog.findViewById(R.id.edt_emailFrom);
        EditText edtEmailTo = dialog.findViewById(R.id.edt_emailTo);

        // Each of these helpers returns an empty string when it finds nothing, which leaves the
        // field blank.
        edtUserName.setText(getOwnerName());
        edtEmailFrom.setText(getOwnerEmailId());
        edtUserName.requestFocus(getOwnerName().length());

        ibContactFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open contact
                openContacts(101, new EmailListener() {
                    @Override
                    public void onEmail(String email, String name) {
                        edtEmailFrom.setText(email);
                        edtUserName.setText(name);
                    }

                    @Override
                    public void onNoEmail(String alert) {
                        Toast.makeText(context, alert, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        ibContactTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open contact
                openContacts(102, new EmailListener() {
                    @Override
                    public void onEmail(String email, String name) {
                        edtEmailTo.setText(email);
                    }

                    @Override
                    public void onNoEmail(String alert) {
                        Toast.makeText(context, alert, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog stays open on validation errors; sendEmail closes it only when every check
        // passes.
        btnSendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail(dialog, edtUserName, edtEmailFrom, edtEmailTo);
            }
        });

        dialog.show();
    }

    /**
     * Checks the fields in order: name, sender present, sender valid, recipient present, recipient
     * valid. The first failure shows a toast and stops. Addresses must match all of
     * Patterns.EMAIL_ADDRESS through String.matches.
     */
    private void sendEmail(Dialog dialog, EditText edtUserName, EditText edtEmailFrom, EditText edtEmailTo){
        String userName = edtUserName.getText().toString().trim();
        String emailFrom = edtEmailFrom.getText().toString().trim();
        String emailTo = edtEmailTo.getText().toString().trim();

        if (userName.isEmpty()){
            Toast.makeText(SelectedCardActivity.this,
                    getString(R.string.alert_enter_name), Toast.LENGTH_LONG).show();
        }
        else if (emailFrom.isEmpty()){
            Toast.makeText(SelectedCardActivity.this,
                    getString(R.string.alert_enter_email), Toast.LENGTH_LONG).show();
        }
        else if (!emailFrom.matches(Patterns.EMAIL_ADDRESS.pattern())){
            Toast.makeText(SelectedCardActivity.this,
                    getString(R.string.alert_enter_valid_email), Toast.LENGTH_LONG).show();
        }
        else if (emailTo.isEmpty()){
            Toast.makeText(SelectedCardActivity.this,
                    getString(R.string.alert_enter_to_email), Toast.LENGTH_LONG).show();
        }
        else if (!emailTo.matches(Patterns.EMAIL_ADDRESS.pattern())){
            Toast.makeText(SelectedCardActivity.this,
                    getString(R.string.alert_enter_valid_to_email), Toast.LENGTH_LONG).show();
        }
        else{
            try {
                // Closed before the request is built, so a later network error appears as an alert
                // on the activity, not in the dialog.
                dialog.dismiss();

                // The body carries auth, language, params (conditions and order), name, from, to,
                // card_id and deck_id.
                JSONObject mainObject = new JSONObject();

                JSONObject authObject = new JSONObject();
                // The service's credentials travel inside the request body under the auth key.
                authObject.put("ws_email", "wsuser@service.example");
                authObject.put("ws_password", "YOUR_WS_PASSWORD");

                mainObject.put("auth", authObject);
                mainObject.put("language", "");

                JSONObject paramsObject = new JSONObject();

                JSONArray jsonConditionsArray = new JSONArray();
                    jsonConditionsArray.put("cardselections.isdelete=0");
                    jsonConditionsArray.put("decks.isdelete=0");
                paramsObject.put("conditions", jsonConditionsArray);
                paramsObject.put("order", "cardselections.id=desc");
                mainObject.put("params", paramsObject);
                mainObject.put("name", userName);
                mainObject.put("from", emailFrom);
                mainObject.put("to", emailTo);

                // Card ids are sent in the same order as the carousel list.
                JSONArray jsonCardArray = new JSONArray();
                for (int i = 0 ; i < selectedCardArrayList.size() ; i++){
                    jsonCardArray.put(selectedCardArrayList.get(i).getId());
                }
                mainObject.put("card_id", jsonCardArray);
                mainObject.put("deck_id", categoryBean.getId());

                // The spinner is hidden in both the success and the error callbacks.
                showSpinner(SelectedCardActivity.this);
                Log.d("Request Type: ", "POST");
                Log.d("Request URL: ", "https://api.example/cards_ws/sendemail");

                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST,
                        "https://api.example/cards_ws/sendemail", mainObject.toString(),
                        new Response.Listener<Object>() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onResponse(Object response) {
                                hideSpinner();

                                // Any non-empty body counts as success; its contents are not
                                // checked.
                                if (response != null && !response.toString().isEmpty()){
                                    alert(getString(R.string.alert_email_successful));
                                }
                                else {
                                    alert(getString(R.string.alert_network));
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideSpinner();
                                alert(getString(R.string.alert_network));
                            }
                        }) {
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // Stays null if the charset is not supported, and onResponse then shows
                        // the network alert.
                        String parsed = null;

                        try {
                            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Hands the raw body text to onResponse, along with cache data from the
                        // response headers.
                        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    public int compareTo(@NonNull Object o) {
                        return 0;
                    }
                };

                // 30-second timeout and 0 retries, so exactly one attempt is made; a timeout
                // reaches onErrorResponse.
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Each send goes through the application's one request queue.
                RockpoolOracleApplication.getInstance().getRequestQueue().add(jsonRequest);
            } catch (JSONException e) {
                // A JSON failure here happens after the dialog has already closed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the given subject with a fixed HTML paragraph as the text through a system chooser
     * titled "Send Email".
     */
    private void sendEmailViaGmailCompose(String toEmailId, String subject, String body){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // API 24 and above need a flags argument for Html.fromHtml; FROM_HTML_MODE_LEGACY matches
        // the older single-argument form used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>This is normal text - <b>and this is bold text</b>.</p>", Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>This is normal text - <b>and this is bold text</b>.</p>"));
        }

        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    /**
     * An empty title shows a toast and keeps the dialog open; otherwise the dialog closes and the
     * current selection is saved.
     */
    private void showSaveCardDialog(final Activity activity){
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_save_reading);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        dialog.getWindow().setGravity(Gravity.TOP);

        ImageButton ibClose = dialog.findViewById(R.id.ib_close);
        Button btnSaveCard = dialog.findViewById(R.id.btn_saveCard);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        final EditText edtTitle = dialog.findViewById(R.id.edt_cardTitle);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSaveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = edtTitle.getText().toString().trim();

                if (title.isEmpty()){
                    Toast.makeText(activity, getText(R.string.alert_enter_title), Toast.LENGTH_SHORT).show();
                }
                else {
                    dialog.dismiss();
                    saveCardsInDB(title, selectedCardArrayList);
                }
            }
        });

        dialog.show();
    }

    /**
     * The database adapter is created on first use and reused afterwards. The card selection id
     * comes from the first card, so an empty list makes get(0) throw.
     */
    private void saveCardsInDB(String title, ArrayList<CardListingBean> selectedCardsArray){
        if (dbAdapter == null){
            dbAdapter = new DatabaseAdapter(this);
        }

        SavedCardBean savedCardBean = new SavedCardBean();

        savedCardBean.setDeckId(categoryBean.getId());
        savedCardBean.setTitle(title);
        savedCardBean.setCardSelectionId(selectedCardsArray.get(0).getCardSelectionId());

        StringBuilder cardIds = new StringBuilder();
        cardIds.append("[");

        // Builds the id list with a trailing comma that is removed below.
        for (int i = 0 ; i < selectedCardsArray.size() ; i++){
            cardIds.append(selectedCardsArray.get(i).getId());
            cardIds.append(",");
        }

        // Drops the last comma and closes the bracket. For ids 4, 9 and 12: "[4,9,12," becomes
        // "[4,9,12" and then "[4,9,12]".
        cardIds = new StringBuilder(cardIds.substring(0, cardIds.length() - 1));
        cardIds.append("]");
        savedCardBean.setCardIds(cardIds.toString());

        dbAdapter.addSavedCard(savedCardBean);
    }

    /**
     * The listener must be stored before the picker starts, because onActivityResult reads the
     * field when the result comes back.
     */
    public void openContacts(int requestCode, EmailListener listener) {
        // set the listener so we can pass the email back
        this.emailListener = listener;
        // create the contact picker intent
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), requestCode);
    }

    /**
     * An email listener is an object that can be called when a contact's email is found or not
     */
    public interface EmailListener {
        /**
         * Called when a contact's email is found.
         * @param email the contact's email
         * @param name the contact's display name
         */
        void onEmail(String email, String name);

        /**
         * Called when no email is found
         * @param message the message explaining the lack of email
         */
        void onNoEmail(String message);
    }

    /**
     * Reads the display name from the device owner's profile row; it returns an empty string when
     * the profile has no rows.
     */
    public String getOwnerName(){
        ContentResolver cr = getApplication().getContentResolver();
        String name = "";
        Cursor c = cr.query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
        if (c != null && c.getCount()>0) {
            c.moveToFirst();
            name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        c.close();
        return name;
    }

    /**
     * Returns the first account name that fully matches Patterns.EMAIL_ADDRESS, or an empty string
     * if none match.
     */
    public String getOwnerEmailId() {
        String possibleEmail = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager am = AccountManager.get(this);
        Account[] accounts = am.getAccounts();

        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
                break;
            }
        }

        return possibleEmail;
    }
}
