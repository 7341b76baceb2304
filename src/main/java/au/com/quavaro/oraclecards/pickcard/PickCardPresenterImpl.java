/*
 * Connects the pick-card view to its interactor. insertTransactionWebService forwards the call
 * with this presenter as the callback, and the interactor's success or failure text is passed
 * straight on to the view. It creates its own interactor and holds no other state.
 */
package au.com.quavaro.oraclecards.pickcard;

public class PickCardPresenterImpl implements PickCardPresenter,OnPickCardFinishedListener {

    private PickCardView pickCardView;
    private PickCardInteractor pickCardInteractor;
    public PickCardPresenterImpl(PickCardView pickCardView) {
        this.pickCardView=pickCardView;
        pickCardInteractor = new PickCardInteractorImpl();
    }

    @Override
    public void insertTransactionWebService(PickCardActivity context, String productId, String purchaseToken) {
        pickCardInteractor.onInsertTransactionWebService(context,productId,purchaseToken,this);
    }

    @Override
    public void onsuccess(String response) {
        pickCardView.sucessResponse(response);
    }

    @Override
    public void onfailure(String error) {
        pickCardView.failureMessage(error);
    }
}
