/*
 * Tests how AbstractNetApi shares one request among its callbacks and which callbacks survive a
 * failure, using a stub that counts doReq calls.
 */
package com.zenvovel.asdk.core.net;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AbstractNetApiTest {

    /**
     * suc is what reqSuc reports; requests counts each doReq.
     */
    static class CountingApi extends AbstractNetApi {
        boolean suc;
        int requests;

        @Override
        public boolean reqSuc() {
            return suc;
        }

        @Override
        public void doReq() {
            requests++;
        }
    }

    static class Heard extends AbstractNetApi.Callback {
        final List<String> results = new ArrayList<>();

        @Override
        protected void onSuccess() {
            results.add("ok");
        }

        @Override
        protected void onFail(int code, String msg) {
            results.add("fail " + code);
        }
    }

    @Test
    public void oneRequestServesAllCallbacksAndOnlyRetainedOnesOutliveAFailure() {
        CountingApi api = new CountingApi();
        Heard dropped = new Heard();
        Heard retained = new Heard();
        retained.setType(AbstractNetApi.Callback.TYPE_FAIL_RETAIN);
        api.addCallback(dropped);
        api.addCallback(retained);
        // Both callbacks are waiting, yet a single doReq is made.
        api.exeNetRequest();
        assertEquals(1, api.requests);

        // Both callbacks hear the 500; only the one typed TYPE_FAIL_RETAIN stays for the retry,
        // which makes request 2.
        api.onReqFail(500, "down");
        api.exeNetRequest();
        api.suc = true;
        api.onReqSuccess();
        assertEquals(2, api.requests);
        assertEquals(Collections.singletonList("fail 500"), dropped.results);
        assertEquals(Arrays.asList("fail 500", "ok"), retained.results);

        // Added after success, it is called back at once with ok, and requests stays 2, so no new
        // request is made.
        Heard late = new Heard();
        api.addCallback(late);
        assertEquals(Collections.singletonList("ok"), late.results);
        assertEquals(2, api.requests);
    }
}
