/*
 * Loads the analytics trackers named in the config and fans every lifecycle call, game event and
 * server event out to them. Each config key is a class name that is created by reflection, given
 * its own JSON through setParam and kept in load order. A bad entry is logged and skipped. Once
 * all trackers are loaded, each gets onApplicationOnCreate. A callback is registered with InitApi
 * that calls onInitApiSuc on every tracker and then starts ControlBeat. The list is copy-on-write,
 * so a loop on one thread, such as ControlBeat's, walks a stable snapshot.
 */
package com.zenvovel.asdk.analytics;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.analytics.control.beat.ControlBeat;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.AbstractNetApi;
import com.zenvovel.asdk.core.net.init.InitApi;
import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.track.ZenvovelTracker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the configured trackers and hands each one the lifecycle, the game events and the server
 * events.
 */
public class TrackerManager {
    /**
     * Single shared instance, created eagerly when the class loads.
     */
    private static final TrackerManager instance = new TrackerManager();
    /**
     * Filled only in onApplicationOnCreate; every later fan-out walks it in the order the trackers
     * were added.
     */
    private final List<DefaultTracker> trackers = new CopyOnWriteArrayList<>();

    public static TrackerManager getInstance() {
        return instance;
    }

    /**
     * trackers: {"fully.qualified.TrackerClass": {its setParam JSON}, ...}.
     */
    public void onApplicationOnCreate(Application application, JSONObject trackerConfig) {
        // A null or missing "trackers" object loads no trackers, but the init callback below is
        // still registered.
        Iterator<String> names = trackerConfig == null ? null : trackerConfig.keys();
        while (names != null && names.hasNext()) {
            String name = names.next();
            try {
                // The class needs a public no-arg constructor. A class that is not a
                // DefaultTracker fails the cast, which is caught below.
                DefaultTracker tracker = (DefaultTracker) Class.forName(name).newInstance();
                // optJSONObject gives null when the value is not a JSON object, so setParam must
                // accept null. If setParam throws, the tracker is not added.
                tracker.setParam(trackerConfig.optJSONObject(name));
                trackers.add(tracker);
                LogUtils.printI("tracker loaded:" + tracker.versionName());
            } catch (Exception e) {
                // Catching per entry lets the remaining class names still load after one fails.
                LogUtils.printE("tracker load fail:" + name + "," + e);
            }
        }
        // Runs only after every tracker has been created and configured, so no tracker sees this
        // call before the others exist.
        for (DefaultTracker tracker : trackers) {
            tracker.onApplicationOnCreate(application);
        }
        AbstractNetApi.Callback callback = new AbstractNetApi.Callback() {
            @Override
            protected void onSuccess() {
                for (DefaultTracker tracker : trackers) {
                    tracker.onInitApiSuc();
                }
                // Started after every tracker has had onInitApiSuc, so trackers are ready before
                // any server events arrive.
                ControlBeat.getInstance().start();
            }

            @Override
            protected void onFail(int code, String msg) {
                LogUtils.printE("init fail,code:" + code + ",msg:" + msg);
            }
        };
        callback.setType(AbstractNetApi.Callback.TYPE_FAIL_RETAIN);
        InitApi.getInstance().addCallback(callback);
    }

    public void onCreate(Activity activity) {
        for (DefaultTracker tracker : trackers) {
            tracker.onCreate(activity);
        }
    }

    public void onResume(Activity activity) {
        for (DefaultTracker tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (DefaultTracker tracker : trackers) {
            tracker.onPause(activity);
        }
    }

    public void onGameRegistration(EventData eventData) {
        for (DefaultTracker tracker : trackers) {
            tracker.onGameRegistration(eventData);
        }
    }

    public void onEnterGame(EventData eventData) {
        for (DefaultTracker tracker : trackers) {
            tracker.onEnterGame(eventData);
        }
        // ZenvovelTracker gets only the role info, which is null unless the caller set it on the
        // event.
        ZenvovelTracker.getInstance().onEnterGame(eventData.getRoleInfo());
    }

    public void onLevelUp(EventData eventData) {
        for (DefaultTracker tracker : trackers) {
            tracker.onLevelUp(eventData);
        }
    }

    public void onTutorialCompleted(EventData eventData) {
        for (DefaultTracker tracker : trackers) {
            tracker.onTutorialCompleted(eventData);
        }
    }

    public void onPayRequest(EventData eventData) {
        for (DefaultTracker tracker : trackers) {
            tracker.onPayRequest(eventData);
        }
    }

    public void onPaySuccess(EventData eventData) {
        for (DefaultTracker tracker : trackers) {
            tracker.onPaySuccess(eventData);
        }
    }

    public void onPaySuccessForSdk(List<SdkPaySuccess> eventDataList) {
        for (DefaultTracker tracker : trackers) {
            tracker.onPaySuccessForSdk(eventDataList);
        }
    }

    public void reportAdEvent(String event, Map<String, Object> params) {
        for (DefaultTracker tracker : trackers) {
            tracker.reportAdEvent(event, params);
        }
    }

    /**
     * The rpt list of the control heartbeat, from ControlBeat's thread.
     */
    public void onServerEvent(JSONArray jsonArray) {
        for (DefaultTracker tracker : trackers) {
            tracker.onServerEvent(jsonArray);
        }
    }

    /**
     * Goes only to ZenvovelTracker; none of the loaded trackers see real-time events.
     */
    public void onRealTimeEvent(EventData eventData) {
        ZenvovelTracker.getInstance().onRealTimeEvent(eventData);
    }
}
