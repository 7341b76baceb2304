/*
 * Connects InformationActivity with InformationInteractorImpl, forwarding the activity's requests
 * to the interactor and relaying each callback to the view. onsuccess and onfailure are not part
 * of OnInformationFinishedListener; the interactor reaches them through this concrete type.
 */
package au.com.quavaro.oraclecards.information;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.AuthorBean;

import java.util.ArrayList;

public class InformationPresenterImpl implements InformationPresenter, OnInformationFinishedListener {
    private InformationView informationView;
    private InformationInteractor informationInteractor;

    public InformationPresenterImpl(InformationView informationView) {
        this.informationView = informationView;
        // Each presenter creates its own interactor, and there is no way to supply another one.
        this.informationInteractor = new InformationInteractorImpl();
    }

    @Override
    public void onLoadDataFromServer(Context ctx, ArrayList<AuthorBean> authorBeanArrayList) {
        informationInteractor.loadDataFromServer(ctx, authorBeanArrayList, this);
    }

    @Override
    public void insertTransactionWebService(InformationActivity informationActivity, String sku, String token) {
        informationInteractor.onInsertTransactionWebService(informationActivity, sku, token, InformationPresenterImpl.this);
    }

    @Override
    public void onCardInfoAdapterSet(ArrayList<AuthorBean> authorBeanArrayList) {
        informationView.setCardInfoAdapter(authorBeanArrayList);
    }

    @Override
    public void onShowProgress() {
        informationView.showProgress();
    }

    @Override
    public void onHideProgress() {
        informationView.hideProgress();
    }

    /**
     * Leads to the same view method as onCardInfoAdapterSet.
     */
    @Override
    public void onsucessAuthor(ArrayList<AuthorBean> list) {
        informationView.setCardInfoAdapter(list);
    }

    public void onsuccess(String msg) {
        informationView.setOnSuccess(msg);
    }

    public void onfailure(String msg) {
        informationView.setOnFailure(msg);
    }

}
