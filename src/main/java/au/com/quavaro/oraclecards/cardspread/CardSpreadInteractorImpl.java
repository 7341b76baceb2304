/*
 * Sends three POST requests through the application's shared Volley queue and turns JSON array
 * replies into beans. Each body is built by a private helper that puts the service credentials
 * under "auth", and request bodies are logged only through withoutAuth. Every request has a
 * 30-second timeout and no retries. The two list loads show progress first and hide it on success,
 * on a Volley error or on a parse failure; the purchase call reports through the presenter's
 * onsuccess and onfailure instead.
 */
package au.com.quavaro.oraclecards.cardspread;

import android.content.Context;
import android.util.Log;

import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;
import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CardListingBean;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardSpreadInteractorImpl implements CardSpreadInteractor {

    /**
     * 30,000 ms, used as the initial timeout with 0 retries, so a slow server fails after a single
     * 30-second attempt.
     */
    private static final int SOCKET_TIMEOUT_MS = 30 * 1000;

    @Override
    public void loadDataFromServer(final Context context, final OnCardSpreadFinishedListener listener) {
        // The body is built before the spinner shows; a JSON error while building leaves a partial
        // body rather than stopping the request.
        JSONObject jsonObject = cardselectionListing();
        listener.onShowProgress();
        // Every call shares the application's request queue.
        RequestQueue queue = RockpoolOracleApplication.getInstance().getRequestQueue();

        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", "https://ws.example/api/cardselection");
        Log.d("Request Param: ", withoutAuth(jsonObject));
        // Volley delivers both callbacks on the main thread, so listener calls may touch views.
        final JsonArrayRequest jsArrRequest = new JsonArrayRequest(Request.Method.POST, "https://ws.example/api/cardselection", jsonObject, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("", "Response :--> " + response.toString());
                try {
                    ArrayList<CardBean> list = new ArrayList<CardBean>();

                    // Each element becomes a CardBean whose sequence is taken from "no_of_card";
                    // for example, {"no_of_card":3,...} gives sequence 3. A missing key or wrong
                    // type throws, drops the whole list and only hides the spinner.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObjResult = response.getJSONObject(i);
                        final CardBean cardBean = new CardBean();
                        cardBean.setCardName(jsonObjResult.getString("name"));
                        cardBean.setDescription(jsonObjResult.getString("description"));
                        cardBean.setTitle(jsonObjResult.getString("title_of_card"));
                        cardBean.setSequence(jsonObjResult.getInt("no_of_card"));
                        cardBean.setCardImage(jsonObjResult.getString("image"));
                        list.add(cardBean);
                    }
                    // The list is delivered before the spinner is hidden.
                    listener.onSucess(list);
                    listener.onHideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onHideProgress();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("", "ERROR:---> " + error.getMessage());
                listener.onHideProgress();
            }
        });
        // The arguments are the initial timeout, a maximum of 0 retries and the default backoff
        // multiplier.
        jsArrRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsArrRequest);
    }

    @Override
    public void loadCardlistingDataFromServer(final Context context, final int deckId, final int sequenceNo, final int numberOfCard, final String cardSelectionTitle, final OnCardSpreadFinishedListener listener, final int cardlist_id) {
        JSONObject jsonObject = cardListingInfo(deckId);
        listener.onShowProgress();
        RequestQueue queue = RockpoolOracleApplication.getInstance().getRequestQueue();

        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", "https://ws.example/api/card");
        Log.d("Request Param: ", withoutAuth(jsonObject));

        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "https://ws.example/api/card", jsonObject, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    Log.d("", "CardLitingResponse :--> " + response.toString());
                    // An empty reply still passes, because its string form "[]" is non-empty, and
                    // an empty listing goes to the listener.
                    if (null != response && response.toString().length() > 0) {
                        final ArrayList<CardListingBean> cardBeanListing = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {

                            JSONObject jsonObjResult = response.getJSONObject(i);
                            CardListingBean cardbean = new CardListingBean();

                            cardbean.setDescription(jsonObjResult.getString("description"));
                            cardbean.setCardTitle(jsonObjResult.getString("card_title"));
                            cardbean.setId(jsonObjResult.getInt("id"));
                            cardbean.setSequenceNo(jsonObjResult.getInt("seq_number"));
                            cardbean.setFrontImage(jsonObjResult.getString("front_image"));
                            // Every card gets the id of the tapped spread row, not a value from
                            // the reply.
                            cardbean.setCardSelectionId(cardlist_id);
                            cardBeanListing.add(cardbean);
                        }
                        listener.onSucessCardListing(cardBeanListing, sequenceNo, numberOfCard, cardSelectionTitle);
                        listener.onHideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onHideProgress();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("", "ERROR:---> " + error.getMessage());
                listener.onHideProgress();
            }
        });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonArrayRequest);
    }

    /**
     * Builds a body with auth, language and a formdata object holding only deck_id; for deckId 4
     * that is formdata {"deck_id":4}.
     */
    private JSONObject cardListingInfo(int deckId) {
        JSONObject jsonParentObject = new JSONObject();
        try {
            JSONObject jsonObjAuth = new JSONObject();
            jsonObjAuth.put("ws_email", "ws-user@example.com");
            jsonObjAuth.put("ws_password", "WS_PASSWORD_PLACEHOLDER");
            jsonParentObject.put("auth", jsonObjAuth);
            jsonParentObject.put("language", "");
            JSONObject jsonObjFormdata = new JSONObject();
            jsonObjFormdata.put("deck_id", deckId);
            jsonParentObject.put("formdata", jsonObjFormdata);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("RequstCardListing", "-->" + withoutAuth(jsonParentObject));
        return jsonParentObject;
    }

    /**
     * Same auth and language as the deck request, with no formdata.
     */
    private JSONObject cardselectionListing() {

        JSONObject jsonParentObject = new JSONObject();
        try {
            JSONObject jsonObjAuth = new JSONObject();
            jsonObjAuth.put("ws_email", "ws-user@example.com");
            jsonObjAuth.put("ws_password", "WS_PASSWORD_PLACEHOLDER");
            jsonParentObject.put("auth", jsonObjAuth);
            jsonParentObject.put("language", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("RequstCardspread", "-->" + withoutAuth(jsonParentObject));
        return jsonParentObject;
    }


    /**
     * Shows no spinner; the reply reaches presenterImpl as its string form, and an error reaches
     * it as the error message.
     */
    @Override
    public void onInsertTransactionWebService(final CardSpreadActivity activity, final String productId, final String purchaseToken, final CardSpreadPresenterImpl presenterImpl) {

        JSONObject jsonObject = insertTransactionRequest(productId, purchaseToken);

        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", "https://ws.example/api/inserttransaction");
        Log.d("Request Param: ", withoutAuth(jsonObject));

        RequestQueue queue = RockpoolOracleApplication.getInstance().getRequestQueue();
        final JsonArrayRequest jsArrRequest = new JsonArrayRequest
                (Request.Method.POST, "https://ws.example/api/inserttransaction", jsonObject, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("", "buyfullapp Response :--> " + response.toString());
                        presenterImpl.onsuccess(response.toString());
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.e("", "ERROR:---> " + error.getMessage());
                        presenterImpl.onfailure(error.getMessage());
                    }
                });
        jsArrRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsArrRequest);
    }

    /**
     * Same shape as the other bodies, with formdata holding product_id_android and purchase_token.
     */
    private JSONObject insertTransactionRequest(String productId, String purchaseToken) {
        JSONObject request = new JSONObject();

        try {

            JSONObject jsonObjAuth = new JSONObject();
            jsonObjAuth.put("ws_email", "ws-user@example.com");
            jsonObjAuth.put("ws_password", "WS_PASSWORD_PLACEHOLDER");
            request.put("auth", jsonObjAuth);
            request.put("language", "");
            JSONObject formData = new JSONObject();
            formData.put("product_id_android", productId);
            formData.put("purchase_token", purchaseToken);
            request.put("formdata", formData);

            Log.e("", "==>: Insert Transaction request : " + withoutAuth(request));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    // Request body for logging, with the service credentials left out
    private static String withoutAuth(JSONObject request) {
        // Copies every top-level key except "auth" into a new object, so credentials are left out
        // of the logs only while they sit under that top-level key. For example,
        // {"auth":{...},"formdata":{"deck_id":4}} logs as {"formdata":{"deck_id":4}}. Key order in
        // the output is not fixed.
        JSONObject copy = new JSONObject();
        Iterator<String> keys = request.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"auth".equals(key)) {
                try {
                    // If a put fails, that key is missing only from the logged text; the request
                    // itself is unchanged.
                    copy.put(key, request.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return copy.toString();
    }
}
