/*
 * Pick-card contract for recording a purchase by product id and token.
 */
package au.com.quavaro.oraclecards.pickcard;

public interface PickCardPresenter {

    void insertTransactionWebService(PickCardActivity context, String productId,
                                     String purchaseToken);
}
