/*
 * Callback through which the interactor returns the mapped guidebook list.
 */
package au.com.quavaro.oraclecards.guidebook;

import au.com.quavaro.oraclecards.bean.CardBean;

import java.util.ArrayList;

public interface OnGuidebookFinishedListener {
    void onGuidebookAdapterSet(ArrayList<CardBean> guidebookBeanArrayList);
}
