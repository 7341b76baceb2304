/*
 * Stand-in for the Google Play in-app billing helper. Play billing is not on these machines, so
 * this helper opens no store and answers every purchase flow unpaid. It owns nothing, until a
 * test's own call marks a SKU as owned or makes the next flow paid (the methods ending in
 * ForTest); no setting, extra or start can do that.
 */
package au.com.quavaro.oraclecards.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IabHelper {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_ITEM_ALREADY_OWNED = 7;

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static boolean payNextFlow = false;

    private PurchaseFlow openFlow;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private static class PurchaseFlow {
        String sku;
        int requestCode;
        OnIabPurchaseFinishedListener listener;
        String payload;
        boolean paid;
    }

    /**
     * Opens a purchase flow; its answer comes through handleActivityResult on the main thread, as
     * a store screen's result would.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Unlike the Play helper, this stub needs no startSetup first; the Play helper throws
        // IllegalStateException when setup is not done.
        if (openFlow != null) {
            throw new IabAsyncInProgressException("A purchase flow for " + openFlow.sku + " is still open.");
        }
        final PurchaseFlow flow = new PurchaseFlow();
        flow.sku = sku;
        flow.requestCode = requestCode;
        flow.listener = listener;
        flow.payload = extraData;
        flow.paid = payNextFlow;
        payNextFlow = false;
        openFlow = flow;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(flow.requestCode, flow.paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
        });
    }

    /**
     * Handles only the result of the flow this helper opened; anything else returns false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseFlow flow = openFlow;
        if (flow == null || requestCode != flow.requestCode) {
            return false;
        }
        openFlow = null;
        if (isOwned(flow.sku)) {
            flow.listener.onIabPurchaseFinished(new IabResult(RESPONSE_ITEM_ALREADY_OWNED, "Item already owned"), null);
        } else if (resultCode == Activity.RESULT_OK && flow.paid) {
            Purchase purchase = new Purchase(flow.sku, UUID.randomUUID().toString(), flow.payload);
            ownedPurchases.add(purchase);
            flow.listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), purchase);
        } else {
            // The Play helper reports a cancelled flow with its own IABHELPER_USER_CANCELLED code,
            // -1005; this stub answers with 1 instead.
            flow.listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED, "Not paid: no store is available"), null);
        }
        return true;
    }

    public List<Purchase> getOwnedPurchases() {
        return new ArrayList<>(ownedPurchases);
    }

    private static boolean isOwned(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /** Tests only: the SKU counts as bought, with the payload the screens use. */
    public static void markOwnedForTest(String sku) {
        ownedPurchases.add(new Purchase(sku, UUID.randomUUID().toString(), ""));
    }

    /** Tests only: the next purchase flow to open is paid. */
    public static void payNextFlowForTest() {
        payNextFlow = true;
    }

    /** Tests only: nothing owned, nothing paid. */
    public static void resetForTest() {
        ownedPurchases.clear();
        payNextFlow = false;
    }
}
