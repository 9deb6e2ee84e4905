// Stand-in for the SDK's backend (framework, server control and tracker APIs, and the social sign-in
// behind api/socialLogin), on 127.0.0.1 at a free port, for the tests and the example.
package com.zenvovel.asdk.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenvovel.asdk.core.net.OkHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsdkServer {
    private final HttpServer server;
    private final KeyPair keyPair;
    private final byte[] aesKey;
    private final JSONObject analytics;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private JSONArray rptQueue = new JSONArray();
    /** Bodies of the control heartbeats (api/ctrl/beatV2). */
    public final List<JSONObject> beats = new CopyOnWriteArrayList<>();
    /** Bodies of the tracker heartbeats that passed the token check. */
    public final List<JSONObject> heartbeats = new CopyOnWriteArrayList<>();
    /** Real-time events that passed the token check. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    /**
     * analytics: what api/init serves under data.analytics, e.g. {"toutiao": {"data_source": 1, "report_type": 1}}.
     */
    public AsdkServer(String aesKey, JSONObject analytics) throws Exception {
        this.aesKey = aesKey.getBytes(StandardCharsets.UTF_8);
        this.analytics = analytics;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    exchange.sendResponseHeaders(500, -1);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Plays the game server: these events go out with the next control heartbeat. */
    public synchronized void queueRpt(JSONArray rpt) {
        for (int i = 0; i < rpt.length(); i++) {
            rptQueue.put(rpt.opt(i));
        }
    }

    /** Every token issued so far stops being accepted. */
    public void expireTokens() {
        tokens.clear();
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String rsaAuth = exchange.getRequestHeaders().getFirst("rsa-auth");
        byte[] key = aesKey;
        if (rsaAuth != null) {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            key = rsa.doFinal(Base64.getDecoder().decode(rsaAuth));
        }
        boolean plain = path.equals("/api/ctrl/beatV2");
        JSONObject request = new JSONObject(plain ? body : OkHttpUtil.aesDecrypt(body, key));
        JSONObject answer = answer(path, request, exchange.getRequestHeaders().getFirst("token"));
        String text = plain ? answer.toString() : OkHttpUtil.aesEncrypt(answer.toString(), key);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request, String token) throws Exception {
        JSONObject data = new JSONObject();
        if (path.equals("/api/init")) {
            String newToken = UUID.randomUUID().toString();
            tokens.add(newToken);
            data.put("token", newToken).put("analytics", analytics);
        } else if (path.equals("/api/socialLogin")) {
            String platform = request.optString("platform");
            JSONObject user = request.optJSONObject("plat_user_response");
            String uid = user == null ? "" : user.optString("uid");
            if (uid.isEmpty()) {
                return result(1, "no uid in the platform answer", null);
            }
            data.put("openid", platform + "_" + uid).put("nickname", user.optString("name"))
                    .put("avatar", "").put("social_user", user);
        } else if (path.equals("/api/ctrl/beatV2")) {
            beats.add(request);
            data.put("rpt", rptQueue);
            rptQueue = new JSONArray();
        } else if (path.startsWith("/api/track/")) {
            if (token == null || !tokens.contains(token)) {
                return result(401, "token expired", null);
            }
            if (path.equals("/api/track/heartbeat")) {
                heartbeats.add(request);
                String ssid = request.optString("_ssid_");
                data.put("_ssid_", ssid.isEmpty() ? UUID.randomUUID().toString() : ssid);
            } else {
                events.add(request);
            }
        } else {
            return result(404, "no such api: " + path, null);
        }
        return result(0, "", data);
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
