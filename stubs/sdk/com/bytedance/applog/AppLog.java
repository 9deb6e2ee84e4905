// Stand-in for the bytedance AppLog SDK (the toutiao report SDK), which no registry serves: it logs
// each call and keeps it in CALLS for tests and the example.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AppLog {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    static void record(String call) {
        Log.i("AppLogStub", call);
        CALLS.add(call);
    }

    public static void init(Context context, InitConfig config) {
        record("init aid=" + config.getAid() + " channel=" + config.getChannel());
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3 " + event + " " + params);
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }
}
