package au.com.quavaro.oraclecards.application;

import android.app.Application;

/**
 * The application; keeps the running instance for code that has no context of its own.
 */
public class RockpoolOracleApplication extends Application {
    private static RockpoolOracleApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static RockpoolOracleApplication getInstance() {
        return instance;
    }
}
