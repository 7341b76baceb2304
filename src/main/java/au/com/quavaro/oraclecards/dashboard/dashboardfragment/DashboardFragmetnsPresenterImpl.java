/*
 * Connects a DashboardFragmetnsView to the network-backed interactor. The presenter forwards load
 * and open requests to the interactor, passing itself as that interactor's listener. Each listener
 * callback is relayed one-to-one to the matching view method, so the view never talks to the
 * interactor directly. The view is held for the presenter's lifetime and receives callbacks
 * whenever requests finish.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragmetnsPresenterImpl implements DashboardFragmetnsPresenter, OnDashboardFragmentFinishedListener {
    private DashboardFragmetnsView dashboardFragmetnsView;
    private DashboardFragmetnsInteractor dashboardFragmetnsInteractor;

    public DashboardFragmetnsPresenterImpl(DashboardFragmetnsView dashboardFragmetnsView) {
        this.dashboardFragmetnsView = dashboardFragmetnsView;
        // Always builds its own DashboardFragmentsInteractorImpl, so every load made through this
        // presenter goes over the network.
        dashboardFragmetnsInteractor = new DashboardFragmentsInteractorImpl();
    }

    @Override
    public void onLoadDashboardData(Context activity, List<Purchase> listUserDeckAdd) {
        // Passing this as the listener routes progress and results back through the callbacks
        // below.
        dashboardFragmetnsInteractor.loadDashboardData(activity,listUserDeckAdd,this);
    }
    @Override
    public void onLoadDashboardDetailFragment(FragmentActivity context, List<CategoryBean> listCategoryBeans,String comeFrom) {
        dashboardFragmetnsInteractor.loadDashboardDetailFragment(context,listCategoryBeans,comeFrom,this);
    }

    @Override
    public void onShowProgress() {
        dashboardFragmetnsView.showProgress();
    }

    @Override
    public void onHideProgress() {
        dashboardFragmetnsView.hideProgress();
    }

    /**
     * Relayed to the view's onSuccess; the interactor's detail method shown does not call it.
     */
    @Override
    public void onDashboardDetailsFragmentsLoad() {
        dashboardFragmetnsView.onSuccess();
    }

    @Override
    public void onDashboardLoadData(List<CategoryBean> buyNewDecklist, List<CategoryBean> purchasedDecklist,ArrayList<String> categories, ArrayList<String> categoryImages) {
        dashboardFragmetnsView.onSuccessLoadData(buyNewDecklist,purchasedDecklist,categories,categoryImages);
    }
}
