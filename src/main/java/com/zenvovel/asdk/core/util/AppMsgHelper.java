/*
 * Keeps the application context, not the one passed in, so no Activity is held. init must run
 * before getContext or getPackageName is used.
 */
package com.zenvovel.asdk.core.util;

import android.content.Context;

public class AppMsgHelper {
    private static final AppMsgHelper instance = new AppMsgHelper();
    private Context context;

    public static AppMsgHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
