/*
 * Appends fixed paths to the tracker base URL, read on each call, so that base must end with a
 * slash.
 */
package com.zenvovel.asdk.track.common;

import com.zenvovel.asdk.core.net.NetHelper;

public class UrlHelper {

    public static String heartbeat() {
        return NetHelper.getInstance().getTrackerBaseUrl() + "api/track/heartbeat";
    }

    public static String event() {
        return NetHelper.getInstance().getTrackerBaseUrl() + "api/track/event";
    }
}
