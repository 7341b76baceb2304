/*
 * Sits between the view and the interactor. It forwards the card list to GuidebookInteractorImpl
 * and registers itself as the listener, then passes the mapped list back to the view's
 * setGuidebookAdapter.
 */
package au.com.quavaro.oraclecards.guidebook;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.CardBean;

import java.util.ArrayList;

public class GuidebookPresentorImpl implements
        GuidebookPresentor, OnGuidebookFinishedListener {

    private GuidebookView guidebookView;
    private GuidebookInteractor guidebookInteractor;

    public GuidebookPresentorImpl(GuidebookView guidebookView) {
        this.guidebookView = guidebookView;
        guidebookInteractor = new GuidebookInteractorImpl();
    }

    @Override
    public void onLoadDataFromServer(Context context,ArrayList<CardBean> cardBeanArrayList) {
        // Passing this routes the interactor's result into onGuidebookAdapterSet below.
        guidebookInteractor.loadDataFromServer(context,cardBeanArrayList, this);
    }

    @Override
    public void onGuidebookAdapterSet(ArrayList<CardBean> cardBeanArrayList) {
        guidebookView.setGuidebookAdapter(cardBeanArrayList);
    }

}
