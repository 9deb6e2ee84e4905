/*
 * Forwards game and payment events to the AppLog SDK through GameReportHelper and AppLog, with
 * settings read in setParam and the SDK started in trackerInit. Most event methods report only
 * when the inherited dataSource equals 1. Otherwise, registration and payment success go to
 * checkAndCacheEventData, and other events are dropped. Amounts arrive in cents and are converted
 * to whole yuan. Any positive amount under one yuan is raised to 1, and the result is capped at
 * maxAmountYuan when that is positive. Server-side registration and purchase events come through
 * the reportSever methods and are reported without the dataSource check.
 */
package com.zenvovel.asdk.trackersdk.toutiao;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.zenvovel.asdk.analytics.control.ServerControlTracker;
import com.zenvovel.asdk.analytics.control.beat.ServerEvent;
import com.zenvovel.asdk.analytics.control.common.ReportPlatform;
import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkPaySuccess;
import com.zenvovel.asdk.core.util.MapWrapper;
import com.zenvovel.asdk.core.util.NumberUtil;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条数据上报
 */

public class TouTiaoTracker extends ServerControlTracker {
    private String channel = null;

    private String aid;
    private int maxAmountYuan;

    @Override
    public void setParam(JSONObject jsonObject) {
        if (jsonObject == null) {
            printE("setParam,param is null return");
            return;
        }
        //获取 渠道号 如果为空 设置为 default
        this.channel = jsonObject.optString("channel");
        // optString returns an empty string for a missing key, so a missing or empty channel
        // becomes "default".
        this.channel = TextUtils.isEmpty(this.channel) ? "default" : this.channel;
        aid = jsonObject.optString("aid");

        // A value of 0 or below turns the payment cap off, because each client-side amount path
        // applies it only when positive.
        maxAmountYuan = NumberUtil.parseInteger(jsonObject.optString("maxAmountYuan"));

        debugLog("setParam,aid:" + aid + ",channel:" + channel + ",maxAmountYuan:" + maxAmountYuan);
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        // The id HumeSDK reads from the installed package replaces the sub-pack id only when
        // non-empty, and this is done before the inherited startup logic runs.
        String subId = HumeSDK.getChannel(application);
        LogUtils.printI("头条HumeSDK->channel=" + subId);
        if (!TextUtils.isEmpty(subId)) {
            AppParamsHelper.getInstance().setSubPackId(subId);
        }
        super.onApplicationOnCreate(application);
    }

    @Override
    public void onGameRegistration(EventData eventData) {
        // Unless dataSource is 1, the event is handed to checkAndCacheEventData and nothing is
        // reported here.
        if (dataSource != 1) {
            checkAndCacheEventData(eventData);
            return;
        }

        if (eventData == null) {
            printE("onGameRegistration,eventData is null.return");
            return;
        }

        if (eventData.getRoleInfo() == null) {
            printE("onGameRegistration,eventData.roleInfo is null,return");
            return;
        }

        // Reports a registration followed by role creation with the role's id; both depend on the
        // role info checked above.
        GameReportHelper.onEventRegister("GAME", true);
        GameReportHelper.onEventCreateGameRole(eventData.getRoleInfo().getRoleId());
        debugLog("onGameRegistration");
    }

    @Override
    public void onEnterGame(EventData eventData) {
        // Login is also reported once the tracker is registered, even when dataSource is not 1.
        if (registered || dataSource == 1) {
            GameReportHelper.onEventLogin("onEnterGame", true);
            debugLog("onEnterGame");
        }
    }


    @Override
    public void onLevelUp(EventData eventData) {
        if (dataSource == 1) {
            if (eventData == null) {
                printE("onLevelUp,eventData is null.return");
                return;
            }
            if (eventData.getRoleInfo() == null) {
                printE("onLevelUp,eventData.getRoleInfo is null,return");
                return;
            }

            GameReportHelper.onEventUpdateLevel(NumberUtil.parseInteger(eventData.getRoleInfo().getRoleLevel()));
            debugLog("onLevelUp");
        }
    }

    @Override
    public void onTutorialCompleted(EventData eventData) {
        if (dataSource == 1) {
            if (eventData == null) {
                printE("onLevelUp,eventData is null.return");
                return;
            }
            if (eventData.getEventParams() == null) {
                printE("onLevelUp,eventData.getEventParams is null,return");
                return;
            }
            // Only the completedId parameter is sent; the other quest fields are passed as empty
            // strings or zero.
            GameReportHelper.onEventQuest(MapWrapper.getStr("completedId", eventData.getEventParams()), "", "", 0, true, "");
            debugLog("onTutorialCompleted");
        }
    }

    @Override
    public void onPayRequest(EventData eventData) {
        if (dataSource == 1) {
            if (eventData == null) {
                debugLog("onPayRequest,eventData is null.return");
                return;
            }
            if (eventData.getEventParams() == null) {
                debugLog("onPayRequest,eventData.eventParams is null.return");
                return;
            }
            // Integer division drops the remainder. For example, 250 cents gives 2, and 50 cents
            // gives 0, which is raised to 1. Zero or negative input stays 0. With maxAmountYuan
            // set to 1, the 2 becomes 1.
            int currency_amount = MapWrapper.getInt("currency_amount", eventData.getEventParams());
            //客户端传过来的金额以分为单位，头条上报按元
            int amount = currency_amount / 100;
            //小于1元的全部按照1元上报
            amount = amount <= 1 && currency_amount > 0 ? 1 : amount;
            if (maxAmountYuan > 0) {
                amount = Math.min(amount, maxAmountYuan);
            }

            String product_name = MapWrapper.getStr("product_name", eventData.getEventParams());
            String product_id = MapWrapper.getStr("product_id", eventData.getEventParams());
            int product_num = MapWrapper.getInt("product_num", eventData.getEventParams());
            String currency_type = MapWrapper.getStr("currency_type", eventData.getEventParams());

            // Reported as a checkout with the converted yuan amount, while product_num and
            // currency_type are taken straight from the params.
            GameReportHelper.onEventCheckOut("gameProduct", product_name, product_id, product_num, true, "", currency_type, true, amount);
            debugLog("onPayRequest,amount:" + amount + ",num:" + product_num);
        }
    }

    @Override
    public void onPaySuccessForSdk(List<SdkPaySuccess> eventDataList) {
        if (dataSource == 1) {
            // Each entry has its own try, so one failing entry does not stop the rest. The same
            // cents-to-yuan rule applies: 199 gives 1 and 1999 gives 19.
            for (SdkPaySuccess e : eventDataList) {
                try {
                    int amount = e.getAmount() / 100;
                    //小于1元的全部按照1元上报
                    amount = amount < 1 && e.getAmount() > 0 ? 1 : amount;
                    if (maxAmountYuan > 0) {
                        amount = Math.min(amount, maxAmountYuan);
                    }
                    GameReportHelper.onEventPurchase("gameProduct", e.getProduct_name(), e.getProduct_id(),
                            e.getNumber(), "", e.getCurrency_code(), true, amount);
                    debugLog("onPaySuccessForSdk,amount:" + amount + ",num:" + e.getNumber());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reportAdEvent(String event, Map<String, Object> params) {
        if (dataSource == 1) {
            debugLog(event);
            // Every map entry is copied into the JSON payload. A value JSONObject rejects is
            // skipped with a stack trace while the others are still sent. A null or empty map
            // sends an empty object.
            JSONObject json = new JSONObject();
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    try {
                        json.put(key, params.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            AppLog.onEventV3(event, json);
        }
    }

    @Override
    public void onPaySuccess(EventData eventData) {
        // Same dataSource gate as in onGameRegistration.
        if (dataSource != 1) {
            checkAndCacheEventData(eventData);
            return;
        }

        // The conversion and the report share one try, so a null eventData or any thrown error
        // skips this payment instead of reaching the caller.
        try {
            int currency_amount = MapWrapper.getInt("currency_amount", eventData.getEventParams());

            int amount = MapWrapper.getInt("currency_amount", eventData.getEventParams()) / 100;
            //小于1元的全部按照1元上报
            amount = amount < 1 && currency_amount > 0 ? 1 : amount;
            if (maxAmountYuan > 0) {
                amount = Math.min(amount, maxAmountYuan);
            }
            GameReportHelper.onEventPurchase("gameProduct",
                    MapWrapper.getStr("product_name", eventData.getEventParams()),
                    MapWrapper.getStr("product_id", eventData.getEventParams()),
                    MapWrapper.getInt("product_num", eventData.getEventParams()),
                    "", MapWrapper.getStr("currency_type", eventData.getEventParams()),
                    true, amount);
            debugLog("onPaySuccess,amount:" + amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle calls reach AppLog once the tracker is initialized, or whenever dataSource is
        // 1.
        if (initialized || dataSource == 1) {
            AppLog.onResume(activity);
            debugLog("onResume");
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (initialized || dataSource == 1) {
            AppLog.onPause(activity);
            debugLog("onPause");
        }
    }

    @Override
    public String getSpKeyInitialized() {
        return "zenvovel_asdk_tout_tiao_initialized";
    }

    @Override
    public String getSpKeyRegistered() {
        return "zenvovel_asdk_tout_tiao_registered";
    }

    @Override
    public String getSpKeyFirstDataSource() {
        return "zenvovel_asdk_tout_tiao_first_data_source";
    }

    @Override
    public String getAnalyticsParamKey() {
        return "toutiao";
    }

    @Override
    public int getReportPlatform() {
        return ReportPlatform.TOU_TIAO;
    }

    @Override
    public void trackerInit() {
        debugLog("头条初始化");
        //渠道号通过参数传入，初始化时交给头条
        InitConfig config = new InitConfig(aid, this.channel);
        config.setUriConfig(0);
        //logger设置
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                if (AppParamsHelper.getInstance().isLogDebug()) {
                    if (s != null) {
                        LogUtils.d(s, throwable);
                    }
                }
            }
        });
        //  是否在初始化时开启Game Report功能
        config.setEnablePlay(true);
        // application is the inherited field; AppLog.init starts the SDK with the config built
        // above.
        AppLog.init(application, config);
    }

    @Override
    public void reportSeverRegistration(ServerEvent e) {
        debugLog("reportSeverRegistration");
        // The ServerEvent's contents are not used; only a registration is reported.
        GameReportHelper.onEventRegister("GAME", true);
    }

    @Override
    public void reportSeverPurchase(ServerEvent e) {
        Map<String, Object> params = e.getParams();
        debugLog("params:" + MapWrapper.printMap(params));
        // Math.ceil rounds any fraction up, so 12.3 becomes 13 and 0.2 becomes 1, and only amounts
        // of 0 or below are rejected next. Unlike the client-side paths, no maxAmountYuan cap
        // applies here.
        int amount = (int) Math.ceil(MapWrapper.getDouble("p_amount", params));
        debugLog("转换后的金额amount:" + amount);

        if (amount <= 0) {
            printE("金额小于等于0，return");
            return;
        }

        debugLog("reportSeverPurchase");
        // The quantity is always reported as 1 for server purchases.
        GameReportHelper.onEventPurchase("gameProduct", MapWrapper.getStr("p_name", params),
                MapWrapper.getStr("p_id", params), 1,
                "", MapWrapper.getStr("p_currency_code", params), true
                , amount);
    }

    @Override
    public String versionName() {
        return "TouTiaoTrackerSDK_5.3.0_R1";
    }
}
