/*
 * Posts JSON in three ways: plain and synchronous, AES with the configured key and synchronous, or
 * AES with a fresh key that is RSA-wrapped in a header and asynchronous. Every path ends in
 * deliver. It checks the HTTP status, decrypts the body only when a key was used, parses the
 * envelope and picks onSuccess or onFailure. The synchronous forms call the listener on the
 * caller's thread. The asynchronous form reposts every outcome to the main looper.
 */
package com.zenvovel.asdk.core.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts JSON to the backend. An answer is {"code":0,"msg":"","data":{...}}: code 0 gives
 * onSuccess(data), another code onFailure(code, msg), an HTTP or IO error onFailure(status or -1, message).
 */
public class OkHttpUtil {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client is shared by all requests so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpListener {
        void onSuccess(JSONObject jsonObject);

        void onFailure(int code, String msg);
    }

    /**
     * Plain JSON, on the calling thread.
     */
    public static void postJsonSyncNone(String url, String json, HttpListener listener) {
        // A null key tells deliver the answer is plain JSON.
        execute(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build(), null, listener);
    }

    /**
     * Body and answer are Base64 of AES with the configured aesKey; header goes out as request headers.
     * On the calling thread.
     */
    public static void postJsonSyncAes(String url, String json, Map<String, String> header, HttpListener listener) {
        // Requires NetHelper.init first. The same bytes encrypt the body and decrypt the answer.
        byte[] key = NetHelper.getInstance().getAesKey().getBytes(StandardCharsets.UTF_8);
        try {
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(aesEncrypt(json, key), JSON));
            // header must not be null. builder.header replaces any earlier header with the same
            // name.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            execute(builder.build(), key, listener);
        } catch (GeneralSecurityException e) {
            // Covers a wrong key length and other cipher setup errors; no request is sent.
            listener.onFailure(-1, e.getMessage());
        }
    }

    /**
     * A fresh AES key encrypts body and answer; the key goes RSA-encrypted in header rsa-auth. The
     * listener runs on the main thread.
     */
    public static void postJsonAsyncRsaAuth(String url, String json, String rsaPublicKey, final HttpListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Wrapping the listener puts even the early failure at the bottom of this method on the
        // main thread, not just network results.
        final HttpListener onMain = new HttpListener() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(jsonObject);
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(code, msg);
                    }
                });
            }
        };
        try {
            // 16 random bytes give an AES-128 key, new for each request. It is final so the
            // response callback can decrypt with the same key.
            final byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Bad Base64 throws IllegalArgumentException, which the catch below turns into
            // onFailure(-1).
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.NO_WRAP))));
            // The server recovers the AES key by RSA-decrypting this header, then decrypts the
            // body with that key.
            Request request = new Request.Builder().url(url)
                    .header("rsa-auth", Base64.encodeToString(rsa.doFinal(key), Base64.NO_WRAP))
                    .post(RequestBody.create(aesEncrypt(json, key), JSON)).build();
            // enqueue runs the call and its callback on OkHttp's threads; onMain moves the result
            // to the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onMain.onFailure(-1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    deliver(response, key, onMain);
                }
            });
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            onMain.onFailure(-1, e.getMessage());
        }
    }

    /**
     * PKCS5 padding fills to 16-byte blocks. For example, "hello" (5 bytes) becomes 16 cipher
     * bytes and 24 Base64 characters, without line breaks.
     */
    public static String aesEncrypt(String text, byte[] key) throws GeneralSecurityException {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
    }

    public static String aesDecrypt(String base64, byte[] key) throws GeneralSecurityException {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64, Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, byte[] key) throws GeneralSecurityException {
        // The mode and padding must match the server's, or decryption fails on one side.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    /**
     * Blocks the calling thread until the response or an IO error arrives.
     */
    private static void execute(Request request, byte[] key, HttpListener listener) {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            listener.onFailure(-1, e.getMessage());
            return;
        }
        deliver(response, key, listener);
    }

    /**
     * Reads one answer, decrypting it with key when there is one, and tells the listener.
     */
    private static void deliver(Response response, byte[] key, HttpListener listener) {
        JSONObject answer;
        try {
            // A non-2xx status reports the HTTP code and reason phrase without reading the body.
            if (!response.isSuccessful()) {
                listener.onFailure(response.code(), response.message());
                return;
            }
            // The body can be read only once.
            String text = response.body().string();
            // A decryption failure or text that is not JSON lands in the catch and is reported as
            // -1.
            answer = new JSONObject(key == null ? text : aesDecrypt(text, key));
        } catch (Exception e) {
            listener.onFailure(-1, e.getMessage());
            return;
        } finally {
            // Runs on every path, including the early returns, so the connection always goes back
            // to the client.
            response.close();
        }
        // A missing code counts as -1. For example, {"code":3,"msg":"x"} gives onFailure(3, "x").
        int code = answer.optInt("code", -1);
        if (code == 0) {
            // data is null when it is missing or not an object, so listeners must check for null.
            listener.onSuccess(answer.optJSONObject("data"));
        } else {
            listener.onFailure(code, answer.optString("msg"));
        }
    }
}
