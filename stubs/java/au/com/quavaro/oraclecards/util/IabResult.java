/*
 * Part of the in-app billing stand-in (see IabHelper): the outcome of a purchase flow.
 */
package au.com.quavaro.oraclecards.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Unlike the billing sample, message stays undecorated; no isSuccess.
     */
    public boolean isFailure() {
        return response != IabHelper.RESPONSE_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
