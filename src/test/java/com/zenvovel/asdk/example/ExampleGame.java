/*
 * Plays one scripted session against the test server. It starts the SDK with a toutiao tracker and
 * the YiDun, DigitalUnion and sign-in functions, and queues one server report rule. It then goes
 * through init, sign-in, share, checkStatus, registration and payment events, entering the game
 * and one heartbeat, printing each outcome. It asserts nothing and fails only by throwing, for
 * example when a wait times out.
 */
package com.zenvovel.asdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.zenvovel.asdk.SdkTestSupport;
import com.zenvovel.asdk.ZenvovelAuthorize;
import com.zenvovel.asdk.ZenvovelSDK;
import com.zenvovel.asdk.analytics.TrackerManager;
import com.zenvovel.asdk.backend.AsdkServer;
import com.zenvovel.asdk.backend.SignInFunction;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.CheckStatusCallback;
import com.zenvovel.asdk.function.FunctionManager;
import com.zenvovel.asdk.function.auth.entity.AuthorizeInfo;
import com.zenvovel.asdk.function.auth.listener.AuthorizeListener;
import com.zenvovel.asdk.share.ZenvovelShare;
import com.zenvovel.asdk.track.entity.game.RoleInfo;
import com.zenvovel.asdk.track.heartbeat.TrackerHeartbeat;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A game playing through the SDK against the backend stand-in; run it with
 * mvn -B -ntp test -Dtest=ExampleGame.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Filled by the authorize listener; any text ends the sign-in wait.
     */
    private final StringBuilder signIn = new StringBuilder();

    @Test
    public void play() throws Exception {
        // The toutiao analytics param here has data_source 2 and report_type 2; the sign-in plugin
        // is set to scene 1 with uid u-7 and name Tom.
        final AsdkServer server = SdkTestSupport.startSdk(
                new JSONObject("{\"toutiao\":{\"data_source\":2,\"report_type\":2}}"),
                new JSONObject().put("com.zenvovel.asdk.trackersdk.toutiao.TouTiaoTracker", new JSONObject().put("aid", "1001")),
                new JSONObject()
                        .put("com.zenvovel.asdk.functionsdk.yidun.NeteasyYiDunFunction", new JSONObject().put("productNumber", "YD001"))
                        .put("com.zenvovel.asdk.functionsdk.digitalunion.DigitalUnionFunction", new JSONObject().put("apiKey", "key-1"))
                        .put(SignInFunction.class.getName(), new JSONObject().put("platform", "wechat").put("scene", 1)
                                .put("content", "WeChat").put("uid", "u-7").put("name", "Tom")));
        // One report rule for ad 1, order 1, action 3, carrying an amount and a product id; the
        // purchase wait later looks for rpt_ad_purchase in the server's events.
        server.queueRpt(new JSONArray("[{\"ad\":1,\"order\":1,\"action\":3,\"params\":{\"p_amount\":12.01,\"p_id\":\"gems\"}}]"));
        // setup runs the activity to resumed; the SDK's onCreate and onResume are then forwarded
        // by hand.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvovelSDK.onCreate(activity);
        ZenvovelSDK.onResume(activity);
        SdkTestSupport.await("init", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CoreCacheHelper.getInstance().isInitSuc();
            }
        });
        System.out.println("init: token=" + CoreCacheHelper.getInstance().getToken()
                + " toutiao=" + CoreCacheHelper.getInstance().getAnalyticsParam("toutiao"));
        // Prints the ASDK-tagged log lines that mention loaded, such as plugin load messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ASDK")) {
            if (item.msg.contains("loaded")) {
                System.out.println(item.msg);
            }
        }

        // Set before authorize, since the click's result goes to this listener.
        ZenvovelAuthorize.setAuthorizeListener(new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeInfo info) {
                signIn.append("signed in: nickname=").append(info.getNickname()).append(" openid=").append(info.getOpenid());
            }

            @Override
            public void onFail(int scene, int code, String msg) {
                signIn.append("sign-in failed: ").append(code).append(' ').append(msg);
            }
        });
        // Opens the scene 1 page; clicking position 0 picks its first row.
        ZenvovelAuthorize.authorize(activity, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        SdkTestSupport.await("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signIn.length() > 0;
            }
        });
        System.out.println(signIn);

        ShareParams share = new ShareParams();
        share.setTitle("Join my guild");
        share.setContent("https://example.com/invite/42");
        ZenvovelShare.share(activity, share);
        // Robolectric records the chooser intent; the send intent sits in its EXTRA_INTENT, and
        // the chooser's title is the share title.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("shared: " + chooser.getStringExtra(Intent.EXTRA_TITLE) + " / " + send.getStringExtra(Intent.EXTRA_TEXT));

        // The callback prints once for each anti-watcher item the function plugins registered,
        // whenever its token arrives; the session does not wait for it.
        FunctionManager.getInstance().checkStatus("player-1", "login", new CheckStatusCallback() {
            @Override
            public void onResult(String connectName, Map<String, Object> info) {
                System.out.println("checkStatus " + connectName + ": " + info);
            }
        });

        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        role.setUserId("u-7");
        role.setRoleId("r-9");
        EventData register = new EventData("game_register", "game_register");
        register.setRoleInfo(role);
        // Registration carries the role; the pay event carries a currency_amount of 600.
        TrackerManager.getInstance().onGameRegistration(register);
        EventData pay = new EventData("pay_success", "pay_success");
        pay.setEventParams(Collections.<String, Object>singletonMap("currency_amount", 600));
        TrackerManager.getInstance().onPaySuccess(pay);
        // Waits until the server's recorded events mention rpt_ad_purchase.
        SdkTestSupport.await("the server purchase", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.events.toString().contains("rpt_ad_purchase");
            }
        });
        System.out.println("toutiao SDK got: " + AppLog.CALLS);
        System.out.println("backend events: " + server.events);

        EventData enter = new EventData("enter_game", "enter_game");
        enter.setRoleInfo(role);
        // Entering the game with the role starts the tracker heartbeat; nextMinute lets a minute
        // pass and runs the beat that falls due, after which the ssid is printed.
        TrackerManager.getInstance().onEnterGame(enter);
        SdkTestSupport.nextMinute();
        System.out.println("heartbeat ssid: " + TrackerHeartbeat.getInstance().getSsid());
        // Ends by forwarding the activity's pause to the SDK.
        ZenvovelSDK.onPause(activity);
    }
}
