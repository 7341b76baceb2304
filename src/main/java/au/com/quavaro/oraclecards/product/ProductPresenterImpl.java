/*
 * Sits between the product screen and a ProductInteractor. Requests from the view, to load a card
 * listing or to record a purchase transaction, go to the interactor together with this presenter
 * as the listener. Callbacks for progress, success, failure and a finished card listing are passed
 * on to the stored view. Requests to open another screen go straight back to the view without
 * touching the interactor.
 */
package au.com.quavaro.oraclecards.product;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.CardListingBean;

import java.util.ArrayList;

public class ProductPresenterImpl implements ProductPresenter,OnProductFinishedListener {
   private  ProductInteractor productInteractor;
   private ProductView productView ;

    public ProductPresenterImpl(ProductView productView) {
        this.productView = productView;
        // The presenter builds its own ProductInteractorImpl, so each presenter owns a separate
        // interactor and none can be supplied from outside.
        productInteractor=new ProductInteractorImpl();
    }

    @Override
    public void onOpenCardSpread() {
        productView.openCardSpreadActivity();
    }

    @Override
    public void loadcardListingInfo(Context context, int deckId, int sequenceNo, int numberOfCard, String cardSelectionTitle, int card_select_Id) {
        // Passing this presenter as the listener argument lets the interactor's results come back
        // through the callbacks below to the same view.
        productInteractor.loadCardlistingDataFromServer(context,deckId,sequenceNo,numberOfCard,cardSelectionTitle,this,card_select_Id);
    }

    @Override
    public void onOpenInformationScreen() {
        productView.openInformationActivity();
    }

    @Override
    public void insertTransactionWebService(ProductActivity productActivity, String productId, String purchaseToken) {
        productInteractor.callInsertTransactionWebService(productActivity,productId,purchaseToken,this);
    }

    public void onsuccess(String s) {
        productView.setOnSuccess(s);
    }

    public void onfailure(String message) {
        productView.setOnfailure(message);
    }

    @Override
    public void onShowProgress() {
        productView.showProgress();
    }

    @Override
    public void onHideProgress() {
        productView.hideProgress();
    }

    @Override
    public void onSucessCardListing(ArrayList<CardListingBean> cardList, int sequenceNo, int numberOfCard, String cardSelectionTitle) {
        productView.onSucessCardListingDetail(cardList,sequenceNo,numberOfCard,cardSelectionTitle);

    }
}
