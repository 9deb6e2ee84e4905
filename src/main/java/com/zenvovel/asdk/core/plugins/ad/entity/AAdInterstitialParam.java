/*
 * Carries the options for showing an interstitial ad: a scenario string, whether it is video and
 * full screen, and the AInterstitialListener to notify, each with a plain getter and setter and
 * starting as null or false.
 */
package com.zenvovel.asdk.core.plugins.ad.entity;

import com.zenvovel.asdk.core.plugins.ad.listener.AInterstitialListener;

public class AAdInterstitialParam {
    private String scenario;
    private boolean isVideo;
    private boolean isFullScreen;
    private AInterstitialListener listener;

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public AInterstitialListener getListener() {
        return listener;
    }

    public void setListener(AInterstitialListener listener) {
        this.listener = listener;
    }

}
