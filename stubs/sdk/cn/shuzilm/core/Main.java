// Stand-in for the shuzilm (digital union) device id SDK: the query id is made from the apiKey and
// the channel. Calls are logged and kept in CALLS.
package cn.shuzilm.core;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Main {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static String apiKey;

    private static void record(String call) {
        Log.i("ShuzilmStub", call);
        CALLS.add(call);
    }

    public static void init(Context context, String key) {
        record("init " + key);
        apiKey = key;
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        record("getQueryID " + channel);
        listener.handler(UUID.nameUUIDFromBytes((apiKey + "/" + channel).getBytes()).toString());
    }
}
