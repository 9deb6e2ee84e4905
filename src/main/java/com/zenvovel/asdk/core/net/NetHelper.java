/*
 * Keeps the backend base URLs and key material from the SDK config. All fields are null before
 * init. After init, a missing key yields "". Callers append paths directly, as InitApi does with
 * "api/init", so each base URL needs its trailing "/".
 */
package com.zenvovel.asdk.core.net;

import org.json.JSONObject;

/**
 * Backend addresses and keys from the SDK config; each base URL ends in "/".
 */
public class NetHelper {
    private static final NetHelper instance = new NetHelper();
    private String frameworkBaseUrl;
    private String serverControlBaseUrl;
    private String trackerBaseUrl;
    private String rsaPublicKey;
    private String aesKey;

    public static NetHelper getInstance() {
        return instance;
    }

    public void init(JSONObject config) {
        frameworkBaseUrl = config.optString("frameworkBaseUrl");
        serverControlBaseUrl = config.optString("serverControlBaseUrl");
        trackerBaseUrl = config.optString("trackerBaseUrl");
        rsaPublicKey = config.optString("rsaPublicKey");
        aesKey = config.optString("aesKey");
    }

    public String getFrameworkBaseUrl() {
        return frameworkBaseUrl;
    }

    public String getServerControlBaseUrl() {
        return serverControlBaseUrl;
    }

    public String getTrackerBaseUrl() {
        return trackerBaseUrl;
    }

    /**
     * Returns the Base64 X.509 RSA public key that postJsonAsyncRsaAuth decodes.
     */
    public String getRsaAuthParam() {
        return rsaPublicKey;
    }

    /**
     * Its UTF-8 bytes become the AES key in postJsonSyncAes, so they must be 16, 24 or 32 bytes
     * long, or the request fails with code -1.
     */
    public String getAesKey() {
        return aesKey;
    }
}
