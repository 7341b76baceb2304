/*
 * Declares the two operations the presenter delegates: preparing the author list and posting a
 * completed purchase to the server.
 */
package au.com.quavaro.oraclecards.information;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.AuthorBean;

import java.util.ArrayList;

public interface InformationInteractor {
    void loadDataFromServer(Context context, ArrayList<AuthorBean> authorBeanArrayList, OnInformationFinishedListener onInformationFinishedListener);
    void onInsertTransactionWebService(InformationActivity informationActivity, String sku, String token, InformationPresenterImpl informationPresenter);
}
