/*
 * One Gson shared by all callers; Gson instances are thread-safe.
 */
package com.zenvovel.asdk.core.util;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
