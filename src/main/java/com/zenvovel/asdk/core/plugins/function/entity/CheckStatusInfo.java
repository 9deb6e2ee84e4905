/*
 * Immutable token, account and event values, passed to AntiWatcherEvent.combine when a status map
 * is built.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

public class CheckStatusInfo {
    private final String token;
    private final String account;
    private final String event;

    public CheckStatusInfo(String token, String account, String event) {
        this.token = token;
        this.account = account;
        this.event = event;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getEvent() {
        return event;
    }
}
