/*
 * Pairs a connect name with the event that supplies its token and builds the status map. Items are
 * made only through the Builder. The fields are final, so an item never changes after build.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;

import java.util.Map;

/**
 * An anti-cheat token source, asked by FunctionManager.checkStatus.
 */
public class AntiWatcherItem {
    private final String connectName;
    private final AntiWatcherEvent event;

    private AntiWatcherItem(Builder builder) {
        connectName = builder.connectName;
        event = builder.event;
    }

    public String getConnectName() {
        return connectName;
    }

    public AntiWatcherEvent getEvent() {
        return event;
    }

    /**
     * doEvent returns its token through the callback. combine turns a status into the map reported
     * for this connect name.
     */
    public interface AntiWatcherEvent {
        void doEvent(TokenCallback tokenCallback);

        Map<String, Object> combine(CheckStatusInfo status);
    }

    /**
     * build checks nothing, so fields that were never set stay null in the item.
     */
    public static final class Builder {
        private String connectName;
        private AntiWatcherEvent event;

        public Builder connectName(String val) {
            connectName = val;
            return this;
        }

        public Builder event(AntiWatcherEvent val) {
            event = val;
            return this;
        }

        /**
         * Copies the current values, so changing the builder afterwards leaves items already built
         * unchanged.
         */
        public AntiWatcherItem build() {
            return new AntiWatcherItem(this);
        }
    }
}
