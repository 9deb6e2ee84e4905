/*
 * Base for per-platform ad trackers whose reporting is gated by server config. On app create it
 * restores the persisted activation and registration flags, and events that arrive before core
 * init succeeds are cached. When the init API succeeds, onInitApiSuc picks a data source from the
 * analytics params, either the first-ever source or the latest one depending on report_type.
 * Source 1 means local control, which activates the tracker and replays the cached events. Source
 * 2 means server control, where server events from the heartbeat drive activation, registration
 * and purchase reports. Subclasses supply the SDK init, the platform id, the report calls and the
 * preference keys that state persists under.
 */
package com.zenvovel.asdk.analytics.control;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.analytics.TrackerManager;
import com.zenvovel.asdk.analytics.control.beat.ServerEvent;
import com.zenvovel.asdk.analytics.control.common.ReportPlatform;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.sp.SpUtils;
import com.zenvovel.asdk.core.util.MapWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class ServerControlTracker extends DefaultTracker {
  /**
   * 激活状态
   */
  protected boolean initialized = false;
  /**
   * true:上报过注册
   */
  protected boolean registered = false;
  /**
   * Stays -1 until onInitApiSuc resolves it; 1 is local control, 2 is server control, and any
   * other value makes this class report nothing.
   */
  protected int dataSource = -1;

  private Activity activity;
  protected Application application;
  /**
   * Holds events seen before core init succeeded; they are replayed only under local control, and
   * the list is emptied after every successful init callback.
   */
  private List<EventData> frontCacheEvents = new ArrayList<>();

  @Override
  public void onApplicationOnCreate(Application application) {
    this.application = application;

    //取激活状态
    boolean isActivated = (boolean) SpUtils.get(application, getSpKeyInitialized(), false);
    if (isActivated) {
      //之前激活过，要进行init操作
      exeTrackerInit();
    }

    registered = (boolean) SpUtils.get(application, getSpKeyRegistered(), false);
  }

  @Override
  public void onCreate(final Activity activity) {
    this.activity = activity;
  }

  public void checkAndCacheEventData(EventData eventData) {
    // Caches only while core init has not succeeded; after that the call does nothing.
    if (!CoreCacheHelper.getInstance().isInitSuc()) {
      //未请求到platform_id->data_source,缓存数据,后面控制上报
      printE("缓存前端事件:" + eventData.getEventType());
      frontCacheEvents.add(eventData);
    }
  }

  @Override
  public void onInitApiSuc() {
    //根据analyticsParam做相应处理
    Map<String, Object> analyticsParam = CoreCacheHelper.getInstance().getAnalyticsParam(getAnalyticsParamKey());
    debugLog("analyticsParam:" + MapWrapper.printMap(analyticsParam));
    if (analyticsParam == null) {
      printE("analyticsParam is null,not report event");
      return;
    }
    int newDataSource = MapWrapper.getInt("data_source", analyticsParam, -1);//新数据源;
    int firstDataSource = saveFirstDataSource(newDataSource);//首个数据源
    int reportType = MapWrapper.getInt("report_type", analyticsParam);//上报方式
    debugLog("newDataSource:" + newDataSource + ",firstDataSource:" + firstDataSource + ",reportType:" + reportType);
    // Example: stored first source 1 and new source 2 give 1 (local control) for report_type 1,
    // and 2 for report_type 2 or any other value.
    if (reportType == 1) {
      dataSource = firstDataSource;
      debugLog("use firstDataSource:" + dataSource);
    } else if (reportType == 2) {
      dataSource = newDataSource;
      debugLog("use newDataSource:" + dataSource);
    } else {
      dataSource = newDataSource;
      debugLog("other reportType,user newDataSource:" + dataSource);
    }

    // Under server control nothing is reported here; activation waits for a server event in
    // onServerEvent.
    if (dataSource == 1) {
      //本地控制，获取数据成功后，需要激活上报
      reportActivate();
      reportCacheEvents();
    }

    // Cleared even when not replayed, so events cached before init are dropped under server
    // control.
    frontCacheEvents.clear();
  }

  /**
   * Stores the first data source that is not -1 exactly once and afterwards returns the stored
   * value; e.g. stored -1 with new 2 stores and returns 2, while stored 1 with new 2 returns 1.
   */
  private int saveFirstDataSource(int newDataSource) {
    int firstDataSource = (int) SpUtils.get(application, getSpKeyFirstDataSource(), -1);//首个数据源
    if (firstDataSource == -1 && newDataSource != -1) {
      //如果未保存过，同时当前接口返回了,则存储
      firstDataSource = newDataSource;
      SpUtils.put(application, getSpKeyFirstDataSource(), firstDataSource);
      debugLog("save first data source:" + firstDataSource);
    }
    return firstDataSource;
  }

  @Override
  public void onServerEvent(JSONArray jsonArray) {
    // Events are filtered to this tracker's platform and sorted by order before dispatch; each one
    // is wrapped in try/catch so one failure does not skip the rest.
    if (dataSource == 2) {//服务器控制
      List<ServerEvent> serverEvents = ReportPlatform.getServerEvents(jsonArray, getReportPlatform());
      for (ServerEvent serverEvent : serverEvents) {
        //如果当前广告平台是本通路
        try {
          reportServerEvent(serverEvent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void reportServerEvent(ServerEvent serverEvent) {
    // Action 1 activates, 2 reports registration and 3 reports purchase; actions 2 and 3 activate
    // first if needed, and each action also sends its rpt_ad_* real-time event.
    switch (serverEvent.getAction()) {
      case 1:
        //上报激活
        reportActivate();
        reportAdRptActivate();
        break;
      case 2:
        if (!initialized) {
          //上报之前，先确保激活上报
          reportActivate();
        }

        //上报游戏注册
        reportSeverRegistration(serverEvent);

        // Persisted so onApplicationOnCreate restores it on the next launch.
        registered = true;
        SpUtils.put(application, getSpKeyRegistered(), true);

        reportAdRptRegistration();
        break;
      case 3:
        if (!initialized) {
          //上报之前，先确保激活上报
          reportActivate();
        }

        //上报游戏订单
        reportSeverPurchase(serverEvent);

        reportAdRptPurchase(serverEvent);
        break;
      default:
        break;
    }
  }

  /**
   * 本地控制&&服务器控制，根据server_event的激活动作上报激活
   */
  private void reportActivate() {
    // Once initialized, this returns early, so repeated activate actions from the server have no
    // further effect.
    if (initialized) {
      debugLog("initialized=true ,return");
      return;
    }
    debugLog("reportActivate");
    //执行init操作
    exeTrackerInit();

    SpUtils.put(application, getSpKeyInitialized(), true);
    // The activity from onCreate is replayed through onResume so the current page is reported
    // right after init.
    if (activity != null) {
      //激活时已经有了activity信息，需要触发
      onResume(activity);
    }
  }

  private void reportAdRptActivate() {
    try {
      EventData eventData = new EventData("rpt_ad_activate", "rpt_ad_activate");
      TrackerManager.getInstance().onRealTimeEvent(eventData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void reportAdRptRegistration() {
    try {
      EventData eventData = new EventData("rpt_ad_register", "rpt_ad_register");
      TrackerManager.getInstance().onRealTimeEvent(eventData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void reportAdRptPurchase(ServerEvent serverEvent) {
    try {
      EventData eventData = new EventData("rpt_ad_purchase", "rpt_ad_purchase");
      eventData.setEventParams(serverEvent.getParams());
      TrackerManager.getInstance().onRealTimeEvent(eventData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void exeTrackerInit() {
    // The flag is set before trackerInit runs, so a nested call during init does not initialize
    // twice.
    if (!initialized) {
      debugLog("exe tracker init");
      initialized = true;
      trackerInit();
    } else {
      debugLog("tracker initialized，return");
    }
  }

  /**
   * 上报前端缓存的event
   */
  private void reportCacheEvents() {
    // Replays in arrival order; only game_register, enter_game and pay_success are forwarded, and
    // any other type is skipped.
    if (frontCacheEvents.size() > 0) {
      for (EventData eventData : frontCacheEvents) {
        debugLog("发送前端缓存事件：" + eventData.getEventType());
        switch (eventData.getEventType()) {
          case "game_register"://注册游戏
            onGameRegistration(eventData);
            break;
          case "enter_game"://进入游戏
            onEnterGame(eventData);
            break;
          case "pay_success"://支付成功
            onPaySuccess(eventData);
            break;
          default:
            break;
        }
      }
    }
  }

  protected abstract String getAnalyticsParamKey();

  /**
   * 上报服务器[注册事件]
   */
  protected abstract void reportSeverRegistration(ServerEvent serverEvent);

  /**
   * 上报服务器[订单事件]
   */
  protected abstract void reportSeverPurchase(ServerEvent serverEvent);

  /**
   * 初始化
   */
  protected abstract void trackerInit();

  /**
   * 平台id：1：抖音；2：快手；3：广点通；4：微博
   *
   * @return 平台id
   */
  protected abstract int getReportPlatform();

  protected abstract String getSpKeyInitialized();

  protected abstract String getSpKeyRegistered();

  protected abstract String getSpKeyFirstDataSource();

  public void debugLog(String log) {
    // Each line is prefixed with the analytics param key to tell trackers apart in shared logs.
    LogUtils.d(getAnalyticsParamKey() + "->" + log);
  }

  public void printE(String log) {
    LogUtils.printE(getAnalyticsParamKey() + "->" + log);
  }
}
