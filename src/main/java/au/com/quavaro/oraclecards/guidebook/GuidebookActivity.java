/*
 * Shows a list of guide entries over a background image, one row per card, each with a title, a
 * description and an image. onCreate creates the presenter, with this activity as its view, before
 * initializationViewControl, which needs it. The card list arrives as a parcelable extra and is
 * passed to the presenter. The presenter's interactor maps the list and calls back
 * setGuidebookAdapter before onLoadDataFromServer returns, and that callback builds
 * GuidebookAdapter over the mapped list. Without the cardBeanList extra no adapter is set and the
 * list stays empty.
 */
package au.com.quavaro.oraclecards.guidebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.base.Constant;
import au.com.quavaro.oraclecards.bean.CardBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * This activity display guide information form read card
 */
public class GuidebookActivity extends BaseActivity implements GuidebookView {

    /**
     * Used only as the log tag.
     */
    private String TAG =GuidebookActivity.class.getName();

    private ListView lvGuidebook;

    /**
     * Holds the list read from the intent. The adapter gets the separate mapped list from the
     * callback, not this field.
     */
    private ArrayList<CardBean> guidebookBeanArrayList;

    private GuidebookPresentor presentor;

    private ImageView ivBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidebook);

        // Must come before initializationViewControl, which calls presentor.
        presentor = new GuidebookPresentorImpl(this);
        initializationViewControl();
    }

    /**
     * Method is used to initialize the view controls
     */
    private void initializationViewControl() {
        lvGuidebook = findViewById(R.id.lvGuidebook);
        ivBackground = findViewById(R.id.ivBackground);

        guidebookBeanArrayList = new ArrayList<>();

        // The backImage string is handed to Glide with default_image as both placeholder and error
        // image. Without the extra, ivBackground keeps whatever the layout gives it.
        if (getIntent().hasExtra("backImage")) {
            Glide.with(this).
                    load(getIntent().
                            getStringExtra("backImage")).
                    apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivBackground);
        }
        if (getIntent().hasExtra("cardBeanList")) {
            guidebookBeanArrayList = getIntent().
                    getParcelableArrayListExtra("cardBeanList");
            // The activity passes itself as the Context. The mapped list comes back through
            // setGuidebookAdapter.
            presentor.onLoadDataFromServer(this,guidebookBeanArrayList);
        }
    }

    @Override
    public void setGuidebookAdapter(ArrayList<CardBean> guidebookBeanArrayList) {
        Log.d(TAG,"setGuidebookAdapter");
        // A new adapter is built on each call and replaces any earlier one on the list view.
        GuidebookAdapter myadapter = new GuidebookAdapter(GuidebookActivity.this, guidebookBeanArrayList);
        lvGuidebook.setAdapter(myadapter);

    }

    /**
     * To close current activity
     *
     * @param view for onClick event of view
     */
    public void onClickPageBack(View view) {
        // overridePendingTransition right after finish makes the fade animations apply to this
        // close.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * To close current activity
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the fade applies to the same close.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Binds each CardBean to a row_guidebook row, reusing rows through a ViewHolder kept in the
     * row's tag.
     */
    private class GuidebookAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<CardBean> list;

        /**
         * class constructor to declare all parameter to class level variable
         *
         * @param context Context class to used for load different resource from current activity
         * @param list    list contain CardBean model object
         */
        public GuidebookAdapter(Context context, List<CardBean> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // The position is the id, so an id names a row only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_guidebook,
                        null);
                holder = new ViewHolder();
                holder.tvGuideTitle = convertView
                        .findViewById(R.id.tvGuideTitle);
                holder.tvGuideDesc = convertView
                        .findViewById(R.id.tvGuideDesc);

                holder.ivCard = convertView.
                        findViewById(R.id.ivCard);

                // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on both branches below, since a recycled row still shows the last
            // card bound to it.
            CardBean guidebookBean = list.get(position);

            // Empty or null fields clear the row, so a recycled row shows nothing of the previous
            // card's text or image.
            if (guidebookBean.getCardName() != null
                    && !guidebookBean.getCardName().equalsIgnoreCase("")) {
                holder.tvGuideTitle.setText(Constant.capsFirstLetterofEachWord(guidebookBean.getCardName()));
            } else {
                holder.tvGuideTitle.setText("");
            }
            if (guidebookBean.getDescription() != null
                    && !guidebookBean.getDescription().equalsIgnoreCase("")) {
                holder.tvGuideDesc.setText(guidebookBean.getDescription());
            } else {
                holder.tvGuideDesc.setText("");
            }
            if (guidebookBean.getCardImage() != null
                    && !guidebookBean.getCardImage().equalsIgnoreCase("")) {
                // fitCenter scaling, then RoundedCornersTransformation with radius 25 and margin
                // 0. The placeholder shows until the bitmap arrives.
                Glide.with(GuidebookActivity.this).
                        asBitmap()
                        .load(guidebookBean.getCardImage())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_image)
                                .fitCenter()
                                .transform(new RoundedCornersTransformation(25, 0))
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(holder.ivCard);
            } else {
                // Clearing cancels any load still pending for this ImageView from its previous
                // card, so a late image cannot replace the default.
                Glide.with(GuidebookActivity.this).clear(holder.ivCard);
                holder.ivCard.setImageResource(R.drawable.default_image);
            }
            return convertView;
        }

        /**
         * Caches the three child views of one inflated row.
         */
        private class ViewHolder {
            TextView tvGuideTitle, tvGuideDesc;
            ImageView ivCard;
        }
    }
}
