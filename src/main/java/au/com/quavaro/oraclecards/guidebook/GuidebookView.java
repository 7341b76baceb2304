/*
 * Implemented by the screen that shows the mapped guidebook list.
 */
package au.com.quavaro.oraclecards.guidebook;

import au.com.quavaro.oraclecards.bean.CardBean;

import java.util.ArrayList;

public interface GuidebookView {
    void setGuidebookAdapter(ArrayList<CardBean> guidebookBeanArrayList);
}
