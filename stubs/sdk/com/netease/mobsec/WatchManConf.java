// Stand-in for the NetEase Yidun SDK's settings.
package com.netease.mobsec;

public class WatchManConf {
    private String channel;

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
    }
}
