// Stand-in for the bytedance AppLog SDK's log hook.
package com.bytedance.applog;

public interface ILogger {
    void log(String s, Throwable throwable);
}
