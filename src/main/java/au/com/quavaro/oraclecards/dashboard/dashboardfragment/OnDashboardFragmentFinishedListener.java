/*
 * Callbacks from the interactor to the presenter, reporting loaded deck lists, progress changes,
 * and completion of the detail screen load.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import au.com.quavaro.oraclecards.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public interface OnDashboardFragmentFinishedListener {
    void onDashboardLoadData(List<CategoryBean> buyNewDecklist, List<CategoryBean> purchasedDecklist, ArrayList<String> categories, ArrayList<String> categoryImages);
    void onShowProgress();
    void onHideProgress();
    void onDashboardDetailsFragmentsLoad();
}
