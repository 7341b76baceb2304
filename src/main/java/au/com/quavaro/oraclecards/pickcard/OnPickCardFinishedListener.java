package au.com.quavaro.oraclecards.pickcard;

/**
 * Outcome of recording a purchase: the server's reply text, or the error message (may be null).
 */
public interface OnPickCardFinishedListener {
    void onsuccess(String response);

    void onfailure(String error);
}
