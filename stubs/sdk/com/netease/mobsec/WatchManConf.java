// Stand-in for the NetEase Yidun SDK's settings.
package com.netease.mobsec;

import java.util.HashMap;
import java.util.Map;

public class WatchManConf {
    private String channel;
    private final Map<String, String> extraData = new HashMap<>();

    String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCollectApk(boolean collectApk) {
    }

    public void setCollectSensor(boolean collectSensor) {
    }

    public void setExtraData(String key, String value) {
        extraData.put(key, value);
    }
}
