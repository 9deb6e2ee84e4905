/*
 * Describes one account-binding option (scene, label text, drawable resource id) together with the
 * AuthorizeCallback to run for it. It is built only through the nested Builder, because the
 * constructor is private. executeAuthorize records a tag and then hands this item to the callback.
 * executeAuthorizeReq forwards a platform user response map and a tag without changing the item.
 * Both do nothing when no callback was set.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import com.zenvovel.asdk.core.plugins.function.listener.AuthorizeCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号绑定选项相关信息及回调
 */
public class AuthorizeItem {

    private String authTag;

    /**
     * 账号绑定场景
     */
    private int scene;
    /**
     * 账号绑定选项文字内容
     */
    private String content;
    /**
     * 账号绑定选项图片资源ID
     */
    private int drawableResId;
    /**
     * 账号绑定回调监听器
     */
    private AuthorizeCallback authorizeCallback;

    private AuthorizeItem(Builder builder) {
        authTag = builder.authTag;
        scene = builder.scene;
        content = builder.content;
        drawableResId = builder.drawableResId;
        authorizeCallback = builder.authorizeCallback;
    }

    /**
     * The tag passed here replaces the one given to the builder, so getAuthTag afterwards returns
     * the tag of the last execution.
     */
    public void executeAuthorize(String authTag) {
        this.authTag = authTag;
        if (authorizeCallback != null) {
            authorizeCallback.onAuthorize(this);
        }
    }

    public void executeAuthorizeReq(Map<String, Object> platUserResponseMap, String authTag) {
        if (authorizeCallback != null) {
            authorizeCallback.onAuthorizeReq(platUserResponseMap, authTag);
        }
    }

    /**
     * Only scene, content and drawableResId are exported; authTag and the callback are left out.
     * The int fields are boxed, so an unset scene reads back as 0, not null.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("scene", scene);
        map.put("content", content);
        map.put("drawableResId", drawableResId);
        return map;
    }

    public String getAuthTag() {
        return authTag;
    }

    public int getScene() {
        return scene;
    }

    public String getContent() {
        return content;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public AuthorizeCallback getAuthorizeCallback() {
        return authorizeCallback;
    }

    public static final class Builder {
        private String authTag;
        private int scene;
        private String content;
        private int drawableResId;
        private AuthorizeCallback authorizeCallback;

        public Builder() {
        }

        public Builder authTag(String val) {
            authTag = val;
            return this;
        }

        public Builder scene(int val) {
            scene = val;
            return this;
        }

        public Builder content(String val) {
            content = val;
            return this;
        }

        public Builder drawableResId(int val) {
            drawableResId = val;
            return this;
        }

        public Builder authorizeCallback(AuthorizeCallback val) {
            authorizeCallback = val;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new item, so one builder can
         * produce several items and later builder changes don't affect earlier ones.
         */
        public AuthorizeItem build() {
            return new AuthorizeItem(this);
        }
    }
}
