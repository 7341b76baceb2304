/*
 * Callbacks through which the pick-card screen receives the web reply or error text.
 */
package au.com.quavaro.oraclecards.pickcard;

public interface PickCardView {
    void failureMessage(String error);
    void sucessResponse(String response);
}
