/*
 * Holds the sub-pack id and the debug-log switch read from the SDK config at startup. setSubPackId
 * lets code replace the id later, so readers get the current value only if they call getSubPackId
 * when they need it.
 */
package com.zenvovel.asdk.core.config;

import org.json.JSONObject;

/**
 * The game's settings from the SDK config.
 */
public class AppParamsHelper {
    private static final AppParamsHelper instance = new AppParamsHelper();
    /**
     * Stays "" until init. optString also yields "" when the key is absent.
     */
    private String subPackId = "";
    private boolean logDebug;

    public static AppParamsHelper getInstance() {
        return instance;
    }

    public void init(JSONObject config) {
        subPackId = config.optString("subPackId");
        // False when the key is missing, which keeps the gated LogUtils calls silent.
        logDebug = config.optBoolean("logDebug");
    }

    public String getSubPackId() {
        return subPackId;
    }

    public void setSubPackId(String subPackId) {
        this.subPackId = subPackId;
    }

    public boolean isLogDebug() {
        return logDebug;
    }
}
