/*
 * Sends a periodic heartbeat on one dedicated background thread: start() schedules a repeating
 * task on a Handler bound to that thread, and each tick calls sendHeartbeat(). Each heartbeat
 * posts the server, user and role ids cached by setRoleInfo, plus the ssid returned by the
 * previous successful response, so the ssid is carried from one beat to the next. One shared
 * instance holds all of this state, and a failed post hands its response code to the tracker's
 * token check.
 */
package com.zenvovel.asdk.track.heartbeat;

import android.os.Handler;
import android.os.HandlerThread;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.common.UrlHelper;
import com.zenvovel.asdk.track.entity.game.RoleInfo;

import org.json.JSONObject;

/**
 * Tracker 定时心跳上报
 */

public class TrackerHeartbeat {

    /**
     * Delay between beats in milliseconds: 60 * 1000 = 60000, one minute, which is also the wait
     * before the first beat.
     */
    private static final int DEFAULT_INTERVAL = 60 * 1000;

    private String serverId;
    private String userId;
    private String roleId;
    private String ssid;

    private TrackerHeartbeatInfo heartbeat;

    private HandlerThread handlerThread = new HandlerThread("TrackerHeartbeatHandlerThread");

    private Handler handler;

    private Runnable runnable;

    private TrackerHeartbeat() {
        // The thread must be running before getLooper() is called, since only a started thread has
        // a looper to hand over; every heartbeat task then runs on this thread.
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public static TrackerHeartbeat getInstance() {
        return HeartBeatManagerHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance() call, so the instance and its thread
     * are created once and lazily, and JVM class initialization makes that creation thread-safe.
     */
    public static final class HeartBeatManagerHolder {
        private static final TrackerHeartbeat instance = new TrackerHeartbeat();
    }

    /**
     * 开始发送心跳
     */
    public void start() {
        // Cancels the earlier loop so calling start() twice restarts the timer instead of doubling
        // the beats.
        if (runnable != null) {
            this.handler.removeCallbacks(this.runnable);
            runnable = null;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposting before sending queues the next tick first, so the one-minute spacing
                // is counted from the start of each run.
                handler.postDelayed(this, DEFAULT_INTERVAL);
                sendHeartbeat();
            }
        };
        // The first heartbeat goes out after one full interval, not immediately.
        this.handler.postDelayed(runnable, DEFAULT_INTERVAL);
    }

    /**
     * 停止心跳发送
     */
    public void stop() {
        if (runnable != null) {
            this.handler.removeCallbacks(this.runnable);
            runnable = null;
        }
    }

    /**
     * 设置角色信息
     */
    public void setRoleInfo(RoleInfo roleInfo) {
        // A null roleInfo keeps the ids from the previous call.
        if (roleInfo == null) {
            LogUtils.printE("roleInfo is null,return");
            return;
        }
        this.serverId = roleInfo.getServerId();
        this.userId = roleInfo.getUserId();
        this.roleId = roleInfo.getRoleId();

    }

    /**
     * 发送上报消息
     */
    public void sendHeartbeat() {
        // One info object is reused and refilled each time; ssid is null until a response has
        // supplied one.
        if (this.heartbeat == null) {
            this.heartbeat = new TrackerHeartbeatInfo();
        }
        this.heartbeat.set_ssid_(ssid);
        this.heartbeat.setServer_id(serverId);
        this.heartbeat.setUser_id(userId);
        this.heartbeat.setRole_id(roleId);
        OkHttpUtil.postJsonSyncAes(UrlHelper.heartbeat(), GsonHelper.getGson().toJson(this.heartbeat), ZenvovelTracker.getInstance().getCommonHeader(), new OkHttpUtil.HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // optString gives an empty string when the key is absent, so a response
                    // without _ssid_ clears the value sent with the next beat.
                    ssid = jsonObject.optString("_ssid_");
                } else {
                    LogUtils.d("Tracker心跳返回数据为空");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("Tracker心跳上报失败,code:" + code + ",msg:" + msg);
                //检测token 是否失效
                ZenvovelTracker.getInstance().checkTokenValid(code);
            }
        });
    }

    public String getSsid() {
        return this.ssid;
    }

}
