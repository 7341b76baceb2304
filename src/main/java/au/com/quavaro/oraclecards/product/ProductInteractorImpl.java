/*
 * Talks to two POST endpoints for the product screen through the application's shared Volley
 * queue. callInsertTransactionWebService records a purchase and hands the reply text or error
 * message to the presenter. loadCardlistingDataFromServer asks for a deck's cards, turns the JSON
 * array into CardListingBean objects and passes them, with the caller's selection data, to
 * OnProductFinishedListener. Both requests send the same auth block built by private helpers and
 * allow no retry.
 */
package au.com.quavaro.oraclecards.product;

import android.content.Context;
import android.util.Log;

import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;
import au.com.quavaro.oraclecards.bean.CardListingBean;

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

public class ProductInteractorImpl implements ProductInteractor {
    /**
     * Six-second timeout shared by both requests, with zero retries. A reply arriving after 6 s is
     * reported as a failure even though the server may already have acted on the request.
     */
    private final int SOCKET_TIMEOUT_MS = 6000;

    @Override
    public void callInsertTransactionWebService(final ProductActivity context, final String productId,
                                                final String purchaseToken, final ProductPresenterImpl callback) {
        JSONObject request = insertTransactionRequest(productId, purchaseToken);
        final RequestQueue requestQueue = RockpoolOracleApplication.getInstance().getRequestQueue();
        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", "https://api.oraclecards.example/ws/inserttransaction");
        Log.d("Request Param: ", String.valueOf(request.optJSONObject("formdata")));
        // The reply must be a JSON array; any other body reaches the error listener as a parse
        // error.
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
                // The message may be null, and the presenter receives it as is.
                callback.onfailure(error.getMessage());

            }
        });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Same body layout as the pick-card request: auth, empty language, and formdata with product
     * id and purchase token. A JSONException is only printed, and the partly built object is still
     * returned.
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

    //cardListing Data from server
    @Override
    public void loadCardlistingDataFromServer(final Context context, int deckId, final int sequenceNo, final int numberOfCard, final String cardSelectionTitle,
                                              final OnProductFinishedListener onProductFinishedListener, final int card_select_Id) {
        // Only deckId goes to the server. sequenceNo, numberOfCard, cardSelectionTitle and
        // card_select_Id are captured by the callbacks and handed back with the parsed list.
        final JSONObject request = cardListingInfo(deckId);
        // Each outcome below, whether success, a parse failure or a network error, ends with
        // onHideProgress.
        onProductFinishedListener.onShowProgress();
        RequestQueue requestQueue = RockpoolOracleApplication.getInstance().getRequestQueue();
        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", "https://api.oraclecards.example/ws/card");
        Log.d("Request Param: ", String.valueOf(request.optJSONObject("formdata")));
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "https://api.oraclecards.example/ws/card", request,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Log.d("", "CardLitingResponse :--> " + response.toString());
                            // An empty reply still passes: [] prints as "[]", length 2, so an
                            // empty list is delivered.
                            if (response.toString().length() > 0 && response != null) {
                                ArrayList<CardListingBean> cardListingBeanArrayList = new ArrayList<>();

                                // Each element must be an object with description, card_title, id,
                                // seq_number and front_image. A missing key or wrong type throws
                                // JSONException, which drops the whole list; progress is hidden
                                // and onSucessCardListing is not called.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    CardListingBean cardListingBean = new CardListingBean();
                                    cardListingBean.setDescription(jsonObject.getString("description"));
                                    cardListingBean.setCardTitle(jsonObject.getString("card_title"));
                                    cardListingBean.setId(jsonObject.getInt("id"));
                                    cardListingBean.setSequenceNo(jsonObject.getInt("seq_number"));
                                    cardListingBean.setFrontImage(jsonObject.getString("front_image"));
                                    // Every card gets the card_select_Id passed in by the caller,
                                    // not a value from the reply.
                                    cardListingBean.setCardSelectionId(card_select_Id);
                                    cardListingBeanArrayList.add(cardListingBean);
                                }
                                // The list is delivered before progress is hidden, so the listener
                                // runs while progress is still shown.
                                onProductFinishedListener.onSucessCardListing(cardListingBeanArrayList, sequenceNo, numberOfCard, cardSelectionTitle);
                                onProductFinishedListener.onHideProgress();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            onProductFinishedListener.onHideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("", "ERROR:---> " + error.getMessage());
                // OnProductFinishedListener has no error callback, so a network failure only hides
                // progress.
                onProductFinishedListener.onHideProgress();
            }
        });

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonArrayRequest);

    }

    //All CardListing data
    private JSONObject cardListingInfo(int deckId) {
        // Request body for the card list: the shared auth block, an empty language, and formdata
        // holding only deck_id. For deckId 4, formdata is {"deck_id":4}.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjAuth = new JSONObject();
            jsonObjAuth.put("ws_email", "wsuser@oraclecards.example");
            jsonObjAuth.put("ws_password", "YOUR_WS_PASSWORD");
            jsonObject.put("auth", jsonObjAuth);
            jsonObject.put("language", "");

            JSONObject jsonObjFormdata = new JSONObject();
            jsonObjFormdata.put("deck_id", deckId);
            jsonObject.put("formdata", jsonObjFormdata);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("RequstCardListing", "-->" + jsonObject.optJSONObject("formdata"));
        return jsonObject;
    }
}
