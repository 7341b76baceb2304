/*
 * Calls the view makes to start loading deck data or to open the detail screen for a list of
 * categories.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.util.Purchase;

import java.util.List;

public interface DashboardFragmetnsPresenter {
    /**
     * Passes the purchases through to the interactor unchanged.
     */
    void onLoadDashboardData(Context context, List<Purchase> listUserDeckAdd);
    void onLoadDashboardDetailFragment(FragmentActivity context, List<CategoryBean> listCategoryBeans,String comeFrom);
}
