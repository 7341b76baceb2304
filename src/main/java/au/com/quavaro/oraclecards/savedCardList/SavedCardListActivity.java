/*
 * Lists the user's saved card readings. It reads a JSON request body from the local database and
 * shows the no-card message if there is none. Otherwise it posts that body to a web service and,
 * on a non-empty reply, parses the returned JSON array into SavedCardModel records, each with deck
 * details and chosen cards, and hands them to the adapter. A row click opens the reading in
 * SelectedCardActivity. A delete click removes the record from the database and the list, and the
 * screen closes once the list is empty.
 */
package au.com.quavaro.oraclecards.savedCardList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.bean.CategoryBean;
import au.com.quavaro.oraclecards.component.DateFormatConversion;
import au.com.quavaro.oraclecards.database.DatabaseAdapter;
import au.com.quavaro.oraclecards.pickcard.selectedcard.SelectedCardActivity;
import au.com.quavaro.oraclecards.utils.TextViewOpenSansLight;
import au.com.quavaro.oraclecards.utils.Validation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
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

public class SavedCardListActivity extends BaseActivity {
    @BindView(R.id.recyclerViewSavedCard)
    RecyclerView recyclerViewSavedCard;
    @BindView(R.id.ibPageBack)
    ImageButton ibPageBack;
    @BindView(R.id.tv_noCard)
    TextViewOpenSansLight tvNoCard;
    private RecyclerView.LayoutManager linearLayoutManager;
    /**
     * Backing list shared by reference with the adapter: the parser and the delete handler change
     * this same object and then ask the adapter to redraw.
     */
    private List<SavedCardModel> savedCardList;
    private AdpSavedCardList adpSavedCardList;
    private DatabaseAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_card_list);
        ButterKnife.bind(this);
        // initViews must run after ButterKnife.bind because it uses the bound RecyclerView and
        // message view.
        initViews();
    }

    private void initViews() {
        dbAdapter = new DatabaseAdapter(this);
        savedCardList = new ArrayList<>();
        // The adapter is built over the still-empty list, so the RecyclerView has an adapter
        // before any network reply arrives.
        adpSavedCardList = new AdpSavedCardList(savedCardList, this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewSavedCard.setLayoutManager(linearLayoutManager);
        recyclerViewSavedCard.setAdapter(adpSavedCardList);
        getSavedCard();
    }

    private void getSavedCard() {
        // The JSON from the local database becomes the request body unchanged; a null result means
        // nothing is saved and skips the network call.
        JSONObject rootJsonObject = dbAdapter.getSavedCardJson();
        if (rootJsonObject != null) {
            recyclerViewSavedCard.setVisibility(View.VISIBLE);
            tvNoCard.setVisibility(View.GONE);
            // Both the success and the error listener hide the spinner, so each path closes it.
            showSpinner(this);
            String GET_URL = "http://cards-api.example/ws/getcardlist";
            Log.d("Request Type: ", "POST");
            Log.d("Request URL: ", GET_URL);
            Log.d("Request Param: ", rootJsonObject.toString());

            JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, GET_URL, rootJsonObject.toString(),
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            hideSpinner();
                            // A null or empty body string counts as a failure and shows the
                            // network alert instead of being parsed.
                            if (response != null && !response.toString().isEmpty()) {
                                bindRecyclerView(response);
                            } else {
                                alert(getString(R.string.alert_network));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideSpinner();
                    alert(getString(R.string.alert_network));
                }
            }) {

                @Override
                protected Response parseNetworkResponse(NetworkResponse response) {
                    // Decodes the raw body bytes with the charset named in the response headers.
                    // If that charset is unsupported, the result is null, which reaches onResponse
                    // and shows the network alert.
                    String parsed;
                    try {
                        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        parsed = null;
                    }
                    // The cache entry built from the response headers travels with the string
                    // result.
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                }

                // Every request is treated as equal in queue ordering
                @Override
                public int compareTo(@NonNull Object o) {
                    return 0;
                }
            };

            // Set timeout for request
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The policy above waits 30000 ms with 0 retries, so each request gets a single
            // attempt. The request then joins the app-wide Volley queue, which sends it off the
            // main thread and delivers the listener calls back on the main thread.
            RockpoolOracleApplication.getInstance().getRequestQueue().add(jsonRequest);

        } else {
            // Nothing saved: the list is hidden and the empty message shown instead.
            recyclerViewSavedCard.setVisibility(View.GONE);
            tvNoCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each element of the reply array into one SavedCardModel appended to savedCardList. A
     * JSONException, such as one from a missing cards or decks_cardselction entry, stops parsing
     * at that point and is only printed.
     */
    private void bindRecyclerView(Object response) {

        Validation validation = new Validation();
        try {
            // The reply must be a JSON array; an object or other text throws here and nothing is
            // added.
            JSONArray rootJsonArray = new JSONArray(response.toString());

            for (int i = 0; i < rootJsonArray.length(); i++) {
                SavedCardModel savedCardModel = new SavedCardModel();
                JSONObject rootJsonObject = rootJsonArray.getJSONObject(i);
                savedCardModel.setDatabaseId(rootJsonObject.optInt("database_id"));
                savedCardModel.setTitle(rootJsonObject.optString("database_title"));
                // Only the first entry of decks_cardselction is read, here and for the image, card
                // title, card count and selection id below.
                savedCardModel.setCardName(validation.capitalize(rootJsonObject.getJSONArray("decks_cardselction").getJSONObject(0).optString("name")));
                // database_timeStamp arrives as a string and is parsed as a long before being
                // formatted as a 12-hour time with an AM/PM marker followed by month-day-year.
                savedCardModel.setDateTime(DateFormatConversion.timestampToDateStrConversion(
                        Long.parseLong(rootJsonObject.optString("database_timeStamp")), "hh:mm a MM-dd-yyyy"));
                // URLs are built by plain concatenation of the base prefix and the file name with
                // no separator added; for example, prefix "x/" and name "y.png" give "x/y.png".
                savedCardModel.setImagePath(rootJsonObject.optString("deck_url") +
                        rootJsonObject.getJSONArray("decks_cardselction").getJSONObject(0).optString("image"));
                savedCardModel.setCardTitleJson(rootJsonObject.getJSONArray("decks_cardselction").getJSONObject(0).optString("title_of_card"));

                JSONObject deckListObject = rootJsonObject.getJSONObject("deck_list");
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setId(deckListObject.optInt("id"));
                categoryBean.setName(deckListObject.optString("name"));
                categoryBean.setImage(rootJsonObject.optString("deck_url") + deckListObject.optString("image"));
                categoryBean.setBoxImage(rootJsonObject.optString("deck_url") + deckListObject.optString("box_image"));
                categoryBean.setProduct_id(deckListObject.optString("product_id_android"));
                categoryBean.setNameImage(rootJsonObject.optString("deck_url") + deckListObject.optString("name_image"));
                categoryBean.setBackImage(rootJsonObject.optString("deck_url") + deckListObject.optString("back_image"));
                categoryBean.setBackgroundImage(rootJsonObject.optString("deck_url") + deckListObject.getString("background_image"));
                categoryBean.setShorDesc(deckListObject.optString("short_desc"));
                categoryBean.setLongDesc(deckListObject.optString("long_desc"));
                categoryBean.setPublishedDate(deckListObject.optString("published_date"));
                categoryBean.setPublisherName(deckListObject.optString("publisher_name"));
                categoryBean.setIsbnNumber(deckListObject.optString("isbn_number"));
                categoryBean.setNoOfCard(deckListObject.optInt("no_of_cards"));
                categoryBean.setCardBuyUrl(deckListObject.optString("card_buy_url"));
                savedCardModel.setCategoryBean(categoryBean);
                savedCardModel.setNumberOfCards(rootJsonObject.getJSONArray("decks_cardselction").getJSONObject(0).optInt("no_of_card"));

                // Each entry in cards becomes a CardListingBean whose front image is prefixed with
                // card_url. All of them carry the first card selection's id and are marked as
                // shown.
                JSONArray cardsArray = rootJsonObject.getJSONArray("cards");
                ArrayList<CardListingBean> cardListingBeanList = new ArrayList<>();
                for (int j = 0; j < cardsArray.length(); j++) {
                    CardListingBean cardListingBean = new CardListingBean();
                    JSONObject cardsObject = cardsArray.getJSONObject(j);
                    cardListingBean.setDescription(cardsObject.optString("description"));
                    cardListingBean.setCardTitle(cardsObject.optString("card_title"));
                    cardListingBean.setId(cardsObject.optInt("id"));
                    cardListingBean.setSequenceNo(cardsObject.optInt("seq_number"));
                    cardListingBean.setFrontImage(rootJsonObject.optString("card_url") + cardsObject.optString("front_image"));
                    cardListingBean.setCardSelectionId(rootJsonObject.getJSONArray("decks_cardselction").getJSONObject(0).optInt("id"));
                    cardListingBean.setCardShown(true);
                    cardListingBeanList.add(cardListingBean);
                }

                savedCardModel.setSelectedCardList(cardListingBeanList);
                savedCardList.add(savedCardModel);

            }

            // savedCardList is already the adapter's list, so this call mainly triggers a full
            // redraw.
            adpSavedCardList.refreshList(savedCardList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish explicitly, then replaces the default exit transition with a fade.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Shared click handler for the back button and the row views; the row cases read the
     * SavedCardModel that the adapter stored as the view's tag.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibPageBack:
                onBackPressed();
                break;

            case R.id.ib_delete:
                SavedCardModel savedCardModel = (SavedCardModel) view.getTag();
                // The stored record is deleted by its database id, and the list entry by its bound
                // position. With rows A at 0 and B at 1, deleting B removes index 1 and reports
                // removal at 1.
                dbAdapter.deleteSavedCard(savedCardModel.getDatabaseId());
                savedCardList.remove(savedCardModel.getPosition());
                adpSavedCardList.notifyItemRemoved(savedCardModel.getPosition());
                // The full refresh after notifyItemRemoved rebinds the rows shown, which rewrites
                // their models' positions to the new indexes.
                adpSavedCardList.refreshList(savedCardList);
                // An emptied list closes the screen rather than showing the no-card message.
                if(savedCardList.size() == 0)
                    onBackPressed();
                break;

            case R.id.lin_savedCard:
                SavedCardModel model = (SavedCardModel)view.getTag();
                // The cast to ArrayList holds because setSelectedCardList accepts only an
                // ArrayList, which lets the chosen cards travel as a parcelable list extra.
                startActivitywithFadeInOutAnimation(new Intent(this, SelectedCardActivity.class)
                        .putExtra("numberOfCard",model.getNumberOfCards())
                        .putExtra("categorybean",model.getCategoryBean())
                        .putExtra("cardTitle",model.getCardTitleJson())
                        .putExtra("isFromSavedCardList",true)
                        .putParcelableArrayListExtra("cardBeanList", (ArrayList<? extends Parcelable>)model.getSelectedCardList()),false);
                break;
        }
    }
}
