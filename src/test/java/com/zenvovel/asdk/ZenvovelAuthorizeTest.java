/*
 * Robolectric tests of the authorize page and sign-in. The SDK starts once with two sign-in
 * plugins: WeChat on scene 1 with a uid, and QQ on scene 2 without one. Each test opens a page,
 * clicks a row and checks the string its listener recorded.
 */
package com.zenvovel.asdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovel.asdk.backend.SignInFunction;
import com.zenvovel.asdk.function.auth.entity.AuthorizeInfo;
import com.zenvovel.asdk.function.auth.listener.AuthorizeListener;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZenvovelAuthorizeTest {
    /**
     * Static so the SDK starts only once per JVM; its plugins stay loaded across tests, while the
     * activity and listener are made fresh for each.
     */
    private static boolean started;
    private Activity activity;
    private String result;

    /** A second sign-in plugin, on scene 2, whose platform answers with no uid. */
    public static class NoUidSignIn extends SignInFunction {
    }

    @Before
    public void startSdk() throws Exception {
        if (!started) {
            started = true;
            SdkTestSupport.startSdk(new JSONObject(), null, new JSONObject()
                    .put(SignInFunction.class.getName(), new JSONObject().put("platform", "wechat").put("scene", 1)
                            .put("content", "WeChat").put("uid", "u-7").put("name", "Tom"))
                    .put(NoUidSignIn.class.getName(), new JSONObject().put("platform", "qq").put("scene", 2)
                            .put("content", "QQ")));
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvovelSDK.onCreate(activity);
        ZenvovelAuthorize.setAuthorizeListener(new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeInfo info) {
                result = "success " + info.getNickname() + " " + info.getOpenid();
            }

            @Override
            public void onFail(int scene, int code, String msg) {
                result = "fail " + scene + " " + code;
            }
        });
    }

    /**
     * Opens the page for a scene and returns the list of the dialog just shown.
     */
    private ListView authorizePage(int scene) {
        ZenvovelAuthorize.authorize(activity, scene);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private void awaitResult() throws Exception {
        // Polls until the listener has recorded something, because the sign-in answer comes back
        // asynchronously.
        SdkTestSupport.await("the authorize result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result != null;
            }
        });
    }

    @Test
    public void clickingTheItemSignsIn() throws Exception {
        ListView page = authorizePage(1);
        TextView content = page.getAdapter().getView(0, null, page).findViewById(android.R.id.text1);
        assertEquals("WeChat", content.getText().toString());
        // Only the scene 1 item is listed; the QQ item on scene 2 is filtered out.
        assertEquals(1, page.getAdapter().getCount());

        page.performItemClick(null, 0, 0);
        awaitResult();
        // The openid joins the configured platform and uid, wechat and u-7, and the nickname is
        // the configured name Tom.
        assertEquals("success Tom wechat_u-7", result);
    }

    @Test
    public void backendRefusalAndEmptySceneFail() throws Exception {
        authorizePage(2).performItemClick(null, 0, 0);
        awaitResult();
        // The uid-less QQ sign-in is refused after the click, and the listener records scene 1
        // with code 1.
        assertEquals("fail 1 1", result);

        // Cleared so the next check cannot pass on the old value.
        result = null;
        ZenvovelAuthorize.authorize(activity, 3);
        // Scene 3 has no items, so the failure with -1 arrives synchronously and needs no wait.
        assertEquals("fail 3 -1", result);
    }
}
