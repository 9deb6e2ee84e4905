/*
 * Receives one status result, identified by the source's connect name.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

import java.util.Map;

public interface CheckStatusCallback {
    void onResult(String connectName, Map<String, Object> info);
}
