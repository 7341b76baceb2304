/*
 * Receives the outcome of a CustomVolleyRequest: a JSON response, a Volley error (also used when
 * offline), or a message when the request is refused before sending.
 */
package au.com.quavaro.oraclecards.component.customvolley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface CustomVolleyCallbackListener
{
    void volleySuccessResponse(JSONObject jsonObject);
    void volleyErrorResponse(VolleyError error);
    void volleyRequestError(String message);
}
