// Stand-in for the NetEase Yidun SDK's init callback.
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String msg);
}
