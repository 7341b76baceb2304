/*
 * Actions the product screen asks of its presenter: opening the spread or information screen,
 * loading a deck's card list, and recording a purchase.
 */
package au.com.quavaro.oraclecards.product;

import android.content.Context;

public interface ProductPresenter {
    void onOpenCardSpread();
    void onOpenInformationScreen();
    void loadcardListingInfo(Context mContext, int deck_id, int sequenceNo,int numberOfCard,String cardSelectionTitle,int card_select_Id);
    void insertTransactionWebService(ProductActivity context, String productId, String purchaseToken);

}
