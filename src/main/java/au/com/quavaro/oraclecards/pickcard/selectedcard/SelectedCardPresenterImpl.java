/*
 * Presenter for the selected-card screen; it implements the empty contract with no members.
 */
package au.com.quavaro.oraclecards.pickcard.selectedcard;

public class SelectedCardPresenterImpl implements SelectedCardPresenter {
}
