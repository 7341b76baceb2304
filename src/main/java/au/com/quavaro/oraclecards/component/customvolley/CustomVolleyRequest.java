/*
 * Sends one JSON request through Volley as soon as the object is constructed. init checks the
 * method code and URL, then connectivity, and only then queues a JsonObjectRequest on the
 * application's shared queue. Each outcome goes to the listener: a refusal as a message, being
 * offline as a NoConnectionError after an alert, and the server's answer as success or a Volley
 * error. Because the work happens in the constructor, setMethod and setUrl change only the stored
 * values, not a request already sent.
 */
package au.com.quavaro.oraclecards.component.customvolley;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class CustomVolleyRequest
{

    private final String TAG = CustomVolleyRequest.class.getName();

    private CustomVolleyCallbackListener listener;
    private Context context;

    /**
     * Timeout for the single attempt in milliseconds, 30 seconds.
     */
    private final int SOCKET_TIMEOUT_MS = 30 * 1000;
    private String mUrl;
    private JSONObject jsonRequest;
    private int mMethod = 0;

    /**
     * context must be able to show a dialog, such as an Activity, because the offline path opens
     * an AlertDialog with it. The listener must be non-null, since init may call it before the
     * constructor returns.
     */
    public CustomVolleyRequest(Context context, int method, String inputURL, JSONObject jsonRequestParam, CustomVolleyCallbackListener volleyCallbackListener)
    {
        this.context = context;
        this.mMethod = method;
        this.mUrl = inputURL;
        this.jsonRequest = jsonRequestParam;
        this.listener = volleyCallbackListener;

        init();
    }

    private void init()
    {
        // A method below GET or above PATCH is refused before any request is made.
        if ((this.mMethod < CustomVolleyRequest.Method.GET) || (this.mMethod > CustomVolleyRequest.Method.PATCH))
            listener.volleyRequestError("Please provide correct Request method.");
        else if (mUrl == null)
            listener.volleyRequestError("Please provide correct URL.");
        else if (mUrl.isEmpty())
            listener.volleyRequestError("Please provide correct URL.");
        else
        {

            if (!isOnline()) {
                // When offline, the listener hears of it as Volley's no-connection error.
                showErrorNetworkDialog();
                listener.volleyErrorResponse(new NoConnectionError());
            }
            else {
                // Every request goes through the application's one queue.
                RequestQueue queue = RockpoolOracleApplication.getInstance().getRequestQueue();

                Log.d("Request Type: ", this.mMethod + "");
                Log.d("Request URL: ", this.mUrl);
                // A GET may have no body: null is logged as "null".
                Log.d("Request Param: ", String.valueOf(jsonRequest));

                // mMethod goes straight to Volley, so the Method codes here must match Volley's
                // own numbering. A null jsonRequest sends no body.
                JsonObjectRequest request = new JsonObjectRequest(this.mMethod, this.mUrl, jsonRequest, new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.e(TAG, "Response :--> " + response.toString());
                        listener.volleySuccessResponse(response);
                    }

                }, new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        error.printStackTrace();
                        Log.e(TAG, "ERROR:---> " + error.getMessage());
                        listener.volleyErrorResponse(error);
                    }
                });
                // No retries
                request.setRetryPolicy(new DefaultRetryPolicy(
                        SOCKET_TIMEOUT_MS,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The retry policy is set before queuing, so the request makes one attempt. With
                // zero retries the backoff multiplier never applies, and a timeout goes straight
                // to onErrorResponse.
                queue.add(request);
            }
        }
    }

    /**
     * Returns true if any Wi-Fi or mobile network is both connected and available. Other network
     * types are not counted, and a missing ConnectivityManager counts as offline.
     */
    private boolean isOnline()
    {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo tempNetworkInfo : networkInfos) {
                if ((tempNetworkInfo.getTypeName().equalsIgnoreCase("WIFI")) || (tempNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE"))) {
                    if ((tempNetworkInfo.isConnected()) && (tempNetworkInfo.isAvailable())) {
                        connected = true;
                    }
                }
            }
        }

        return connected;
    }

    /**
     * Not cancelable, so only the two buttons close it, and both just dismiss without retrying.
     * show() does not block, so the listener hears of the missing connection while the dialog is
     * still open.
     */
    private void showErrorNetworkDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_exit_title))
                .setMessage(context.getString(R.string.alert_exit_title))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }




    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setMethod(int method) {
        this.mMethod = method;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * init accepts only GET through PATCH, so DEPRECATED_GET_OR_POST is refused.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

}
