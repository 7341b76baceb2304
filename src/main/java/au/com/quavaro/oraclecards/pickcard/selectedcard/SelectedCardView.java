/*
 * View contract for the selected-card screen; it declares no callbacks.
 */
package au.com.quavaro.oraclecards.pickcard.selectedcard;

public interface SelectedCardView {
}
