/*
 * Receives a sign-in's outcome: the built account info, or the scene with a failure code and
 * message.
 */
package com.zenvovel.asdk.function.auth.listener;

import com.zenvovel.asdk.function.auth.entity.AuthorizeInfo;

public interface AuthorizeListener {
    void onSuccess(AuthorizeInfo info);

    void onFail(int scene, int code, String msg);
}
