package au.com.quavaro.oraclecards.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import au.com.quavaro.oraclecards.dashboard.BackPressImpl;
import au.com.quavaro.oraclecards.dashboard.OnBackPressListener;

/**
 * Base of the dashboard fragments: back handling through BackPressImpl, a progress dialog, the
 * network check and the alert.
 */
public class BaseFragment extends Fragment implements OnBackPressListener {
    private ProgressDialog progressDialog;

    @Override
    public boolean onBackPressed() {
        return new BackPressImpl(this).onBackPressed();
    }

    public void showSpinner(Context context) {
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
        progressDialog = null;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showAlertDialog(Context context, String message, String button, boolean cancelable,
                                DialogInterface.OnClickListener listener) {
        ((BaseActivity) getActivity()).showAlertDialog(context, message, button, cancelable, listener);
    }
}
