/*
 * Stores one authorize listener per auth tag in a concurrent map. A later put with the same tag
 * replaces the earlier listener, and get returns null for an unknown tag. Null tags or listeners
 * throw NullPointerException.
 */
package com.zenvovel.asdk.function;

import com.zenvovel.asdk.function.auth.listener.AuthorizeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's authorize listeners, by auth tag.
 */
public class FunctionListenerHelper {
    private static final FunctionListenerHelper instance = new FunctionListenerHelper();
    private final Map<String, AuthorizeListener> authorizeListeners = new ConcurrentHashMap<>();

    public static FunctionListenerHelper getInstance() {
        return instance;
    }

    public void putAuthorizeListener(String authTag, AuthorizeListener listener) {
        authorizeListeners.put(authTag, listener);
    }

    public AuthorizeListener getAuthorizeListener(String authTag) {
        return authorizeListeners.get(authTag);
    }
}
