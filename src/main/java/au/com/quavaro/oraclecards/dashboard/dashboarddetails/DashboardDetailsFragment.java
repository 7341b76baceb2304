/*
 * Shows the whole "buy new" or "purchased" category list as a grid, or a message when that list is
 * empty, and the back button pops the fragment back stack. setArguments must run before the view
 * is created, because onCreateView reads the context, lists and comeFrom it stores. The grid draws
 * each cell's name and image from two string lists, but a tap takes the CategoryBean at the same
 * position in categoryBeanList. The three lists must therefore be aligned by index.
 */
package au.com.quavaro.oraclecards.dashboard.dashboarddetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseFragment;
import au.com.quavaro.oraclecards.base.Constant;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.product.ProductActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * A simple {@link Fragment} subclass.
 */
public class DashboardDetailsFragment extends BaseFragment {
    private View view;
    private Context context;

    private TextView tvMsg, tvHeaderTitle;
    private GridView gvCategory;
    private Button btnBack;

    private CategoryAdapter categoryAdapter;
    /**
     * Only "comeFromBuyNew" and "comeFromPurchased" choose a mode; any other value leaves the
     * header, message and grid as they were inflated.
     */
    private String comeFrom = "";

    /**
     * Parallel lists read by position: index i gives the label and image URL of cell i, and the
     * grid's size comes from categoryName.
     */
    private ArrayList<String> categoryName, categoryImage;
    /**
     * Decides between the grid and the empty message, and supplies the bean passed on when a cell
     * is tapped.
     */
    private List<CategoryBean> categoryBeanList;

    public DashboardDetailsFragment() {
    }

    // Inflate the view for the fragment based on layout XML
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard_details, container, false);
        // Reads the state set by setArguments, so that call has to come first.
        initializationViewControl(view);
        return view;
    }

    /**
     * For initialization Fragment screen
     */
    private void initializationViewControl(View view) {
        gvCategory = view.findViewById(R.id.grid_view);
        btnBack = view.findViewById(R.id.btnBack);
        tvMsg = view.findViewById(R.id.tvMsg);
        tvHeaderTitle = view.findViewById(R.id.tvHeaderTitle);
        // The two branches differ only in the header text and the empty-list message.
        if (comeFrom.equals("comeFromBuyNew")) {
            tvHeaderTitle.setText(getString(R.string.tvBuyNow));
            // Emptiness is judged by categoryBeanList, while the adapter counts categoryName, so
            // the two are expected to have the same length.
            if (categoryBeanList.size() == 0) {
                gvCategory.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(getString(R.string.tvMsgBuyNow));
            } else {
                gvCategory.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.GONE);
                categoryAdapter = new CategoryAdapter(context, categoryName, categoryImage);
                gvCategory.setAdapter(categoryAdapter);
            }
        } else if (comeFrom.equals("comeFromPurchased")) {
            tvHeaderTitle.setText(getString(R.string.tvPurchased));
            if (categoryBeanList.size() == 0) {
                gvCategory.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(getString(R.string.tvMsgPurchased));
            } else {
                gvCategory.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.GONE);
                categoryAdapter = new CategoryAdapter(context, categoryName, categoryImage);
                gvCategory.setAdapter(categoryAdapter);
            }
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * This method useful for setArguments for CategoryImage and CategoryName
     *
     * @param context,  its represent Context current class
     * @param arguments ,  its represent Bundle arguments for set on class
     */
    public void setArguments(Context context, Bundle arguments, List<CategoryBean> categoryBeanList) {
        // Only keeps what it is given; nothing is drawn until onCreateView builds the view from
        // these fields.
        this.context = context;
        categoryName = arguments.getStringArrayList("CategoryName");
        categoryImage = arguments.getStringArrayList("CategoryImage");
        comeFrom = arguments.getString("comeFrom");
        this.categoryBeanList = categoryBeanList;
    }

    /**
     * Inner (non-static) class so it can reach categoryBeanList, comeFrom and the host activity
     * when a cell is tapped.
     */
    private class CategoryAdapter extends BaseAdapter {

        private ArrayList<String> categoryNameList, categoryImageList;
        private LayoutInflater inflater;
        private Context context;

        public CategoryAdapter(Context context, ArrayList<String> categoryNameList, ArrayList<String> categoryImageList) {
            super();
            this.context = context;
            this.categoryNameList = categoryNameList;
            this.categoryImageList = categoryImageList;
            // The inflater comes from the context passed in, which is the one stored by
            // setArguments.
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The cell count comes from the name list, so the image list needs at least as many
            // entries or getView fails on a missing index.
            return categoryNameList.size();
        }

        @Override
        public Object getItem(int i) {
            return categoryNameList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position itself, so ids are not stable if the lists are reordered.
            return i;
        }

        private class ViewHolder {
            ImageView ivCategoryImage;
            TextView tvCategoryName;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder recycling: a new cell is inflated and its views are looked up once, and
            // a reused cell gets them back from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_grid, null);

                holder = new ViewHolder();
                holder.ivCategoryImage = convertView.findViewById(R.id.grid_item_image);
                holder.tvCategoryName = convertView.findViewById(R.id.grid_item_label);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Labels go through Constant.capsFirstLetterofEachWord, so stored names such as "TAROT
            // deck" display in title case.
            holder.tvCategoryName.setText(Constant.capsFirstLetterofEachWord(categoryNameList.get(position)));

            // Glide shows the placeholder until the bitmap arrives, rounds the corners with radius
            // 25 and margin 0, and caches on disk.
            Glide.with(context).asBitmap().load(categoryImageList.get(position))
                    .apply(new RequestOptions().fitCenter()
                            .transform(new RoundedCornersTransformation(25, 0))
                            .placeholder(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.ivCategoryImage);

            // The listener is set again on every bind, so a recycled cell opens the item at its
            // current position and not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid position indexes straight into categoryBeanList, which is why that
                    // list has to match the name list in order.
                    CategoryBean categoryBean = categoryBeanList.get(position);

                    Intent go = new Intent(getActivity(), ProductActivity.class)
                            .putExtra("comeFrom", comeFrom)
                            .putExtra("categoryBean", categoryBean);
                    startActivity(go);
                    // The fade animations replace the default activity transition.
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            return convertView;
        }
    }
}
