/*
 * Lists what a product screen must do for its presenter: show or hide progress, report a success
 * or failure message, open two other screens and display a loaded card listing with its sequence,
 * count and title.
 */
package au.com.quavaro.oraclecards.product;

import au.com.quavaro.oraclecards.bean.CardListingBean;

import java.util.ArrayList;

/**
 * Screen callbacks the presenter drives.
 */
public interface ProductView {
    void showProgress();

    void hideProgress();
    void setOnSuccess(String s);

    void setOnfailure(String message);

    void openCardSpreadActivity();
    void openInformationActivity();

    void onSucessCardListingDetail(ArrayList<CardListingBean> cardList, int sequenceNo, int numberOfCard, String cardSelectionTitle);
}
