/*
 * Sends the init request and caches its answer. doReq posts the package name and sub-pack id to
 * the framework base URL plus "api/init" through the RSA-auth path, so the listener runs on the
 * main thread. A code-0 answer with a data object is stored in CoreCacheHelper before onReqSuccess
 * is called. A code-0 answer without data, or any failure, goes to onReqFail. reqSuc reports
 * success simply by checking whether init data has been stored.
 */
package com.zenvovel.asdk.core.net.init;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.config.CoreCacheHelper;
import com.zenvovel.asdk.core.net.AbstractNetApi;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.RsaAuthHttpListener;
import com.zenvovel.asdk.core.util.AppMsgHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The init request: its answer holds the token and the trackers' analytics settings.
 */
public class InitApi extends AbstractNetApi {
    private static final InitApi instance = new InitApi();

    public static InitApi getInstance() {
        return instance;
    }

    @Override
    public boolean reqSuc() {
        // Becomes true once the listener below has stored the data, and stays true.
        return CoreCacheHelper.getInstance().isInitSuc();
    }

    @Override
    public void doReq() {
        // Converted to a JSONObject, so the key order in the body is not fixed.
        Map<String, String> body = new HashMap<>();
        body.put("package_name", AppMsgHelper.getInstance().getPackageName());
        // Read when doReq runs, so a sub-pack id replaced before the request is the one that is
        // sent.
        body.put("sub_pack_id", AppParamsHelper.getInstance().getSubPackId());
        OkHttpUtil.postJsonAsyncRsaAuth(NetHelper.getInstance().getFrameworkBaseUrl() + "api/init",
                new JSONObject(body).toString(), NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            // Code 0 without a data object is still treated as a failure, so
                            // isInitSuc never turns true on an empty answer.
                            onReqFail(-1, "init data is empty");
                            return;
                        }
                        // Stored before onReqSuccess so that anything notified of success can
                        // already read the token and analytics settings.
                        CoreCacheHelper.getInstance().setInitData(jsonObject);
                        onReqSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Codes pass through unchanged: an HTTP status, -1 for local or IO errors,
                        // or the server's own code.
                        onReqFail(code, msg);
                    }
                });
    }
}
