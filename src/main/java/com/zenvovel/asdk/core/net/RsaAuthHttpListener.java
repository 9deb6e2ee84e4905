package com.zenvovel.asdk.core.net;

/**
 * Listener of a postJsonAsyncRsaAuth request; it is called on the main thread.
 */
public interface RsaAuthHttpListener extends OkHttpUtil.HttpListener {
}
