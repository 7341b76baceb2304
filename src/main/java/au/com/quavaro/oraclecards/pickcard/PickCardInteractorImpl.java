/*
 * Posts a purchase record to the insert-transaction web service and reports the outcome to the
 * pick-card presenter. The public method builds the JSON body through insertTransactionRequest and
 * queues a Volley POST on the application's shared queue. The reply is expected to be a JSON
 * array, and its text goes to callback.onsuccess. A network or parse error instead sends its
 * message to callback.onfailure.
 */
package au.com.quavaro.oraclecards.pickcard;

import android.util.Log;

import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickCardInteractorImpl implements PickCardInteractor {

    /**
     * Thirty-second socket timeout. Because the retry policy below allows zero retries, a slow
     * server produces exactly one onfailure after this wait and no second attempt.
     */
    private static final int SOCKET_TIMEOUT_MS = 30000;

    @Override
    public void onInsertTransactionWebService(final PickCardActivity context, final String productId,
                                              final String purchaseToken, final PickCardPresenterImpl callback) {
        JSONObject request = insertTransactionRequest(productId, purchaseToken);
        // The application's one Volley queue is shared across calls.
        RequestQueue requestQueue = RockpoolOracleApplication.getInstance().getRequestQueue();
        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", "https://api.oraclecards.example/ws/inserttransaction");
        Log.d("Request Param: ", String.valueOf(request.optJSONObject("formdata")));
        // The reply is parsed as a JSONArray, so a reply that is a JSON object or not JSON reaches
        // the error listener as a parse error rather than onResponse.
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "https://api.oraclecards.example/ws/inserttransaction",
                request, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("", "buyfullapp Response :--> " + response.toString());
                callback.onsuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("", "ERROR:---> " + error.getMessage());
                // getMessage() may be null, for example on a timeout, and the presenter receives
                // it unchanged.
                callback.onfailure(error.getMessage());

            }
        });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Builds the request body: an auth object with fixed service credentials, an empty language,
     * and a formdata object holding the product id and purchase token. A JSONException is only
     * printed, so the caller can receive a partly filled object.
     */
    private JSONObject insertTransactionRequest(String productId, String purchaseToken) {
        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject jsonObjAuth = new JSONObject();
            jsonObjAuth.put("ws_email", "wsuser@oraclecards.example");
            jsonObjAuth.put("ws_password", "YOUR_WS_PASSWORD");
            jsonObject.put("auth", jsonObjAuth);
            jsonObject.put("language", "");

            JSONObject jsonObjFormdata = new JSONObject();
            jsonObjFormdata.put("product_id_android", productId);
            jsonObjFormdata.put("purchase_token", purchaseToken);
            jsonObject.put("formdata", jsonObjFormdata);
            Log.e("", "==>: Insert Transaction request : " + jsonObjFormdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }
}
