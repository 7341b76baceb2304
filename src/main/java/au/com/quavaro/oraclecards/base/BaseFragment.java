package au.com.quavaro.oraclecards.base;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import au.com.quavaro.oraclecards.dashboard.BackPressImpl;
import au.com.quavaro.oraclecards.dashboard.OnBackPressListener;

/**
 * Base of the dashboard fragments: back handling through BackPressImpl, the network check, and the
 * activity's progress dialog and alert.
 */
public class BaseFragment extends Fragment implements OnBackPressListener {
    @Override
    public boolean onBackPressed() {
        // A new BackPressImpl over this fragment each time; its answer is passed on as given, true
        // meaning consumed.
        return new BackPressImpl(this).onBackPressed();
    }

    public void showSpinner(Context context) {
        ((BaseActivity) getActivity()).showSpinner(context);
    }

    /**
     * The activity's dialog; a detached fragment has none left to hide.
     */
    public void hideSpinner() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideSpinner();
        }
    }

    /**
     * True when the active network is connected.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager counts as offline, the same as no active network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting is not connected, so it counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showAlertDialog(Context context, String message, String button, boolean cancelable,
                                DialogInterface.OnClickListener listener) {
        ((BaseActivity) getActivity()).showAlertDialog(context, message, button, cancelable, listener);
    }
}
