/*
 * Tests CustomVolleyRequest, whose constructor alone validates the method and URL, checks
 * connectivity and sends, reporting through one of three listener callbacks. The send helper
 * records every callback in order, so a list with one entry means exactly one callback fired.
 * Network state is faked through the ConnectivityManager shadow. The live test uses TestSupport's
 * web service and counts Volley dispatchers to show that a second request reuses the existing
 * queue.
 */
package au.com.quavaro.oraclecards.component.customvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import au.com.quavaro.oraclecards.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CustomVolleyRequestTest {

    /** What the listener heard, one entry a callback. */
    private static List<Object> send(Context context, int method, String url, JSONObject body) {
        // Each callback appends what it received, so the assertions can see both the order and the
        // number of callbacks.
        List<Object> heard = new ArrayList<>();
        // No separate send call follows, so constructing the request is what starts it.
        new CustomVolleyRequest(context, method, url, body, new CustomVolleyCallbackListener() {
            @Override
            public void volleySuccessResponse(JSONObject jsonObject) {
                heard.add(jsonObject);
            }

            @Override
            public void volleyErrorResponse(VolleyError error) {
                heard.add(error);
            }

            @Override
            public void volleyRequestError(String message) {
                heard.add(message);
            }
        });
        return heard;
    }

    /** Wi-Fi and mobile, named as on a device (Robolectric's own network infos have no type name). */
    private static void networks(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both the detailed state and the coarse state follow the flag, so each network is
            // wholly up or wholly down.
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // NetworkInfo offers no public setter for the type name, hence the reflective write.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            // Registered per type, replacing any info an earlier call stored for that type.
            shadowOf(connectivity).setNetworkInfo(type, info);
        }
    }

    private static List<Object> errorsOf(int method, String url) {
        // Uses an empty body and the application context; only the method and URL vary in these
        // checks.
        return send(RuntimeEnvironment.getApplication(), method, url, new JSONObject());
    }

    @Test
    public void anUnknownMethodOrAMissingUrlIsRefusedBeforeAnyRequest() {
        String badMethod = "Please provide correct Request method.";
        String badUrl = "Please provide correct URL.";
        // One code below GET and one above PATCH test both ends of the accepted method codes; each
        // refusal is the only callback heard.
        assertEquals(List.of(badMethod), errorsOf(CustomVolleyRequest.Method.GET - 1, "https://ws.example/api/card"));
        assertEquals(List.of(badMethod), errorsOf(CustomVolleyRequest.Method.PATCH + 1, "https://ws.example/api/card"));
        // Null and empty URLs fail the same check and give the same message.
        assertEquals(List.of(badUrl), errorsOf(CustomVolleyRequest.Method.POST, null));
        assertEquals(List.of(badUrl), errorsOf(CustomVolleyRequest.Method.POST, ""));
    }

    @Test
    public void aGetWithoutABodyIsAnsweredAndRequestsShareOneQueue() {
        // The service is started before anything is sent, so the real GET has somewhere to go.
        TestSupport.startWebService();
        networks(true);
        String url = "https://deckservice.example/ws/deck-list";
        // A GET passes null as its body.
        List<Object> first = send(RuntimeEnvironment.getApplication(), CustomVolleyRequest.Method.GET, url, null);
        // Answers arrive asynchronously, so the test polls instead of asserting at once.
        TestSupport.waitUntil("the first answer", () -> !first.isEmpty());
        // The deck list reply from the service contains a buynew key.
        assertTrue(((JSONObject) first.get(0)).has("buynew"));
        // Read only after the first answer, when the queue already exists.
        long dispatchers = TestSupport.volleyDispatchers();

        List<Object> second = send(RuntimeEnvironment.getApplication(), CustomVolleyRequest.Method.GET, url, null);
        TestSupport.waitUntil("the second answer", () -> !second.isEmpty());
        // An unchanged count means the second request created no new queue.
        assertEquals(dispatchers, TestSupport.volleyDispatchers());
    }

    @Test
    public void offlineTheListenerHearsANoConnectionError() {
        // Both Wi-Fi and mobile report disconnected.
        networks(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<Object> heard = send(activity, CustomVolleyRequest.Method.POST, "https://ws.example/api/card", new JSONObject());
        // Checked straight after construction with no wait, so the offline error is delivered
        // synchronously and exactly once.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof NoConnectionError);
    }
}
