/*
 * Declares the step that turns an incoming card list into guidebook entries and hands them to a
 * listener.
 */
package au.com.quavaro.oraclecards.guidebook;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.CardBean;

import java.util.ArrayList;

public interface GuidebookInteractor {
    void loadDataFromServer(Context context,ArrayList<CardBean> cardBeanArrayList,OnGuidebookFinishedListener listener);
}
