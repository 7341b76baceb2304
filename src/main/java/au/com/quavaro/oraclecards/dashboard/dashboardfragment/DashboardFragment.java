/*
 * The dashboard screen: a presenter loads the categories and calls back onSuccessLoadData with a
 * "buy new" list and a "purchased" list. Each list is cut into pages of up to six items, and each
 * page is a GridFragment in that section's ViewPager. onCreate captures the context. onCreateView
 * creates the presenter and starts the first load, and callWs can start another load later with a
 * new purchase list. The "see all" buttons pass the full list and a comeFrom tag to the presenter
 * to open the detail view. The presenter also drives showProgress and hideProgress.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.com.viewpagerindicator.PageIndicator;
import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseFragment;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.bean.GridItems;
import au.com.quavaro.oraclecards.dashboard.GridFragment;
import au.com.quavaro.oraclecards.product.ProductActivity;
import au.com.quavaro.oraclecards.util.Purchase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Acts as the view side of the presenter: the presenter calls back through the
 * DashboardFragmetnsView methods implemented below.
 */
public class DashboardFragment extends BaseFragment implements DashboardFragmetnsView {
    private View view;
    private String TAG = DashboardFragment.class.getName();
    private Context context;
    private LinearLayout LLPurchased, LLbuyNow;
    private TextView tvBuynow, tvPurchased;
    private View viewAboveIndicator;

    private ViewPager viewPager, pagerPurchase;
    private PagerAdapter pagerAdapter, pagerPurchasedAdapter;
    private PageIndicator pageIndicator, pageIndicatorPurchased;
    private Button btnSeeAllBuyNew, btnSeeAllPurchased, buyButton;

    private DashboardFragmetnsPresenter presenter;
    private List<CategoryBean> categoryBeanList, categoryPurchasedList;
    /**
     * Passed to the presenter on every load. It is still null at the first load if neither
     * setArguments nor callWs ran before onCreateView.
     */
    private List<Purchase> premiumPurchaselist;
    private ArrayList<String> categoryNameList, categoryImageList;

    /*=== call webservice for getCategory Data ===*/
    public void callWs(List<Purchase> premiumPurchaselist) {
        // The presenter must already exist, so this works only after onCreateView. A null or empty
        // list is replaced with a new empty list, so the presenter always receives a non-null
        // list. The non-empty path passes the stored context and the empty path passes
        // getActivity().
        this.premiumPurchaselist = premiumPurchaselist;
        if (this.premiumPurchaselist != null && !this.premiumPurchaselist.isEmpty()) {
            presenter.onLoadDashboardData(context, this.premiumPurchaselist);
        } else {
            this.premiumPurchaselist = new ArrayList<>();
            presenter.onLoadDashboardData(getActivity(), this.premiumPurchaselist);
        }
    }

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as the host activity; setArguments may later replace it with another context.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The presenter has to be created before initializationViewControl, which calls it to
        // start the first load.
        presenter = new DashboardFragmetnsPresenterImpl(this);
        initializationViewControl(view);
        return view;
    }

    private void initializationViewControl(View view) {
        btnSeeAllBuyNew = view.findViewById(R.id.btnSeeAllBuyNew);
        btnSeeAllPurchased = view.findViewById(R.id.btnSeeAllPurchased);
        tvBuynow = view.findViewById(R.id.tvBuynow);
        tvPurchased = view.findViewById(R.id.tvPurchased);
        viewAboveIndicator = view.findViewById(R.id.viewAboveIndicator);

        viewPager = view.findViewById(R.id.pager);
        pagerPurchase = view.findViewById(R.id.pagerPurchase);
        pageIndicator = view.findViewById(R.id.pageIndicator);
        pageIndicatorPurchased = view.findViewById(R.id.pageIndicatorPurchased);

        LLPurchased = view.findViewById(R.id.LLPurchased);
        LLbuyNow = view.findViewById(R.id.LLbuyNow);

        categoryNameList = new ArrayList<String>();
        categoryImageList = new ArrayList<String>();

        // The first data load starts here, and a successful load comes back through
        // onSuccessLoadData.
        if (isOnline(getActivity())) {
            presenter.onLoadDashboardData(getActivity(), premiumPurchaselist);
        } else {
            // Offline, the connection is checked a second time with the stored context, and one
            // alert is shown if that finds no network either.
            if (isOnline(context)) {
                presenter.onLoadDashboardData(context, premiumPurchaselist);
            } else {
                showAlertDialog(context, getResources().getString(R.string.alert_network),
                        getString(R.string.alert_ok), false, null);
            }
        }

        btnSeeAllBuyNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a load has delivered a non-empty list, because
                // categoryBeanList is only set in onSuccessLoadData.
                if (categoryBeanList != null && !categoryBeanList.isEmpty()) {
                    presenter.onLoadDashboardDetailFragment(getActivity(), categoryBeanList, "comeFromBuyNew");
                }
            }
        });

        btnSeeAllPurchased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for the purchased section, which uses the same detail screen with a
                // different tag.
                if (categoryPurchasedList != null && !categoryPurchasedList.isEmpty()) {
                    presenter.onLoadDashboardDetailFragment(getActivity(), categoryPurchasedList, "comeFromPurchased");
                }
            }
        });
    }

    /**
     * Stores the context and purchase list for the next load. It has to run before onCreateView
     * for the first load to use them.
     */
    public void setArguments(Context context, List<Purchase> premiumPurchaselist, DashboardFragment dashboardFragment) {
        this.context = context;
        this.premiumPurchaselist = premiumPurchaselist;
    }

    @Override
    public void showProgress() {
        showSpinner(getActivity());
    }

    @Override
    public void hideProgress() {
        hideSpinner();
    }

    /**
     * Serves page fragments that were built in advance, by position. getItem returns the same
     * instance from the list each time, so every page keeps the items it was built with.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        private List<GridFragment> fragments;

        public PagerAdapter(FragmentManager fm, List<GridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Binds GridItems to row_grid cells. A tap opens ProductActivity with the extras
     * "comefromdashboard" and "categoryBean". With the no-argument constructor the list is null,
     * getCount reports 0, and no cells are drawn.
     */
    public static class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<GridItems> gridItems;
        private String comeFrom = "";
        Context context;

        public GridAdapter() {

        }

        public GridAdapter(Context context, ArrayList<GridItems> gridItems, String comeFrom) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.gridItems = gridItems;
            this.comeFrom = comeFrom;
        }

        @Override
        public int getCount() {

            // A null or empty list counts as 0 cells, so getView is never asked for a row.
            int count = 0;
            if (gridItems != null && !gridItems.isEmpty()) {
                count = gridItems.size();
            }
            return count;

        }


        @Override
        public Object getItem(int i) {
            // An out-of-range or negative index returns null instead of throwing.
            if (gridItems != null && i >= 0 & i < getCount()) {
                return gridItems.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            if (gridItems != null && i >= 0 & i < getCount()) {
                // The id is the category's own id, so it follows the item and not its position;
                // out of range it is 0.
                return gridItems.get(i).getCategoryBean().getId();
            }
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Inflated against the parent without attaching it, so the row gets layout params
                // from the grid.
                view = inflater.inflate(R.layout.row_grid, viewGroup, false);
                holder = new ViewHolder();
                holder.imageView = view.findViewById(R.id.grid_item_image);
                holder.gridItemname = view.findViewById(R.id.grid_item_label);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Final so the click listener below captures this cell's item.
            final GridItems gridItemsBean= gridItems.get(i);
            Glide.with(context).

                    asBitmap().

                    load(gridItemsBean.getCategoryBean().

                            getImage()).

                    apply(new RequestOptions()

                            .fitCenter()
                            .transform(new RoundedCornersTransformation(25, 0))
                            .placeholder(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).

                    into(holder.imageView);

            holder.gridItemname.setText(capsFirstLetterofEachWord(gridItemsBean.getCategoryBean().getName()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key here is "comefromdashboard", not the "comeFrom" used by the detail
                    // grid.
                    Intent go = new Intent(context, ProductActivity.class)
                            .putExtra("comefromdashboard", comeFrom)
                            .putExtra("categoryBean",gridItemsBean.getCategoryBean());
                    // The context must be an Activity: it starts the activity here, and the next
                    // line casts it to set the transition.
                    context.startActivity(go);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });

            return view;
        }

        /**
         * Capitalises each space-separated word and lower-cases the rest, so "tarot OF light"
         * becomes "Tarot Of Light". It throws on null input; the empty words between repeated
         * spaces are skipped. An empty first word returns "".
         */
        protected String capsFirstLetterofEachWord(String words) {
            String[] sArray = words.split(" ");
            StringBuilder sb = new StringBuilder();
            if (sArray[0].length() > 0) {
                // subSequence(1, length) of a one-letter word is empty, so "a" becomes "A" without
                // any error.
                sb.append(Character.toUpperCase(sArray[0].charAt(0)) + sArray[0].subSequence(1, sArray[0].length()).toString().toLowerCase());
                for (int i = 1; i < sArray.length; i++) {
                    if (sArray[i].length() == 0) continue;
                    sb.append(" ").append(Character.toUpperCase(sArray[i].charAt(0)) + sArray[i].subSequence(1, sArray[i].length()).toString().toLowerCase());
                }
            }
            return sb.toString();
        }

        public class ViewHolder {
            public TextView gridItemname;
            public ImageView imageView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Called by the presenter when loading succeeds. It keeps both lists for the "see all" buttons
     * and then rebuilds both pagers.
     */
    @Override
    public void onSuccessLoadData(List<CategoryBean> categoryBeanList, List<CategoryBean> categoryPurchasedList, ArrayList<String> categoryNames, ArrayList<String> categoryImages) {
        Log.d(TAG, "==>: onSuccessLoadData");

        /*=== This Code is using for show All category Data ===*/
        this.categoryBeanList = categoryBeanList;

        this.categoryPurchasedList = categoryPurchasedList;

        List<GridFragment> fragmentList = new ArrayList<GridFragment>();
        List<GridFragment> fragmentListPurchased = new ArrayList<GridFragment>();

         // With three items or fewer, the pager is given a fixed height of 550 pixels; longer
         // lists keep the height set in the layout.
         if (categoryBeanList.size() <= 3) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 550);
            viewPager.setLayoutParams(param);
        }
        if (categoryPurchasedList.size() <= 3){
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 550);
            pagerPurchase.setLayoutParams(param);
          }
        // Walks the list in steps of up to six, one GridFragment per step. The first add needs no
        // check because the loop condition already holds. For example, 14 categories give pages of
        // 6, 6 and 2; an empty list gives no pages.
        for (int i = 0; i < categoryBeanList.size(); ) {
            ArrayList<GridItems> gridItems = new ArrayList<GridItems>();
            gridItems.add(new GridItems(categoryBeanList.get(i)));
            i++;

            if (i < categoryBeanList.size()) {
                gridItems.add(new GridItems(categoryBeanList.get(i)));
                i++;
            }
            if (i < categoryBeanList.size()) {
                gridItems.add(new GridItems(categoryBeanList.get(i)));
                i++;
            }

            if (i < categoryBeanList.size()) {
                gridItems.add(new GridItems(categoryBeanList.get(i)));
                i++;
            }
            if (i < categoryBeanList.size()) {
                gridItems.add(new GridItems(categoryBeanList.get(i)));
                i++;
            }
            if (i < categoryBeanList.size()) {
                gridItems.add(new GridItems(categoryBeanList.get(i)));
                i++;
            }

            // Each page gets its own six items and the whole list.
            fragmentList.add(new GridFragment(gridItems, getActivity(), "comeFromBuyNew", categoryBeanList));
            Log.d("category", "categorylist");
        }

        // Uses getChildFragmentManager(), so the page fragments belong to this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        // The indicator is attached only above six items, which is when there is more than one
        // page; 7 items make 2 pages.
        if (categoryBeanList.size() > 6) {
            pageIndicator.setViewPager(viewPager);
        }

       /*=== This Code is using for show Purchase Data ===*/

        for (int j = 0; j < categoryPurchasedList.size(); ) {
            ArrayList<GridItems> gridItems = new ArrayList<GridItems>();
            gridItems.add(new GridItems(categoryPurchasedList.get(j)));
            j++;

            if (j < categoryPurchasedList.size()) {
                gridItems.add(new GridItems(categoryPurchasedList.get(j)));
                j++;
            }
            if (j < categoryPurchasedList.size()) {
                gridItems.add(new GridItems(categoryPurchasedList.get(j)));
                j++;
            }
            if (j < categoryPurchasedList.size()) {
                gridItems.add(new GridItems(categoryPurchasedList.get(j)));
                j++;
            }
            if (j < categoryPurchasedList.size()) {
                gridItems.add(new GridItems(categoryPurchasedList.get(j)));
                j++;
            }
            if (j < categoryPurchasedList.size()) {
                gridItems.add(new GridItems(categoryPurchasedList.get(j)));
                j++;
            }
            fragmentListPurchased.add(new GridFragment(gridItems, getActivity(), "comeFromPurchased", categoryPurchasedList));
            Log.d("purchased list", "-->" + categoryPurchasedList.size());
        }

        // This adapter uses the same child fragment manager as the buy-new pager.
        pagerPurchasedAdapter = new PagerAdapter(getChildFragmentManager(), fragmentListPurchased);
        pagerPurchase.setAdapter(pagerPurchasedAdapter);


        // An empty section hides its pager block and shows its text view instead.
        if (categoryBeanList.size() == 0) {
            LLbuyNow.setVisibility(View.GONE);
            tvBuynow.setVisibility(View.VISIBLE);
        } else {
            LLbuyNow.setVisibility(View.VISIBLE);
            tvBuynow.setVisibility(View.GONE);
        }
        if (categoryPurchasedList.size() == 0) {
            LLPurchased.setVisibility(View.GONE);
            tvPurchased.setVisibility(View.VISIBLE);
        } else {
            LLPurchased.setVisibility(View.VISIBLE);
            tvPurchased.setVisibility(View.GONE);
        }
        // As for buy-new, the purchased indicator is attached only when there is more than one
        // page.
        if (categoryPurchasedList.size() > 6) {
            pageIndicatorPurchased.setViewPager(pagerPurchase);
        }

        // The spinner is hidden one second after the pages are set, on a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
            }
        }, 1000);
    }

    @Override
    public void onSuccess() {

        // Only logs; nothing on screen changes here.
        Log.d(TAG, "onSuccess");

    }
}
