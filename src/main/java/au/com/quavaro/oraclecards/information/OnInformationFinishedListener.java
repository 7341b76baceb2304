/*
 * Callbacks the interactor uses to return an author list or toggle progress; the presenter
 * implements it.
 */
package au.com.quavaro.oraclecards.information;

import au.com.quavaro.oraclecards.bean.AuthorBean;

import java.util.ArrayList;

public interface OnInformationFinishedListener {
    void onsucessAuthor(ArrayList<AuthorBean> authorBeanArrayList);
    void onCardInfoAdapterSet(ArrayList<AuthorBean> authorBeanArrayList);
    void onShowProgress();
    void onHideProgress();
}
