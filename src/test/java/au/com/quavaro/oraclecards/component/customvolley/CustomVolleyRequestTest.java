package au.com.quavaro.oraclecards.component.customvolley;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomVolleyRequestTest {

    private static List<String> errorsOf(int method, String url) {
        List<String> errors = new ArrayList<>();
        new CustomVolleyRequest(RuntimeEnvironment.getApplication(), method, url, new JSONObject(), new CustomVolleyCallbackListener() {
            @Override
            public void volleySuccessResponse(JSONObject jsonObject) {
            }

            @Override
            public void volleyErrorResponse(VolleyError error) {
            }

            @Override
            public void volleyRequestError(String message) {
                errors.add(message);
            }
        });
        return errors;
    }

    @Test
    public void anUnknownMethodOrAMissingUrlIsRefusedBeforeAnyRequest() {
        String badMethod = "Please provide correct Request method.";
        String badUrl = "Please provide correct URL.";
        assertEquals(List.of(badMethod), errorsOf(CustomVolleyRequest.Method.GET - 1, "https://ws.example/api/card"));
        assertEquals(List.of(badMethod), errorsOf(CustomVolleyRequest.Method.PATCH + 1, "https://ws.example/api/card"));
        assertEquals(List.of(badUrl), errorsOf(CustomVolleyRequest.Method.POST, null));
        assertEquals(List.of(badUrl), errorsOf(CustomVolleyRequest.Method.POST, ""));
    }
}
