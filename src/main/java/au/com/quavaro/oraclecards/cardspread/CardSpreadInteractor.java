/*
 * Network work for the card spread screen: loading the spread list, loading one deck's cards, and
 * recording a purchase. Results go to the listener or presenter passed in.
 */
package au.com.quavaro.oraclecards.cardspread;

import android.content.Context;

public interface CardSpreadInteractor {
    void loadDataFromServer(final Context context, final OnCardSpreadFinishedListener listener);

    void loadCardlistingDataFromServer(final Context context, final int deckId, final int sequenceNo, final int numberOfCard, final String cardSelectionTitle, final OnCardSpreadFinishedListener listener, final int cardlist_id);

    void onInsertTransactionWebService(final CardSpreadActivity activity, final String productId, final String purchaseToken, final CardSpreadPresenterImpl presenterImpl);
}
