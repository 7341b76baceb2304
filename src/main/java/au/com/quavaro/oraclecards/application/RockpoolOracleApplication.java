package au.com.quavaro.oraclecards.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application; keeps the running instance for code that has no context of its own, and the one
 * request queue that every web-service call goes through.
 */
public class RockpoolOracleApplication extends Application {
    /**
     * Set in onCreate, so it stays null until the process has created the application.
     */
    private static RockpoolOracleApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static RockpoolOracleApplication getInstance() {
        return instance;
    }

    /**
     * Made on first use and kept for the life of the process, so its dispatcher threads are started
     * once.
     */
    public RequestQueue getRequestQueue() {
        // Checked on each call; a second queue would start a second set of network dispatcher
        // threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
