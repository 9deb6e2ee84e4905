/*
 * Static entry points for authorization: one stores a listener under the fixed key "cp_authorize",
 * and authorize passes that same key to FunctionManager so the result is tied to that listener.
 */
package com.zenvovel.asdk;

import android.app.Activity;

import com.zenvovel.asdk.function.FunctionListenerHelper;
import com.zenvovel.asdk.function.FunctionManager;
import com.zenvovel.asdk.function.auth.listener.AuthorizeListener;

public class ZenvovelAuthorize {
  /**
   * 设置授权页回调
   *
   * @param authorizeListener 授权页回调
   */
  public static void setAuthorizeListener(AuthorizeListener authorizeListener) {
    FunctionListenerHelper.getInstance()
        .putAuthorizeListener("cp_authorize", authorizeListener);
  }

  /**
   * 授权
   *
   * @param activity 页面载体
   * @param scene    场景值
   */
  public static void authorize(Activity activity, int scene) {
    // Uses the same key that setAuthorizeListener stores the callback under.
    FunctionManager.getInstance().authorize(activity, scene, "cp_authorize");
  }
}
