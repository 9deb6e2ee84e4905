/*
 * Wraps the WatchMan library as a function plugin. setParam reads the channel, the product number
 * and two collection flags that default to false. onApplicationOnCreate builds a WatchManConf from
 * them, using the sub-pack id when the channel is empty. onCreate hands that conf to
 * WatchMan.init, so onApplicationOnCreate must run first, and only an init result of 200 sets
 * isInit. Token requests switch senior collection on for the call, put it back to isCollectSensor
 * afterwards, and relay WatchMan's code, message and token unchanged. addAntiWatcherItem registers
 * an item named "yidun" whose combine step adds account, package name and event to the token.
 */
package com.zenvovel.asdk.functionsdk.yidun;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.function.api.DefaultFunction;
import com.zenvovel.asdk.core.plugins.function.entity.AntiWatcherItem;
import com.zenvovel.asdk.core.plugins.function.entity.CheckStatusInfo;
import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.function.FunctionManager;
import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NeteasyYiDunFunction extends DefaultFunction {

    private String channel;
    private String productNumber;
    private WatchManConf conf;
    /**
     * Written only from WatchMan's init callback and only for code 200; until then token requests
     * that reach the check report code 4.
     */
    private boolean isInit = false;
    private boolean isCollectApk;
    /**
     * Resting value for senior collection, restored after every token request.
     */
    private boolean isCollectSensor;

    @Override
    public void setParam(JSONObject param) {
        // A null param leaves the strings null and both flags false; the isEmpty check in
        // onApplicationOnCreate still covers the null channel.
        if (param == null) {
            LogUtils.e("setParam,param is null return");
            return;
        }
        channel = param.optString("channel");
        productNumber = param.optString("productNumber");
        isCollectApk = param.optBoolean("isCollectApk", false);
        isCollectSensor = param.optBoolean("isCollectSensor", false);
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        if (TextUtils.isEmpty(channel)) {
           channel= AppParamsHelper.getInstance().getSubPackId();
        }

        // true采集应用列表
        conf = new WatchManConf();
        conf.setChannel(channel);
        conf.setCollectApk(isCollectApk);
        conf.setCollectSensor(isCollectSensor);
        conf.setExtraData("channel", channel);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        WatchMan.init(activity, productNumber, conf, new InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                //code:200成功 其他为错误码，方便定位异常
                if (code != 200) {
                    String info = String.format(Locale.getDefault(), "NeteasyYiDun:code=%d&&msg=%s", code, msg);
                    LogUtils.e(info);
                } else {
                    //更新标记后表明易盾已经初始化成功，可正常采集和获取token
                    isInit = true;
                }
            }
        });
    }

    @Override
    public String versionName() {
        return "NeteasyYiDunFunction_4.4.6.1_R1";
    }

    public void getToken(int why, TokenCallback tokenCallback) {
        // Only why == 200 proceeds; for any other value the method returns without calling
        // tokenCallback.
        if (why == 200) {
            if (isInit) {
                WatchMan.setSeniorCollectStatus(true);
                WatchMan.getTokenAsync(5000, new GetTokenCallback() {
                    @Override
                    public void onResult(int code, String msg, String token) {
                        tokenCallback.onResult(code, msg, token);
                    }
                });
                // Runs as soon as getTokenAsync returns, independent of when the GetTokenCallback
                // fires. For example, with isCollectSensor false, senior collection is true only
                // around the request call and is false again once this line finishes.
                WatchMan.setSeniorCollectStatus(isCollectSensor);
            } else {
                tokenCallback.onResult(4, "plugin init failed.", null);
            }
        }
    }

    /**
     * The overload used by the anti-watcher event; it behaves like getToken(200, callback) but
     * without the code gate.
     */
    @Override
    public void getToken(TokenCallback tokenCallback) {
        if (isInit) {
            WatchMan.setSeniorCollectStatus(true);
            WatchMan.getTokenAsync(5000, new GetTokenCallback() {
                @Override
                public void onResult(int code, String msg, String token) {
                    tokenCallback.onResult(code, msg, token);
                }
            });
            WatchMan.setSeniorCollectStatus(isCollectSensor);
        } else {
            tokenCallback.onResult(4, "plugin init failed.", null);
        }
    }

    @Override
    public void addAntiWatcherItem() {
        AntiWatcherItem item = new AntiWatcherItem.Builder().event(new AntiWatcherItem.AntiWatcherEvent() {
            @Override
            public void doEvent(TokenCallback tokenCallback) {
                getToken(tokenCallback);
            }

            @Override
            public Map<String, Object> combine(CheckStatusInfo status) {
                Map<String, Object> info = new HashMap<>();
                info.put("token", status.getToken());
                info.put("account", status.getAccount());
                // activityId carries the package name from AppMsgHelper, not an activity.
                info.put("activityId", AppMsgHelper.getInstance().getPackageName());
                info.put("target", status.getEvent());
                return info;
            }
        }).connectName("yidun").build();

        FunctionManager.getInstance().addAntiWatcherItem(item);
    }
}
