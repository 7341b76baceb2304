/*
 * Callbacks the product interactor uses to deliver a parsed card list and to show and hide
 * progress around its request.
 */
package au.com.quavaro.oraclecards.product;

import au.com.quavaro.oraclecards.bean.CardListingBean;

import java.util.ArrayList;

public interface OnProductFinishedListener {
    void onSucessCardListing(ArrayList<CardListingBean> cardListingBeanArrayList,int sequenceNo,int numberOfCard,String cardSelectionTitle);
    void onHideProgress();
    void onShowProgress();
}
