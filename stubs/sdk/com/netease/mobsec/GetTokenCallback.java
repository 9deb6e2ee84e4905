// Stand-in for the NetEase Yidun SDK's token callback.
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
