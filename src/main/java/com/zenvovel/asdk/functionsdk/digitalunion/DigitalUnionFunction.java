/*
 * Wraps the Main device-identification library as a function plugin. setParam stores the API key,
 * channel and optional message from JSON. onApplicationOnCreate initializes Main with the key.
 * onCreate replaces a blank or "null" channel with the sub-pack id and keeps a weak reference to
 * the activity. getToken asks Main for a query id on that activity and passes it to the
 * TokenCallback with code 0, or reports code 1 when the activity is gone or anything throws.
 * addAntiWatcherItem registers an item named "shumeng" whose event runs getToken and whose combine
 * step sends the token with os "android".
 */
package com.zenvovel.asdk.functionsdk.digitalunion;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.function.api.DefaultFunction;
import com.zenvovel.asdk.core.plugins.function.entity.AntiWatcherItem;
import com.zenvovel.asdk.core.plugins.function.entity.CheckStatusInfo;
import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;
import com.zenvovel.asdk.function.FunctionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DigitalUnionFunction extends DefaultFunction {

    private String apiKey;
    private String optMsg;
    private String channel;

    /**
     * Stays null until onCreate runs; getToken then fails on it and the catch reports code 1, so
     * onCreate must come first.
     */
    private WeakReference<Activity> activityWeakReference;

    @Override
    public void setParam(JSONObject param) {
        apiKey = param.optString("apiKey");
        // Android's optString returns "" for a missing key and the text "null" for a JSON null,
        // which is why onCreate tests for both.
        channel = param.optString("channel");
        this.optMsg = param.optString("optMsg");
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        Main.init(application, apiKey);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        if (TextUtils.isEmpty(channel) || "null".equals(channel)){
            channel = AppParamsHelper.getInstance().getSubPackId();
            LogUtils.d("channel is empty or null,set subPackId:"+channel);
        }
        activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public String versionName() {
        return "DigitalUnionFunction_7.5.1_R1";
    }

    @Override
    public void getToken(TokenCallback tokenCallback) {
        try {
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                tokenCallback.onResult(1, "activity is null", null);
                return;
            }
            // The query id comes back through the Listener rather than as a return value, so
            // tokenCallback gets code 0 only once Main calls handler.
            Main.getQueryID(activity, channel, optMsg, 1, new Listener() {
                @Override
                public void handler(String queryId) {
                    tokenCallback.onResult(0, "", queryId);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            tokenCallback.onResult(1, "activity is null", null);
        }
    }

    @Override
    public void addAntiWatcherItem() {
        AntiWatcherItem item = new AntiWatcherItem.Builder().connectName("shumeng").event(new AntiWatcherItem.AntiWatcherEvent() {
            @Override
            public void doEvent(TokenCallback tokenCallback) {
                getToken(tokenCallback);
            }

            @Override
            public Map<String, Object> combine(CheckStatusInfo status) {
                Map<String, Object> info = new HashMap<>();
                info.put("token", status.getToken());
                info.put("os", "android");
                return info;
            }
        }).build();

        FunctionManager.getInstance().addAntiWatcherItem(item);
    }
}
