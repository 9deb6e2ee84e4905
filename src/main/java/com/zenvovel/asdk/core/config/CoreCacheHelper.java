/*
 * Caches the data object of a successful init answer. The token and per-tracker analytics settings
 * are read from it on demand, and each read gives "" or null before init succeeds.
 */
package com.zenvovel.asdk.core.config;

import com.zenvovel.asdk.core.util.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the init answer: the token and each tracker's analytics settings.
 */
public class CoreCacheHelper {
    private static final CoreCacheHelper instance = new CoreCacheHelper();
    /**
     * Null until InitApi stores an answer. Volatile, because the main thread writes it and other
     * threads may read it.
     */
    private volatile JSONObject initData;

    public static CoreCacheHelper getInstance() {
        return instance;
    }

    public void setInitData(JSONObject data) {
        initData = data;
    }

    public boolean isInitSuc() {
        return initData != null;
    }

    public String getToken() {
        return initData == null ? "" : initData.optString("token");
    }

    /**
     * Returns null when there is no init data, no "analytics" object or no entry for key. Gson
     * reads numbers as Double, so {"a":1} becomes {a=1.0}.
     */
    public Map<String, Object> getAnalyticsParam(String key) {
        JSONObject analytics = initData == null ? null : initData.optJSONObject("analytics");
        JSONObject param = analytics == null ? null : analytics.optJSONObject(key);
        if (param == null) {
            return null;
        }
        return GsonHelper.getGson().fromJson(param.toString(), new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
