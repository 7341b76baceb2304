/*
 * Contract for fetching the dashboard deck lists and for opening the deck detail screen; outcomes
 * and progress go back through the given OnDashboardFragmentFinishedListener.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.util.Purchase;

import java.util.List;

public interface DashboardFragmetnsInteractor {
    /**
     * Works asynchronously; listUserDeckAdd may be null or empty.
     */
    void loadDashboardData(Context activity, List<Purchase> listUserDeckAdd, OnDashboardFragmentFinishedListener listener);

    /**
     * comeFrom is stored in the detail fragment's arguments under the same key.
     */
    void loadDashboardDetailFragment(FragmentActivity context, List<CategoryBean> listCategoryBeans,String comeFrom,OnDashboardFragmentFinishedListener listener);

}
