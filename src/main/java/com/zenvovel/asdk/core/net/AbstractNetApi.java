/*
 * Queues callbacks until one shared network request finishes, so that many callers waiting on the
 * same request start it only once. addCallback answers at once when the subclass's reqSuc reports
 * the work already done. Otherwise it stores the callback and starts the request, which
 * exeNetRequest guards with the netRequesting flag. The subclass's doReq is expected to end in
 * onReqSuccess or onReqFail, which clear the flag and notify every stored callback.
 */
package com.zenvovel.asdk.core.net;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractNetApi {

    /**
     * 一些初始化接口是否已经在请求中
     */
    private boolean netRequesting = false;
    /**
     * Keyed by the callback's toString value, so two callbacks whose strings are equal keep only
     * the later one, and only that one is notified.
     */
    private Map<String, Callback> callbackMap = new ConcurrentHashMap<>();

    public abstract boolean reqSuc();

    public void addCallback(Callback callback) {
        if (reqSuc()) {
            callback.onSuccess();
        } else {
            callbackMap.put(callback.toString(), callback);
            exeNetRequest();
        }
    }

    public void exeNetRequest() {
        // While a request is running, further callers are only queued; the running request's
        // result reaches them too.
        if (!netRequesting) {
            netRequesting = true;
            doReq();
        }
    }

    /**
     * 处理接口请求
     */
    public abstract void doReq();

    public void onReqSuccess() {
        netRequesting = false;
        for (Callback cb : callbackMap.values()) {
            cb.onSuccess();
        }
        // Success empties the map whatever each callback's type, so every waiter is notified
        // exactly once.
        callbackMap.clear();
    }

    public void onReqFail(int code, String msg) {
        netRequesting = false;
        for (Callback cb : callbackMap.values()) {
            cb.onFail(code, msg);
        }
        Iterator<Map.Entry<String, Callback>> it = callbackMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Callback> entry = it.next();
            // Only callbacks still at TYPE_DELETE are dropped on failure; TYPE_FAIL_RETAIN ones
            // stay queued and are notified again when a later request ends, whether it succeeds or
            // fails.
            if (entry.getValue().getType() == Callback.TYPE_DELETE) {
                it.remove();
            }
        }
    }

    public static abstract class Callback {
        public static int TYPE_DELETE = 0x1;
        public static int TYPE_FAIL_RETAIN = 0x2;
        /**
         * 请求失败时，回调是否从集合中删除
         */
        private int type = TYPE_DELETE;

        protected abstract void onSuccess();

        protected abstract void onFail(int code, String msg);

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
