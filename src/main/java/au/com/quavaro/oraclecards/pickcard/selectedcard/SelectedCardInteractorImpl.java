/*
 * Implementation of the selected-card interactor contract, with no members.
 */
package au.com.quavaro.oraclecards.pickcard.selectedcard;

public class SelectedCardInteractorImpl implements SelectedCardInteractor {
}
