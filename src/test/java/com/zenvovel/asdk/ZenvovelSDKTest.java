/*
 * Checks one full start. A toutiao tracker, an unknown function class and the YiDun function are
 * configured. Once the test server has a control heartbeat, init must have succeeded, both plugins
 * must have had their init calls, and the beat must carry the sub-pack id.
 */
package com.zenvovel.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.netease.mobsec.WatchMan;
import com.zenvovel.asdk.backend.AsdkServer;
import com.zenvovel.asdk.core.config.CoreCacheHelper;

import android.app.Activity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenvovelSDKTest {

    @Test
    public void startLoadsPluginsAndRunsInit() throws Exception {
        JSONObject trackers = new JSONObject()
                .put("com.zenvovel.asdk.trackersdk.toutiao.TouTiaoTracker", new JSONObject().put("aid", "1001").put("channel", "tt"));
        // NoSuchPlugin names no class, so its load fails and is logged while the YiDun entry still
        // loads.
        JSONObject functions = new JSONObject()
                .put("com.zenvovel.asdk.NoSuchPlugin", new JSONObject())
                .put("com.zenvovel.asdk.functionsdk.yidun.NeteasyYiDunFunction", new JSONObject().put("productNumber", "YD001"));
        final AsdkServer server = SdkTestSupport.startSdk(
                new JSONObject("{\"toutiao\":{\"data_source\":1,\"report_type\":1}}"), trackers, functions);
        ZenvovelSDK.onCreate(Robolectric.buildActivity(Activity.class).create().get());

        SdkTestSupport.await("the first control heartbeat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.beats.size() > 0;
            }
        });
        assertTrue(CoreCacheHelper.getInstance().isInitSuc());
        assertTrue(AppLog.CALLS.toString(), AppLog.CALLS.contains("init aid=1001 channel=tt"));
        // The channel comes from subPackId sub-1 set by SdkTestSupport, and the product number
        // from this plugin's config.
        assertEquals("init YD001 channel=sub-1", WatchMan.CALLS.get(0));
        assertEquals("sub-1", server.beats.get(0).getString("sub_pack_id"));
    }
}
