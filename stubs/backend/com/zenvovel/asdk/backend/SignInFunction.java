// Stand-in for a social sign-in plugin (a platform's login SDK): it registers one authorize item
// and answers with the uid and name it was configured with, as the platform's login would.
package com.zenvovel.asdk.backend;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.core.plugins.function.api.DefaultFunction;
import com.zenvovel.asdk.core.plugins.function.entity.AuthorizeItem;
import com.zenvovel.asdk.core.plugins.function.listener.AuthorizeCallback;
import com.zenvovel.asdk.function.FunctionManager;
import com.zenvovel.asdk.function.auth.entity.SocialLoginReqInfo;
import com.zenvovel.asdk.function.common.FunctionNetHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignInFunction extends DefaultFunction implements AuthorizeCallback {
    private String platform;
    private int scene;
    private String content;
    private String uid;
    private String name;
    private Activity activity;

    @Override
    public void setParam(JSONObject param) {
        platform = param.optString("platform");
        scene = param.optInt("scene");
        content = param.optString("content");
        uid = param.optString("uid");
        name = param.optString("name");
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        FunctionManager.getInstance().addAuthorizeItem(new AuthorizeItem.Builder().scene(scene).content(content)
                .drawableResId(android.R.drawable.ic_menu_myplaces).authorizeCallback(this).build());
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthorize(AuthorizeItem item) {
        Map<String, Object> platUserResponse = new HashMap<>();
        platUserResponse.put("uid", uid);
        platUserResponse.put("name", name);
        item.executeAuthorizeReq(platUserResponse, item.getAuthTag());
    }

    @Override
    public void onAuthorizeReq(Map<String, Object> platUserResponseMap, String authTag) {
        FunctionNetHelper.reqAuthorizeInfo(activity, authTag, new SocialLoginReqInfo(platform, platUserResponseMap));
    }

    @Override
    public String versionName() {
        return "SignInFunction_1.0";
    }
}
