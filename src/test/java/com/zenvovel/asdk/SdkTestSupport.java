package com.zenvovel.asdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.zenvovel.asdk.backend.AsdkServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the backend stand-in and the SDK, as a game's Application would; the SDK's managers are
 * singletons, so once per JVM (surefire forks one for each test class).
 */
public final class SdkTestSupport {
    /**
     * The server and the SDK config share this key, so both ends use the same AES key.
     */
    public static final String AES_KEY = "k7Ks0De5Xl2Uz4Zk";

    private SdkTestSupport() {
    }

    public static AsdkServer startSdk(JSONObject analytics, JSONObject trackers, JSONObject functions) throws Exception {
        AsdkServer server = new AsdkServer(AES_KEY, analytics);
        // All three base URLs point at the test server, so no request leaves the JVM.
        JSONObject config = new JSONObject()
                .put("subPackId", "sub-1")
                .put("logDebug", true)
                .put("frameworkBaseUrl", server.baseUrl())
                .put("serverControlBaseUrl", server.baseUrl())
                .put("trackerBaseUrl", server.baseUrl())
                .put("rsaPublicKey", server.publicKey())
                .put("aesKey", AES_KEY)
                .put("trackers", trackers)
                .put("functions", functions);
        ZenvovelSDK.onApplicationOnCreate(RuntimeEnvironment.getApplication(), config);
        return server;
    }

    /** Runs the main looper until the condition holds: answers of async requests arrive there. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock limit. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle runs what the main looper has queued. The sleep gives background threads time
            // to post more work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets a minute pass, then runs the tracker heartbeat that is due. */
    public static void nextMinute() {
        // Advances the main looper's clock a minute and runs what falls due.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The heartbeat runs on its own HandlerThread, which the main looper idle never reaches.
        // It is found by name, so renaming that thread stops this from working.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("TrackerHeartbeatHandlerThread")) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }
}
