/*
 * Runs the social-login request that backs account authorization and reports the outcome to the
 * AuthorizeListener registered under the given tag. reqAuthorizeInfo shows a loading dialog and
 * waits in InitApi's shared callback queue until initialization has succeeded. It then posts the
 * request, serialized as JSON, to the social-login endpoint with RSA auth parameters. Every
 * outcome (init failure, HTTP failure, empty body, parse error or success) dismisses the dialog
 * before notifying the listener.
 */
package com.zenvovel.asdk.function.common;

import android.app.Activity;

import com.zenvovel.asdk.core.dialog.LoadingDialog;
import com.zenvovel.asdk.core.net.AbstractNetApi;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.RsaAuthHttpListener;
import com.zenvovel.asdk.core.net.init.InitApi;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.function.FunctionListenerHelper;
import com.zenvovel.asdk.function.auth.entity.AuthorizeInfo;
import com.zenvovel.asdk.function.auth.entity.SocialLoginReqInfo;

import org.json.JSONObject;

public class FunctionNetHelper {

    /**
     * Built once when the class loads, from whatever base URL NetHelper returns at that moment; a
     * later change of base URL is not picked up here.
     */
    public static final String SOCIAL_LOGIN = NetHelper.getInstance().getFrameworkBaseUrl() + "api/socialLogin";

    public static void reqAuthorizeInfo(Activity activity, String authTag, SocialLoginReqInfo reqInfo) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // If init has already succeeded this callback runs right away on the calling thread;
        // otherwise it waits for InitApi's result. It keeps the default TYPE_DELETE, so an init
        // failure drops it and the caller must ask again.
        InitApi.getInstance().addCallback(new AbstractNetApi.Callback() {
            @Override
            protected void onSuccess() {
                // reqInfo is serialized when init succeeds, not when reqAuthorizeInfo is called,
                // so changes made to it while init is pending are sent.
                OkHttpUtil.postJsonAsyncRsaAuth(SOCIAL_LOGIN, GsonHelper.getGson().toJson(reqInfo),
                        NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                loadingDialog.dismiss();
                                // An empty response is reported as a failure with code -1 instead
                                // of being parsed.
                                if (jsonObject == null) {
                                    FunctionListenerHelper.getInstance().getAuthorizeListener(authTag)
                                            .onFail(1, -1, "服务器返回数据为空");
                                } else {
                                    try {
                                        // org.json's getString and getJSONObject throw when a key
                                        // is missing, which lands in the catch below and reports a
                                        // parse failure with code -1; the success path always
                                        // reports scene 1.
                                        AuthorizeInfo info = new AuthorizeInfo.Builder()
                                                .scene(1)
                                                .authTag(authTag)
                                                .nickname(jsonObject.getString("nickname"))
                                                .socialUser(jsonObject.getJSONObject("social_user"))
                                                .openid(jsonObject.getString("openid"))
                                                .avatar(jsonObject.getString("avatar"))
                                                .build();
                                        // An exception thrown from the listener's own onSuccess is
                                        // also caught below and reported through onFail.
                                        FunctionListenerHelper.getInstance().getAuthorizeListener(authTag).onSuccess(info);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FunctionListenerHelper.getInstance().getAuthorizeListener(authTag)
                                                .onFail(1, -1, "服务器返回数据解析失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                loadingDialog.dismiss();
                                FunctionListenerHelper.getInstance().getAuthorizeListener(authTag)
                                        .onFail(1, code, msg);
                            }
                        });
            }

            @Override
            protected void onFail(int code, String msg) {
                // An init failure is forwarded with InitApi's own code and message, and the HTTP
                // request is never sent.
                loadingDialog.dismiss();
                FunctionListenerHelper.getInstance().getAuthorizeListener(authTag)
                        .onFail(1, code, msg);
            }
        });
    }

}
