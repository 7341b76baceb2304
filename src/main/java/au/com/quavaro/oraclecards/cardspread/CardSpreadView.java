/*
 * Callbacks the presenter makes on the screen: spinner control, guidebook navigation, the loaded
 * spread list, a deck's cards with the tapped row's data, and the outcome of recording a purchase.
 */
package au.com.quavaro.oraclecards.cardspread;

import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CardListingBean;

import java.util.ArrayList;

public interface CardSpreadView {
    void showProgress();

    void hideProgress();

    void navigateToGuideBook();

    void onSuccessCardSpreadInfo(ArrayList<CardBean> item);

    void onsuccessResponse(String response);

    void onfailureResponse(String message);
    void onSucessCardListingDetail(ArrayList<CardListingBean> mList, int seqNumber,int no_of_card,String card_selection_name);
}
