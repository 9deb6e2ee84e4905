/*
 * With data_source 1, the toutiao tracker reports the game's own events to AppLog. The test checks
 * two things: a registration sent before the tracker is ready is held back and reported later, and
 * a pay_success amount is turned into whole units capped at the configured maxAmountYuan, here 50.
 */
package com.zenvovel.asdk.trackersdk.toutiao;

import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.zenvovel.asdk.SdkTestSupport;
import com.zenvovel.asdk.analytics.TrackerManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.track.entity.game.RoleInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * data_source 1: the tracker reports the game's own events.
 */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoTrackerTest {

    /**
     * Builds a pay_success event with the amount in currency_amount and the product id in
     * product_id.
     */
    static EventData paySuccess(String productId, int fen) {
        EventData pay = new EventData("pay_success", "pay_success");
        Map<String, Object> params = new HashMap<>();
        params.put("currency_amount", fen);
        params.put("product_id", productId);
        pay.setEventParams(params);
        return pay;
    }

    @Test
    public void cachesEarlyEventsAndReportsPaymentsInCappedYuan() throws Exception {
        SdkTestSupport.startSdk(new JSONObject("{\"toutiao\":{\"data_source\":1,\"report_type\":1}}"),
                new JSONObject().put(TouTiaoTracker.class.getName(),
                        new JSONObject().put("aid", "1001").put("maxAmountYuan", 50)), null);
        EventData register = new EventData("game_register", "game_register");
        RoleInfo role = new RoleInfo();
        role.setRoleId("r-9");
        register.setRoleInfo(role);
        TrackerManager.getInstance().onGameRegistration(register);
        // Right after the call nothing has reached AppLog, not even init, so the registration must
        // be held until the tracker is set up.
        assertTrue(AppLog.CALLS.isEmpty());

        // The held registration is reported as a role creation carrying the role id r-9.
        SdkTestSupport.await("the cached registration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppLog.CALLS.contains("onEventCreateGameRole r-9");
            }
        });
        // The payments are checked without waiting, so once the tracker is ready they reach AppLog
        // inside the call.
        TrackerManager.getInstance().onPaySuccess(paySuccess("p1", 250));
        TrackerManager.getInstance().onPaySuccess(paySuccess("p2", 12000));
        // 250 / 100 = 2.5, and the recorded amount is 2, so the division drops the fraction.
        assertTrue(AppLog.CALLS.toString(), AppLog.CALLS.contains("onEventPurchase p1 2"));
        // 12000 / 100 = 120, which is above maxAmountYuan 50, so 50 is recorded.
        assertTrue(AppLog.CALLS.toString(), AppLog.CALLS.contains("onEventPurchase p2 50"));
    }
}
