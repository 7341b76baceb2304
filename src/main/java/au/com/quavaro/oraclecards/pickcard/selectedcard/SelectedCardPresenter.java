/*
 * Presenter contract for the selected-card screen; it declares no methods.
 */
package au.com.quavaro.oraclecards.pickcard.selectedcard;

public interface SelectedCardPresenter {
}
