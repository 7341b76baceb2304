/*
 * Declares the single call taking the activity, purchase SKU, token and presenter.
 */
package au.com.quavaro.oraclecards.pickcard;

public interface PickCardInteractor {

    void onInsertTransactionWebService(PickCardActivity pickCardActivity, String SKU_CARD, String token, PickCardPresenterImpl pickCardPresenter);
}
