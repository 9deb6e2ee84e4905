// Stand-in for the bytedance Hume SDK, which reads a channel packed into the APK: none is packed here.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
