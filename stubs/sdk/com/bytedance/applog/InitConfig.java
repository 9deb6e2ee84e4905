// Stand-in for the bytedance AppLog SDK's init settings.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    String getAid() {
        return aid;
    }

    String getChannel() {
        return channel;
    }

    /**
     * These setters ignore their values, unlike the real InitConfig.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }
}
