/*
 * Every hook is an empty no-op, so a tracker overrides only what it needs. TrackerManager calls
 * setParam first, then onApplicationOnCreate, then onInitApiSuc after the init request succeeds.
 * onServerEvent may arrive on ControlBeat's thread rather than the main thread.
 */
package com.zenvovel.asdk.core.plugins.analytics.api;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of analytics trackers; TrackerManager makes them by class name and hands each one the
 * lifecycle and the game events.
 */
public class DefaultTracker {

    /**
     * Receives null when the tracker's config entry is not a JSON object.
     */
    public void setParam(JSONObject jsonObject) {
    }

    public void onApplicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onGameRegistration(EventData eventData) {
    }

    public void onEnterGame(EventData eventData) {
    }

    public void onLevelUp(EventData eventData) {
    }

    public void onTutorialCompleted(EventData eventData) {
    }

    public void onPayRequest(EventData eventData) {
    }

    public void onPaySuccess(EventData eventData) {
    }

    public void onPaySuccessForSdk(List<SdkPaySuccess> eventDataList) {
    }

    public void reportAdEvent(String event, Map<String, Object> params) {
    }

    /**
     * Called after the init answer is cached, so CoreCacheHelper's token and analytics settings
     * are readable here.
     */
    public void onInitApiSuc() {
    }

    public void onServerEvent(JSONArray jsonArray) {
    }

    /**
     * Logged when the tracker loads. The default is "".
     */
    public String versionName() {
        return "";
    }
}
