/*
 * Network operations behind the product screen: loading a deck's card list, reported through
 * OnProductFinishedListener, and recording a purchase, reported back to the presenter.
 */
package au.com.quavaro.oraclecards.product;

import android.content.Context;

public interface ProductInteractor {
    void loadCardlistingDataFromServer(Context context,int deckId, int sequenceNo,int numberOfCard,String cardSelectionTitle,
                                       OnProductFinishedListener onProductFinishedListener,int card_select_Id);

    void callInsertTransactionWebService(ProductActivity context, String productId, String purchaseToken,
                                         ProductPresenterImpl callback);
}
