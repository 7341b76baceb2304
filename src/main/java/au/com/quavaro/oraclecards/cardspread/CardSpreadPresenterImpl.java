/*
 * Sits between the view and a CardSpreadInteractorImpl it creates itself. User actions become
 * interactor calls with this presenter as the listener. Each listener callback is forwarded
 * unchanged to the matching CardSpreadView method. It holds no state beyond those two references.
 */
package au.com.quavaro.oraclecards.cardspread;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CardListingBean;

import java.util.ArrayList;

public class CardSpreadPresenterImpl implements CardSpreadPresenter, OnCardSpreadFinishedListener {

    private CardSpreadView cardSpreadView;
    private CardSpreadInteractor cardSpreadInteractor;

    public CardSpreadPresenterImpl(CardSpreadView cardSpreadView) {
        this.cardSpreadView = cardSpreadView;
        this.cardSpreadInteractor = new CardSpreadInteractorImpl();
    }

    @Override
    public void onLoadDataFromServer(Context context) {
        cardSpreadInteractor.loadDataFromServer(context, this);
    }

    @Override
    public void onOpenGuideBook() {
        cardSpreadView.navigateToGuideBook();
    }

    @Override
    public void loadcardListingInfo(Context context, int deckId, int sequenceNo, int numberofCard, String cardSelectionTitle, int cardlist_id) {
        // Passing itself as the listener means the result returns through onSucessCardListing,
        // with the row data unchanged.
        cardSpreadInteractor.loadCardlistingDataFromServer(context, deckId, sequenceNo, numberofCard, cardSelectionTitle, this, cardlist_id);
    }

    @Override
    public void insertTransactionWebService(CardSpreadActivity activity, String productId, String purchaseToken) {
        // The purchase result returns through onsuccess and onfailure, which the interactor calls
        // directly on this class rather than through the listener interface.
        cardSpreadInteractor.onInsertTransactionWebService(activity, productId, purchaseToken, this);
    }

    @Override
    public void onShowProgress() {
        cardSpreadView.showProgress();
    }

    @Override
    public void onHideProgress() {
        cardSpreadView.hideProgress();
    }


    @Override
    public void onSucess(ArrayList<CardBean> item) {
        cardSpreadView.onSuccessCardSpreadInfo(item);
    }

    @Override
    public void onSucessCardListing(ArrayList<CardListingBean> cardBeanListingArrayList, int sequenceNo, int numberofCard, String cardSelectionTitle) {
        cardSpreadView.onSucessCardListingDetail(cardBeanListingArrayList, sequenceNo, numberofCard, cardSelectionTitle);
    }

    public void onsuccess(String response){
        cardSpreadView.onsuccessResponse(response);
    }

    public void onfailure(String error){
        cardSpreadView.onfailureResponse(error);
    }
}
