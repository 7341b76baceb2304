/*
 * Does the work behind the information screen. loadDataFromServer copies the author list and hands
 * it straight back through the listener. onInsertTransactionWebService builds a JSON body from the
 * SKU and purchase token and posts it with Volley, then reports either the response text or the
 * error message to the presenter.
 */
package au.com.quavaro.oraclecards.information;

import android.content.Context;
import android.util.Log;

import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;
import au.com.quavaro.oraclecards.bean.AuthorBean;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationInteractorImpl implements InformationInteractor {
    /**
     * Thirty-second timeout for the transaction POST; with zero retries the request is sent only
     * once.
     */
    private static final int SOCKET_TIMEOUT_MS = 30000;

    @Override
    public void loadDataFromServer(Context ctx, ArrayList<AuthorBean> authorBeanArrayList, OnInformationFinishedListener listener) {
        // No network call happens here. Each author is copied field by field (name, image,
        // description, url) into a new list of new beans, so the adapter does not share the
        // caller's objects. The result is returned synchronously, and an empty input gives an
        // empty list.
        ArrayList<AuthorBean> authorBeanArray = new ArrayList<>();
        for (int i = 0; i < authorBeanArrayList.size(); i++) {
            AuthorBean authorBean = new AuthorBean();
            authorBean.setAuthorName(authorBeanArrayList.get(i).getAuthorName());
            authorBean.setAuthorImage(authorBeanArrayList.get(i).getAuthorImage());
            authorBean.setDescription(authorBeanArrayList.get(i).getDescription());
            authorBean.setUrl(authorBeanArrayList.get(i).getUrl());
            authorBeanArray.add(authorBean);
        }

        listener.onCardInfoAdapterSet(authorBeanArray);
    }

    @Override
    public void onInsertTransactionWebService(InformationActivity context, String sku, String token, final InformationPresenterImpl listener) {

        JSONObject jsonObject = insertTransactionRequest(sku, token);

        // The application's one Volley queue is shared by every call.
        RequestQueue requestQueue = RockpoolOracleApplication.getInstance().getRequestQueue();
        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", "https://service.example/app_ws/inserttransaction");
        Log.d("Request Param: ", String.valueOf(jsonObject.optJSONObject("formdata")));

        // Creating JsonArrayRequest
        JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.POST, "https://service.example/app_ws/inserttransaction", jsonObject, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("", "buyfullapp Response :--> " + response.toString());
                listener.onsuccess(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("", "ERROR:---> " + error.getMessage());
                // Failures, including a timeout, go to onfailure with the error's message.
                listener.onfailure(error.getMessage());
            }
        });

        //adding request to request queue
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonRequest);
    }

    /**
     * Builds the request body: an auth object, an empty language field, and a formdata object
     * holding the SKU and purchase token. If a put throws, the partly filled object is still
     * returned.
     */
    private JSONObject insertTransactionRequest(String sku, String token) {

        JSONObject params_formData;
        JSONObject params = new JSONObject();

        try {
            JSONObject params_auth = new JSONObject();
            params_auth.put("ws_email", "ws_user@mail.example");
            params_auth.put("ws_password", "YOUR_WS_PASSWORD");
            params.put("auth", params_auth);
            params.put("language", "");

            params_formData = new JSONObject();
            params_formData.put("product_id_android", sku);
            params_formData.put("purchase_token", token);


            params.put("formdata", params_formData);

            Log.e("", "==>: Insert Transaction request : " + params_formData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }
}
