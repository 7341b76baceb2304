package au.com.quavaro.oraclecards.product;

import android.content.Context;

import au.com.quavaro.oraclecards.bean.CardListingBean;

import java.util.ArrayList;

/**
 * Presenter sits between the product screen and its interactor, and the same object is passed as
 * the interactor's callback, so results come back through the on* methods and go straight on to
 * the view.
 */
public class ProductPresenterImpl implements ProductPresenter,OnProductFinishedListener {
   private  ProductInteractor productInteractor;
   private ProductView productView ;

    public ProductPresenterImpl(ProductView productView) {
        this.productView = productView;
        productInteractor=new ProductInteractorImpl();
    }

    @Override
    public void onOpenCardSpread() {
        productView.openCardSpreadActivity();
    }

    @Override
    public void loadcardListingInfo(Context context, int deckId, int cardId, int pageNumber, String deck_name, int actionType) {
        productInteractor.loadCardlistingDataFromServer(context,deckId,cardId,pageNumber,deck_name,this,actionType);
    }

    @Override
    public void onOpenInformationScreen() {
        productView.openInformationActivity();
    }

    @Override
    public void insertTransactionWebService(ProductActivity productActivity, String apiName, String params) {
        productInteractor.callInsertTransactionWebService(productActivity,apiName,params,this);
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
    public void onSucessCardListing(ArrayList<CardListingBean> cardList, int cardId, int position, String requestString) {
        productView.onSucessCardListingDetail(cardList,cardId,position,requestString);

    }
}
