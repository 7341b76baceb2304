/*
 * Gives every screen the pieces it builds on: a billing helper made in onCreate, one
 * non-cancelable progress dialog at a time, alert dialogs, the purchase payload check and a fading
 * switch between activities. Subclasses reach the helper and the deck SKU through protected
 * fields, and onDestroy closes any open dialog so that none outlives its window.
 */
package au.com.quavaro.oraclecards.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.util.IabHelper;
import au.com.quavaro.oraclecards.util.Purchase;

/**
 * Base of every screen: the billing helper, the SKU of the deck on screen, one progress dialog and
 * the alerts.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * The developer payload that every screen launches the purchase flow with.
     */
    private static final String DEVELOPER_PAYLOAD = "";
    /**
     * Taken from BaseActivity.class, so complain logs under the base class name even when a
     * subclass calls it.
     */
    private String TAG = BaseActivity.class.getName();

    protected IabHelper mHelper;
    protected String SKU_CARD = "";
    protected boolean isCardReadingScreen = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is made after super.onCreate, so a subclass has it in its own onCreate as
        // soon as it has called super.
        super.onCreate(savedInstanceState);
        mHelper = new IabHelper();
    }

    @Override
    protected void onDestroy() {
        hideSpinner();
        super.onDestroy();
    }

    public void showSpinner(Context context) {
        // A call while the dialog is showing is ignored, so loads that overlap share one spinner
        // and a single hideSpinner closes it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideSpinner() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next showSpinner builds a fresh dialog for
        // the context it is given.
        progressDialog = null;
    }

    public void alert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNeutralButton(getString(R.string.alert_ok), null)
                .show();
    }

    public void complain(String message) {
        Log.e(TAG, "Error: " + message);
        alert(message);
    }

    /**
     * Shows the message with one button that runs the listener; a null listener just closes it.
     */
    public void showAlertDialog(Context context, String message, String button, boolean cancelable,
                                DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, listener)
                .show();
    }

    public boolean verifyDeveloperPayload(Purchase purchase) {
        // The constant is the receiver of equals, so a purchase whose payload is null gives false
        // instead of throwing.
        return DEVELOPER_PAYLOAD.equals(purchase.getDeveloperPayload());
    }

    public void startActivitywithFadeInOutAnimation(Intent intent, boolean finishCurrent) {
        startActivity(intent);
        // Called right after startActivity so the fade replaces the default transition, and before
        // the optional finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (finishCurrent) {
            finish();
        }
    }
}
