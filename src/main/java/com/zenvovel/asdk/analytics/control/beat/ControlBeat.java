/*
 * Singleton heartbeat that posts a beat to the server-control endpoint from its own background
 * thread. Any returned rpt events are handed to TrackerManager and then echoed back as an
 * rpt_result real-time event. start schedules a repeating runnable plus one immediate beat, and
 * stop cancels the repeating one. The interval is 10 seconds until 30 beats have been sent, then
 * 60 seconds.
 */
package com.zenvovel.asdk.analytics.control.beat;

import android.os.Handler;
import android.os.HandlerThread;

import com.zenvovel.asdk.analytics.TrackerManager;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.util.GsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControlBeat {
  private HandlerThread handlerThread;
  private Handler handler;
  private Runnable runnable;
  private ControlBeatInfo heartbeat;
  /**
   * Capped at 30 so it cannot grow without bound; getInterval reads it to switch intervals.
   */
  private int sendNum = 0;//计数到30次后改用长间隔

  private ControlBeat() {
    handlerThread = new HandlerThread("ControlBeatHandlerThread");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  public static final class HeartBeatManagerHolder {
    private static final ControlBeat instance = new ControlBeat();
  }

  public static ControlBeat getInstance() {
    return HeartBeatManagerHolder.instance;
  }

  /**
   * 开启心跳上报
   */
  public void start() {
    // Cancels an earlier loop so calling start twice does not run two loops in parallel.
    if (runnable != null) {
      handler.removeCallbacks(runnable);
      runnable = null;
    }
    runnable = new Runnable() {
      @Override
      public void run() {
        // Reschedules itself before sending, and the interval is recomputed on each run, so the
        // loop slows down once 30 beats have gone out.
        handler.postDelayed(this, getInterval());
        sendHeartbeat();
      }
    };
    handler.postDelayed(runnable, getInterval());

    handler.post(new Runnable() {
      @Override
      public void run() {
        sendHeartbeat();//立即触发一次心跳
      }
    });
  }

  /**
   * 停止心跳上报
   */
  public void stop() {
    if (runnable != null) {
      handler.removeCallbacks(runnable);
      runnable = null;
    }
  }

  public void sendHeartbeat() {
    if (sendNum < 30) {
      sendNum++;
    }

    if (heartbeat == null) {
      heartbeat = new ControlBeatInfo();
    }

    String url = NetHelper.getInstance().getServerControlBaseUrl() + "api/ctrl/beatV2";
    // Every beat sends the same lazily created ControlBeatInfo, serialized with Gson.
    OkHttpUtil.postJsonSyncNone(url, GsonHelper.getGson().toJson(heartbeat), new OkHttpUtil.HttpListener() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        LogUtils.d("ControlBeat success,jsonObject:" + jsonObject);
        parseBeatData(jsonObject);
      }

      @Override
      public void onFailure(int code, String msg) {
        LogUtils.printE("ControlBeat fail,code:" + code + ",msg:" + msg);
      }
    });
  }

  private void parseBeatData(JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    JSONArray rpt = jsonObject.optJSONArray("rpt");
    // A missing or empty rpt array triggers neither dispatch nor the rpt_result report.
    if (rpt != null && rpt.length() > 0) {
      TrackerManager.getInstance().onServerEvent(rpt);
      reportRptResult(rpt);
    }
  }

  private void reportRptResult(JSONArray rpt) {
    try {
      EventData eventData = new EventData("rpt_result", "rpt_result");
      Map<String, Object> map = new HashMap<>();
      map.put("data", rpt.toString());
      eventData.setEventParams(map);
      TrackerManager.getInstance().onRealTimeEvent(eventData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int getInterval() {
    // Example: with sendNum at 0 to 29 the delay is 10000 ms; once it reaches 30 the delay is
    // 60000 ms.
    return sendNum < 30 ? 10000 : 60000;
  }
}
