/*
 * Methods the presenter calls on the screen: deck lists on success, a general success signal, and
 * progress show/hide.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import au.com.quavaro.oraclecards.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public interface DashboardFragmetnsView {

    void onSuccess();
    void onSuccessLoadData(List<CategoryBean> listBuyNew,List<CategoryBean> listPurchase,ArrayList<String> categoryNames, ArrayList<String> categoryImages);
    void showProgress();
    void hideProgress();
}
