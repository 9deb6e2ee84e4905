/*
 * Checks how token plugins answer FunctionManager.checkStatus, one report per plugin keyed by its
 * connect name, and how a Yidun plugin with no product number answers a token request. The first
 * test configures both plugins under their class names, passes a Robolectric activity to
 * ZenvovelSDK.onCreate, and then gathers the callbacks into a map. The second test skips the SDK
 * and drives NeteasyYiDunFunction itself: setParam, onApplicationOnCreate, onCreate, then
 * getToken.
 */
package com.zenvovel.asdk.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.mobsec.WatchMan;
import com.zenvovel.asdk.SdkTestSupport;
import com.zenvovel.asdk.ZenvovelSDK;
import com.zenvovel.asdk.core.plugins.function.listener.CheckStatusCallback;
import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;
import com.zenvovel.asdk.functionsdk.yidun.NeteasyYiDunFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckStatusTest {

    @Test
    public void eachTokenPluginAnswersWithItsReport() throws Exception {
        SdkTestSupport.startSdk(new JSONObject(), null, new JSONObject()
                .put(NeteasyYiDunFunction.class.getName(), new JSONObject().put("productNumber", "YD001"))
                .put("com.zenvovel.asdk.functionsdk.digitalunion.DigitalUnionFunction", new JSONObject().put("apiKey", "key-1")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvovelSDK.onCreate(activity);

        final Map<String, Map<String, Object>> reports = new HashMap<>();
        // The map is read straight after this call with no wait, so both reports must arrive
        // before checkStatus returns. The WatchMan and shuzilm stubs call their listeners inside
        // the call, and a missing report would fail with a null map below.
        FunctionManager.getInstance().checkStatus("player-1", "login", new CheckStatusCallback() {
            @Override
            public void onResult(String connectName, Map<String, Object> info) {
                reports.put(connectName, info);
            }
        });
        Map<String, Object> yidun = reports.get("yidun");
        // The WatchMan stub records each token request as "getTokenAsync " plus the timeout, so
        // this shows that the plugin asked for a token with 5000.
        assertTrue(WatchMan.CALLS.contains("getTokenAsync 5000"));
        // Once initialised, the WatchMan stub answers every token request with "yd-" followed by a
        // random UUID.
        assertTrue(String.valueOf(yidun.get("token")).startsWith("yd-"));
        assertEquals("player-1", yidun.get("account"));
        assertEquals(activity.getPackageName(), yidun.get("activityId"));
        assertEquals("login", yidun.get("target"));
        Map<String, Object> shumeng = reports.get("shumeng");
        // The shuzilm stub's query id is a name-based UUID made from apiKey and channel, and its
        // string form is always 36 characters: 32 hex digits and 4 hyphens.
        assertEquals(36, String.valueOf(shumeng.get("token")).length());
        assertEquals("android", shumeng.get("os"));
    }

    @Test
    public void yidunWithoutProductNumberHasNoToken() throws Exception {
        NeteasyYiDunFunction yidun = new NeteasyYiDunFunction();
        // An empty object gives no product number, so the WatchMan stub's init answers 1002
        // instead of 200.
        yidun.setParam(new JSONObject());
        yidun.onApplicationOnCreate(RuntimeEnvironment.getApplication());
        yidun.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // The anonymous callback can only write to a final array, so it uses two slots: code with
        // message, and token.
        final String[] answer = new String[2];
        yidun.getToken(new TokenCallback() {
            @Override
            public void onResult(int code, String msg, String token) {
                answer[0] = code + " " + msg;
                answer[1] = token;
            }
        });
        // The expected code 4 matches neither stub code (1002 for init, 1001 for a token), so the
        // answer comes from the plugin's own handling of the failed init.
        assertEquals("4 plugin init failed.", answer[0]);
        assertNull(answer[1]);
    }
}
