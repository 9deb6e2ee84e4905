package com.zenvovel.asdk.core.plugins.function.listener;

import com.zenvovel.asdk.core.plugins.function.entity.AuthorizeItem;

import java.util.Map;

/**
 * Implemented by sign-in plugins: onAuthorize when the player picks their item, onAuthorizeReq
 * with the platform's answer.
 */
public interface AuthorizeCallback {
    void onAuthorize(AuthorizeItem item);

    void onAuthorizeReq(Map<String, Object> platUserResponseMap, String authTag);
}
