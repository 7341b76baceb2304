/*
 * Shows one page of a dashboard pager: it builds a three-column GridView in code and fills it
 * through DashboardFragment.GridAdapter with the decks of that page. The items, the activity and
 * the comeFrom value are set in the constructor and used when the view is made.
 */
package au.com.quavaro.oraclecards.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.bean.GridItems;
import au.com.quavaro.oraclecards.dashboard.dashboardfragment.DashboardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a dashboard pager: its decks in a grid of three columns.
 */
public class GridFragment extends Fragment {
    private ArrayList<GridItems> gridItems;
    private Activity activity;
    private String comeFrom;

    /**
     * Keeps the page's items, the activity used as the grid's context and the comeFrom text, which
     * is passed on unchanged to the adapter.
     */
    public GridFragment(ArrayList<GridItems> gridItems, Activity activity, String comeFrom, List<CategoryBean> categoryBeanList) {
        this.gridItems = gridItems;
        this.activity = activity;
        this.comeFrom = comeFrom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the grid is made in code with the stored activity as its context
        // and returned as the page's whole view.
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(3);
        gridView.setAdapter(new DashboardFragment.GridAdapter(activity, gridItems, comeFrom));
        return gridView;
    }
}
