/*
 * Callbacks the interactor uses for the two list loads: showing and hiding the spinner, the parsed
 * spread list, and a deck's cards with the row data passed back.
 */
package au.com.quavaro.oraclecards.cardspread;

import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CardListingBean;

import java.util.ArrayList;

public interface OnCardSpreadFinishedListener {
    void onShowProgress();
    void onHideProgress();
    void onSucess(ArrayList<CardBean> item);
    void onSucessCardListing(ArrayList<CardListingBean> cardBeanListingArrayList,int sequenceNo,int numberofCard, String cardSelectionTitle);

}
