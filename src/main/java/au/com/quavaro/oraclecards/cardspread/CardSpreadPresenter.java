/*
 * Actions the card spread screen asks for: the first load, opening the guidebook, fetching one
 * deck's cards after a row tap, and recording a purchase.
 */
package au.com.quavaro.oraclecards.cardspread;

import android.content.Context;

public interface CardSpreadPresenter {
    void onLoadDataFromServer(final Context context);

    void onOpenGuideBook();

    void loadcardListingInfo(final Context context, final int deckId, final int sequenceNo, final int numberofCard, final String cardSelectionTitle, final int cardlist_id);

    void insertTransactionWebService(final CardSpreadActivity activity, final String productId, final String purchaseToken);

}
