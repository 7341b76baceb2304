/*
 * Fetches the user's deck catalogue from a web service and opens the deck detail screen.
 * loadDashboardData builds a POST body from the given purchases with deckListRequest and queues a
 * Volley request on the application's shared queue. It turns the reply's two deck arrays into
 * CategoryBean lists for the listener. Progress is shown before the request; a network error or
 * any parse failure makes the listener hide it instead of receiving data.
 * loadDashboardDetailFragment uses no network: it packs the given categories' names and images
 * into a Bundle and pushes a DashboardDetailsFragment onto the activity's back stack.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;
import au.com.quavaro.oraclecards.bean.AuthorBean;
import au.com.quavaro.oraclecards.bean.CardBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.dashboard.dashboarddetails.DashboardDetailsFragment;
import au.com.quavaro.oraclecards.util.Purchase;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragmentsInteractorImpl implements DashboardFragmetnsInteractor{
    /**
     * Tag for the Log call in deckListRequest; getName gives the fully qualified class name, not
     * the simple one.
     */
    private String TAG = DashboardFragmentsInteractorImpl.class.getName();
    /**
     * Returns as soon as the request is queued, and results arrive later through the listener.
     * After onShowProgress, a successful parse ends in onDashboardLoadData, while a Volley error
     * or any exception during parsing ends in onHideProgress.
     */
    @Override
    public void loadDashboardData(Context context, List<Purchase> purchases, OnDashboardFragmentFinishedListener listener) {
        String url = "https://deckservice.example/ws/deck-list";
        // The body is built before progress is shown. With no purchases it still carries an empty
        // formdata array, so the request is sent either way.
        JSONObject params = deckListRequest(purchases);
        listener.onShowProgress();
        Log.d("Request Type: ", "POST");
        Log.d("Request URL: ", url);
        // This raw JsonRequest sends the JSON text as its body. parseNetworkResponse below turns
        // the reply into a String, which is the Object that onResponse receives.
        JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST, url, params.toString(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Re-parses the String from parseNetworkResponse. A null body from a failed
                    // decode makes toString throw, and non-JSON text makes the constructor throw;
                    // both go to the catch.
                    JSONObject jObj = new JSONObject(response.toString());
                    List<CategoryBean> buyNewDecklist = new ArrayList<>();
                    // The "buynew" array fills buyNewDecklist and "purchased" fills
                    // purchasedDecklist below; the listener gets them in that order.
                    for (int i = 0; i < jObj.getJSONArray("buynew").length(); i++) {
                        // Every read below uses a get method, which throws JSONException when a
                        // key is missing or has the wrong type. One malformed deck therefore
                        // aborts the whole load rather than being skipped.
                        JSONObject jsonObject = jObj.getJSONArray("buynew").getJSONObject(i);
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setId(jsonObject.getInt("id"));
                        categoryBean.setName(jsonObject.getString("name"));
                        categoryBean.setImage(jsonObject.getString("image"));
                        categoryBean.setBoxImage(jsonObject.getString("box_image"));
                        categoryBean.setProduct_id(jsonObject.getString("product_id_android"));
                        categoryBean.setNameImage(jsonObject.getString("name_image"));
                        categoryBean.setBackImage(jsonObject.getString("back_image"));
                        categoryBean.setBackgroundImage(jsonObject.getString("background_image"));
                        categoryBean.setShorDesc(jsonObject.getString("short_desc"));
                        categoryBean.setLongDesc(jsonObject.getString("long_desc"));
                        categoryBean.setPublishedDate(jsonObject.getString("published_date"));
                        categoryBean.setPublisherName(jsonObject.getString("publisher_name"));
                        categoryBean.setIsbnNumber(jsonObject.getString("isbn_number"));
                        categoryBean.setNoOfCard(jsonObject.getInt("no_of_cards"));
                        categoryBean.setCardBuyUrl(jsonObject.getString("card_buy_url"));
                        ArrayList<AuthorBean> authorBeen = new ArrayList<>();
                        // An empty author array leaves the deck with an empty, non-null author
                        // list.
                        for (int j = 0; j < jsonObject.getJSONArray("author").length(); j++) {
                            JSONObject authorObject = jsonObject.getJSONArray("author").getJSONObject(j);
                            AuthorBean authorBean = new AuthorBean();
                            authorBean.setId(authorObject.getInt("id"));
                            authorBean.setAuthorName(authorObject.getString("name"));
                            authorBean.setAuthorImage(authorObject.getString("image"));
                            authorBean.setUrl(authorObject.getString("url"));
                            authorBean.setDescription(authorObject.getString("description"));
                            authorBean.setDeckId(authorObject.getInt("deck_id"));
                            authorBeen.add(authorBean);
                        }
                        categoryBean.setAuthorBeen(authorBeen);
                        ArrayList<CardBean> cardBeens = new ArrayList<CardBean>();
                        // Card selections come from the decks_cardselction key. Each card id is
                        // kept as a string, unlike the integer deck and author ids.
                        for (int j = 0; j < jsonObject.getJSONArray("decks_cardselction").length(); j++) {
                            JSONObject cardsObject = jsonObject.getJSONArray("decks_cardselction").getJSONObject(j);
                            CardBean cardBean = new CardBean();
                            cardBean.setCardId(cardsObject.getString("id"));
                            cardBean.setCard_selection_image(cardsObject.getString("image"));
                            cardBean.setCard_selection_title(cardsObject.getString("name"));
                            cardBean.setNo_of_card(cardsObject.getInt("no_of_card"));
                            cardBean.setTitle(cardsObject.getString("title_of_card"));
                            cardBean.setDescription(cardsObject.getString("description"));
                            // Every card starts with sequence 0, so the only order at this point
                            // is the array order.
                            cardBean.setSequence(0);
                            cardBeens.add(cardBean);
                        }
                        categoryBean.setCardbean(cardBeens);
                        buyNewDecklist.add(categoryBean);
                        Log.d("change Inapp response", "-->" + categoryBean);
                    }

                    // This loop repeats the buynew mapping field for field, so a key added to or
                    // removed from one loop must be changed in the other too.
                    List<CategoryBean> purchasedDecklist = new ArrayList<>();
                    for (int k = 0; k < jObj.getJSONArray("purchased").length(); k++) {
                        JSONObject purchasedObject = jObj.getJSONArray("purchased").getJSONObject(k);
                        CategoryBean newCategoryBean = new CategoryBean();
                        newCategoryBean.setId(purchasedObject.getInt("id"));
                        newCategoryBean.setName(purchasedObject.getString("name"));
                        newCategoryBean.setImage(purchasedObject.getString("image"));
                        newCategoryBean.setBoxImage(purchasedObject.getString("box_image"));
                        newCategoryBean.setProduct_id(purchasedObject.getString("product_id_android"));
                        newCategoryBean.setNameImage(purchasedObject.getString("name_image"));
                        newCategoryBean.setBackImage(purchasedObject.getString("back_image"));
                        newCategoryBean.setBackgroundImage(purchasedObject.getString("background_image"));
                        newCategoryBean.setShorDesc(purchasedObject.getString("short_desc"));
                        newCategoryBean.setLongDesc(purchasedObject.getString("long_desc"));
                        newCategoryBean.setPublishedDate(purchasedObject.getString("published_date"));
                        newCategoryBean.setPublisherName(purchasedObject.getString("publisher_name"));
                        newCategoryBean.setIsbnNumber(purchasedObject.getString("isbn_number"));
                        newCategoryBean.setNoOfCard(purchasedObject.getInt("no_of_cards"));
                        newCategoryBean.setCardBuyUrl(purchasedObject.getString("card_buy_url"));
                        ArrayList<AuthorBean> newauthorBeen = new ArrayList<AuthorBean>();
                        for (int j = 0; j < purchasedObject.getJSONArray("author").length(); j++) {
                            JSONObject authorObject = purchasedObject.getJSONArray("author").getJSONObject(j);
                            AuthorBean newAuthorBean = new AuthorBean();
                            newAuthorBean.setId(authorObject.getInt("id"));
                            newAuthorBean.setAuthorName(authorObject.getString("name"));
                            newAuthorBean.setAuthorImage(authorObject.getString("image"));
                            newAuthorBean.setUrl(authorObject.getString("url"));
                            newAuthorBean.setDescription(authorObject.getString("description"));
                            newAuthorBean.setDeckId(authorObject.getInt("deck_id"));
                            newauthorBeen.add(newAuthorBean);
                        }
                        newCategoryBean.setAuthorBeen(newauthorBeen);
                        ArrayList<CardBean> newcardBeens = new ArrayList<CardBean>();
                        for (int j = 0; j < purchasedObject.getJSONArray("decks_cardselction").length(); j++) {
                            JSONObject newcardsObject = purchasedObject.getJSONArray("decks_cardselction").getJSONObject(j);
                            CardBean newCardBean = new CardBean();
                            newCardBean.setCardId(newcardsObject.getString("id"));
                            newCardBean.setCard_selection_image(newcardsObject.getString("image"));
                            newCardBean.setCard_selection_title(newcardsObject.getString("name"));
                            newCardBean.setNo_of_card(newcardsObject.getInt("no_of_card"));
                            newCardBean.setTitle(newcardsObject.getString("title_of_card"));
                            newCardBean.setDescription(newcardsObject.getString("description"));
                            newCardBean.setSequence(0);
                            newcardBeens.add(newCardBean);
                        }

                        newCategoryBean.setCardbean(newcardBeens);
                        purchasedDecklist.add(newCategoryBean);

                    }
                    // Both lists reach the listener empty; names and images are only collected in
                    // loadDashboardDetailFragment.
                    ArrayList<String> categories = new ArrayList<>();
                    ArrayList<String> categoryImages = new ArrayList<>();

                    // This success path does not call onHideProgress itself.
                    listener.onDashboardLoadData(buyNewDecklist, purchasedDecklist, categories, categoryImages);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onHideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeouts, connection failures and HTTP error statuses all land here. The
                // VolleyError is not inspected, so the listener cannot tell these apart from each
                // other or from a parse failure.
                listener.onHideProgress();
            }
        }) {
            // Volley ranks queued requests with compareTo; returning 0 ranks this request equal to
            // any other.
            @Override
            public int compareTo(@NonNull Object other) {
                return 0;
            }

            // Decodes the body with the charset named in the response headers, or
            // HttpHeaderParser's default when none is named. It passes the cache headers through
            // so the queue's cache can use them.
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                // Stays null if the charset is unsupported. A null result still counts as success
                // and reaches onResponse, where toString throws and the load ends in
                // onHideProgress.
                String utf8String = null;
                try {
                    utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // A 30,000 ms timeout with 0 retries gives one attempt; after 30 seconds without a reply
        // the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Every load shares the application's queue, whose worker threads are started once.
        RequestQueue requestQueue = RockpoolOracleApplication.getInstance().getRequestQueue();
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Builds the body as {auth:{ws_email, ws_password}, language, formdata:[...]}, with one
     * formdata entry per purchase holding its getSku and getToken values. For example, two
     * purchases give a formdata array of two objects and a log line ending in "2 purchases".
     */
    private JSONObject deckListRequest(List<Purchase> purchases) {
        JSONObject auth = new JSONObject();
        JSONArray formDataArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ws_email", "YOUR_WS_EMAIL");
            jsonObject.put("ws_password", "YOUR_WS_PASSWORD");
            auth.put("auth", jsonObject);
            auth.put("language", "");
            // A null or empty list skips the loop, leaving formdata an empty array rather than
            // absent.
            if (purchases != null && !purchases.isEmpty()) {
                for (int i = 0; i < purchases.size(); i++) {
                    JSONObject formdata = new JSONObject();
                    formdata.put("product_id_android", purchases.get(i).getSku());
                    formdata.put("purchase_token", purchases.get(i).getToken());
                    formDataArray.put(formdata);
                }
            }
            auth.put("formdata", formDataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Credentials and purchase tokens are kept out of the log
        Log.e(TAG, "==>: Deck list request : " + formDataArray.length() + " purchases");
        return auth;
    }
    /**
     * Runs synchronously on the caller's thread and needs a FragmentActivity for its support
     * fragment manager. commit throws IllegalStateException if the activity has already saved its
     * state.
     */
    @Override
    public void loadDashboardDetailFragment(FragmentActivity context, List<CategoryBean> listCategoryBeans, String comeFrom, OnDashboardFragmentFinishedListener listener) {
        DashboardDetailsFragment dashboardDetailsFragment = new DashboardDetailsFragment();
        Bundle bundle = new Bundle();
        ArrayList<String> categorynames = new ArrayList<>();
        ArrayList<String> categoryimages = new ArrayList<>();
        // Names and images are collected in list order, so index i in both Bundle lists refers to
        // listCategoryBeans.get(i); an empty list yields two empty lists.
        for (int i = 0; i < listCategoryBeans.size(); i++) {
            categorynames.add(listCategoryBeans.get(i).getName());
            categoryimages.add(listCategoryBeans.get(i).getImage());
        }
        bundle.putStringArrayList("CategoryName", categorynames);
        bundle.putStringArrayList("CategoryImage", categoryimages);
        bundle.putString("comeFrom", comeFrom);
        // The full beans go to the fragment directly through this three-argument setArguments
        // call, not through the Bundle, which holds only strings.
        dashboardDetailsFragment.setArguments(context,bundle, listCategoryBeans);
        // add rather than replace keeps the current fragment under the new one in flDashboard.
        // addToBackStack lets Back pop the detail fragment, and commit schedules the transaction
        // rather than running it at once.
        context.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.flDashboard,dashboardDetailsFragment,"DashboardDetailsFragment")
                .addToBackStack("DashboardDetailsFragment")
                .commit();
    }

}
