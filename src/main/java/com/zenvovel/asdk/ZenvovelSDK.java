package com.zenvovel.asdk;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.analytics.TrackerManager;
import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.function.FunctionManager;

import org.json.JSONObject;

/**
 * The game's entry point: start the SDK from Application.onCreate, then pass on the activity's
 * lifecycle.
 */
public class ZenvovelSDK {

    /**
     * Trackers start before functions: the toutiao tracker may replace the sub-pack id that the
     * function plugins read.
     */
    public static void onApplicationOnCreate(Application application, JSONObject config) {
        // AppMsgHelper goes first because getPackageName fails until it has a context. config must
        // not be null, since the helpers read it directly.
        AppMsgHelper.getInstance().init(application);
        // Params and addresses are set before the managers start, because the init request reads
        // the sub-pack id and the base URL.
        AppParamsHelper.getInstance().init(config);
        NetHelper.getInstance().init(config);
        TrackerManager.getInstance().onApplicationOnCreate(application, config.optJSONObject("trackers"));
        FunctionManager.getInstance().onApplicationOnCreate(application, config.optJSONObject("functions"));
    }

    /**
     * Trackers see each activity before the function plugins. Only trackers get resume and pause.
     */
    public static void onCreate(Activity activity) {
        TrackerManager.getInstance().onCreate(activity);
        FunctionManager.getInstance().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        TrackerManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        TrackerManager.getInstance().onPause(activity);
    }
}
