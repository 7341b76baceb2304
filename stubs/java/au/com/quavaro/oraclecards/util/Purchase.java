/*
 * Part of the in-app billing stand-in (see IabHelper): one purchase of a SKU.
 */
package au.com.quavaro.oraclecards.util;

public class Purchase {
    private final String sku;
    private final String token;
    private final String developerPayload;

    /**
     * Takes fields directly; the billing sample parses them from purchase JSON.
     */
    public Purchase(String sku, String token, String developerPayload) {
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
