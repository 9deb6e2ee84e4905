/*
 * Mutable title and content for a share. Both stay null until set.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

public class ShareParams {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
