package com.zenvovel.asdk.core.plugins.function.api;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;

import org.json.JSONObject;

/**
 * Base of function plugins; FunctionManager makes them by class name and drives them.
 */
public class DefaultFunction {

    /**
     * Empty bodies let a plugin override only what it needs. param may be null.
     */
    public void setParam(JSONObject param) {
    }

    public void onApplicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public String versionName() {
        return "";
    }

    /**
     * The default never calls tokenCallback, so a caller waiting on it gets no answer.
     */
    public void getToken(TokenCallback tokenCallback) {
    }

    public void addAntiWatcherItem() {
    }
}
