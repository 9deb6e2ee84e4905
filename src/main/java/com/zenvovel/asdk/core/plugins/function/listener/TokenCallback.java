/*
 * Delivers a token together with a result code and message.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

public interface TokenCallback {
    void onResult(int code, String msg, String token);
}
