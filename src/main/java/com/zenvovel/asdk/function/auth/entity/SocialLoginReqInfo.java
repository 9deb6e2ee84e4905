package com.zenvovel.asdk.function.auth.entity;

import java.util.Map;

/**
 * Body of the social login request: the platform and what its sign-in answered.
 */
public class SocialLoginReqInfo {
    private String platform;
    /**
     * There are no getters, so the fields are read only by serializing the object. Renaming one
     * changes the body.
     */
    private Map<String, Object> plat_user_response;

    public SocialLoginReqInfo(String platform, Map<String, Object> platUserResponse) {
        this.platform = platform;
        this.plat_user_response = platUserResponse;
    }
}
