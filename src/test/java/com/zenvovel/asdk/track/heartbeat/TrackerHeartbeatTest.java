package com.zenvovel.asdk.track.heartbeat;

import static org.junit.Assert.assertEquals;
import com.zenvovel.asdk.SdkTestSupport;
import com.zenvovel.asdk.analytics.TrackerManager;
import com.zenvovel.asdk.backend.AsdkServer;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.track.entity.game.RoleInfo;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerHeartbeatTest {

    @Test
    public void heartbeatCarriesTheRoleKeepsTheSsidAndRenewsAnExpiredToken() throws Exception {
        AsdkServer server = SdkTestSupport.startSdk(new JSONObject(), null, null);
        SdkTestSupport.await("init", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CoreCacheHelper.getInstance().isInitSuc();
            }
        });
        final String firstToken = CoreCacheHelper.getInstance().getToken();
        EventData enter = new EventData("enter_game", "enter_game");
        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        role.setUserId("u1");
        role.setRoleId("r1");
        enter.setRoleInfo(role);
        TrackerManager.getInstance().onEnterGame(enter);

        SdkTestSupport.nextMinute();
        JSONObject first = server.heartbeats.get(0);
        assertEquals("s1 u1 r1", first.getString("server_id") + " " + first.getString("user_id") + " " + first.getString("role_id"));
        String ssid = TrackerHeartbeat.getInstance().getSsid();
        SdkTestSupport.nextMinute();
        assertEquals(ssid, server.heartbeats.get(1).getString("_ssid_"));

        // The token set is cleared, so the next /api/track/ request gets 401 and is not added to
        // heartbeats; that is why the count stays at 2.
        server.expireTokens();
        SdkTestSupport.nextMinute();
        assertEquals(2, server.heartbeats.size());
        SdkTestSupport.await("a new token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !CoreCacheHelper.getInstance().getToken().equals(firstToken);
            }
        });
        SdkTestSupport.nextMinute();
        // The first heartbeat after renewal is accepted, so the count goes from 2 to 3.
        assertEquals(3, server.heartbeats.size());
    }
}
