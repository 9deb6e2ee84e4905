package com.zenvovel.asdk.trackersdk.toutiao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.zenvovel.asdk.SdkTestSupport;
import com.zenvovel.asdk.backend.AsdkServer;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * data_source 2: the backend's control heartbeat tells the tracker what to report.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerControlTest {

    @Test
    public void queuedServerPurchaseIsReportedForThisPlatformOnly() throws Exception {
        final AsdkServer server = SdkTestSupport.startSdk(new JSONObject("{\"toutiao\":{\"data_source\":2,\"report_type\":2}}"),
                new JSONObject().put(TouTiaoTracker.class.getName(), new JSONObject().put("aid", "1001")), null);
        // The two entries differ in ad (1 and 2). Only the ad 1 purchase, g1, is expected at
        // AppLog.
        server.queueRpt(new JSONArray("[{\"ad\":1,\"order\":1,\"action\":3,\"params\":{\"p_amount\":12.01,\"p_id\":\"g1\"}},"
                + "{\"ad\":2,\"order\":2,\"action\":3,\"params\":{\"p_amount\":99,\"p_id\":\"k1\"}}]"));

        SdkTestSupport.await("rpt_result and rpt_ad_purchase at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.events.toString().contains("rpt_result")
                        && server.events.toString().contains("rpt_ad_purchase");
            }
        });
        // The amount 12.01 is expected as 13, so it is rounded up to a whole number, not
        // truncated.
        assertTrue(AppLog.CALLS.toString(), AppLog.CALLS.contains("onEventPurchase g1 13"));
        // The ad 2 entry, k1, must not reach AppLog in any form.
        assertFalse(AppLog.CALLS.toString(), AppLog.CALLS.toString().contains("k1"));
    }
}
