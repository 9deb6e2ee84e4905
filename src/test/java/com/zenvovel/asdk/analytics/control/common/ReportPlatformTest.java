/*
 * Checks that getServerEvents keeps only one ad platform's report entries, in ascending order, and
 * returns null for null input.
 */
package com.zenvovel.asdk.analytics.control.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvovel.asdk.analytics.control.beat.ServerEvent;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class ReportPlatformTest {

    @Test
    public void keepsThePlatformsEventsInOrder() throws Exception {
        // The three ad 1 entries come with orders 3, 1, 2, and the ad 2 entry must drop; each
        // action equals its order, so actions 1, 2, 3 prove the sort.
        JSONArray rpt = new JSONArray("[{\"ad\":1,\"order\":3,\"action\":3},{\"ad\":2,\"order\":1,\"action\":1},"
                + "{\"ad\":1,\"order\":1,\"action\":1},{\"ad\":1,\"order\":2,\"action\":2}]");
        List<ServerEvent> events = ReportPlatform.getServerEvents(rpt, ReportPlatform.TOU_TIAO);
        assertEquals(3, events.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, events.get(i).getAction());
        }
        assertNull(ReportPlatform.getServerEvents(null, ReportPlatform.TOU_TIAO));
    }
}
