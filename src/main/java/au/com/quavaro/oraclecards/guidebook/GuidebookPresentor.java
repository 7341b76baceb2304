/*
 * Receives the card list from the view and starts the mapping that fills it.
 */
package au.com.quavaro.oraclecards.guidebook;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.CardBean;

import java.util.ArrayList;

public interface GuidebookPresentor {
    void onLoadDataFromServer(Context context,ArrayList<CardBean> cardBeanArrayList);
}
