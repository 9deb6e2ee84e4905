/*
 * Immutable sign-in result: the private constructor copies every field from a Builder once, and
 * the getters only read them back, so a built info never changes. Fields left unset on the builder
 * stay null, and scene stays 0.
 */
package com.zenvovel.asdk.function.auth.entity;

import org.json.JSONObject;

/**
 * The signed-in account, as the backend's social login answers it.
 */
public class AuthorizeInfo {
    private final int scene;
    private final String authTag;
    private final String nickname;
    private final JSONObject socialUser;
    private final String openid;
    private final String avatar;

    private AuthorizeInfo(Builder builder) {
        scene = builder.scene;
        authTag = builder.authTag;
        nickname = builder.nickname;
        socialUser = builder.socialUser;
        openid = builder.openid;
        avatar = builder.avatar;
    }

    public int getScene() {
        return scene;
    }

    public String getAuthTag() {
        return authTag;
    }

    public String getNickname() {
        return nickname;
    }

    public JSONObject getSocialUser() {
        return socialUser;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Each setter overwrites its field and returns the builder for chaining; nothing is validated,
     * so any field may be missing.
     */
    public static final class Builder {
        private int scene;
        private String authTag;
        private String nickname;
        private JSONObject socialUser;
        private String openid;
        private String avatar;

        public Builder scene(int val) {
            scene = val;
            return this;
        }

        public Builder authTag(String val) {
            authTag = val;
            return this;
        }

        public Builder nickname(String val) {
            nickname = val;
            return this;
        }

        public Builder socialUser(JSONObject val) {
            socialUser = val;
            return this;
        }

        public Builder openid(String val) {
            openid = val;
            return this;
        }

        public Builder avatar(String val) {
            avatar = val;
            return this;
        }

        /**
         * Each call makes a separate info from the builder's current values, so one builder can
         * yield several; the socialUser object is shared by reference.
         */
        public AuthorizeInfo build() {
            return new AuthorizeInfo(this);
        }
    }
}
