// Stand-in for the NetEase Yidun anti-cheat SDK: init succeeds (200) when a product number is
// given, then each token request answers 200 with a fresh token. Calls are logged and kept in CALLS.
package com.netease.mobsec;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchMan {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static boolean initialised;

    private static void record(String call) {
        Log.i("WatchManStub", call);
        CALLS.add(call);
    }

    public static void init(Context context, String productNumber, WatchManConf conf, InitCallback callback) {
        record("init " + productNumber + " channel=" + conf.getChannel());
        if (!TextUtils.isEmpty(productNumber)) {
            initialised = true;
            callback.onResult(200, "ok");
        } else {
            callback.onResult(1002, "productNumber is empty");
        }
    }

    public static void setSeniorCollectStatus(boolean status) {
        record("setSeniorCollectStatus " + status);
    }

    public static void getTokenAsync(int timeout, GetTokenCallback callback) {
        record("getTokenAsync " + timeout);
        if (initialised) {
            callback.onResult(200, "", "yd-" + UUID.randomUUID());
        } else {
            callback.onResult(1001, "not initialised", null);
        }
    }
}
