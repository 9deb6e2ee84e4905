/*
 * Eager singleton that stores the role in the tracker heartbeat and starts it when the game is
 * entered, and that posts each real-time event on the EventHandler worker to the tracker's event
 * URL. Every request carries a header rebuilt from the cached token, package name and sub-pack id,
 * and a 401 failure asks init to run again.
 */
package com.zenvovel.asdk.track;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.init.InitApi;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.track.common.UrlHelper;
import com.zenvovel.asdk.track.entity.game.RoleInfo;
import com.zenvovel.asdk.track.heartbeat.TrackerHeartbeat;
import com.zenvovel.asdk.track.tracker.EventHandler;
import com.zenvovel.asdk.track.tracker.Task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's own tracker: the role heartbeat and the real-time events, sent to the tracker backend.
 */
public class ZenvovelTracker {
    private static final ZenvovelTracker instance = new ZenvovelTracker();

    public static ZenvovelTracker getInstance() {
        return instance;
    }

    /**
     * Built anew on each call, so a token renewed by init reaches the next request.
     */
    public Map<String, String> getCommonHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("token", CoreCacheHelper.getInstance().getToken());
        header.put("package_name", AppMsgHelper.getInstance().getPackageName());
        header.put("sub_pack_id", AppParamsHelper.getInstance().getSubPackId());
        return header;
    }

    public void onEnterGame(RoleInfo roleInfo) {
        TrackerHeartbeat.getInstance().setRoleInfo(roleInfo);
        TrackerHeartbeat.getInstance().start();
    }

    public void onRealTimeEvent(final EventData eventData) {
        // The post is synchronous, so it runs inside the task, off the caller's thread; eventData
        // is turned into JSON only when the task runs.
        EventHandler.instance().executeTask(new Task() {
            @Override
            public void run() {
                OkHttpUtil.postJsonSyncAes(UrlHelper.event(), GsonHelper.getGson().toJson(eventData), getCommonHeader(),
                        new OkHttpUtil.HttpListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                LogUtils.d("real time event sent:" + eventData.getEventType());
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                LogUtils.printE("real time event fail,code:" + code + ",msg:" + msg);
                                // Other failure codes are only logged; the event is not sent
                                // again.
                                checkTokenValid(code);
                            }
                        });
            }
        });
    }

    /**
     * 401: the token has expired, so init is asked again for a new one.
     */
    public void checkTokenValid(int code) {
        // Only exactly 401 triggers the init request; any other code does nothing.
        if (code == 401) {
            InitApi.getInstance().exeNetRequest();
        }
    }
}
