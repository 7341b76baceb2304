/*
 * Callbacks the presenter uses to drive the screen: show the author list, toggle the progress
 * spinner and report the transaction result.
 */
package au.com.quavaro.oraclecards.information;

import au.com.quavaro.oraclecards.bean.AuthorBean;

import java.util.ArrayList;

public interface InformationView {
    void setCardInfoAdapter(ArrayList<AuthorBean> authorBeanArrayList);
    void showProgress();
    void hideProgress();
    void setOnSuccess(String transactionID);
    void setOnFailure(String response);
}
