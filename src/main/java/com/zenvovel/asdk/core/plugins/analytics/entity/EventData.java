/*
 * Type and name are fixed when the event is built. Params and role info are optional and stay null
 * until set, so readers must allow for null.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

import com.zenvovel.asdk.track.entity.game.RoleInfo;

import java.util.Map;

/**
 * One game or SDK event; eventType is game_register, enter_game, pay_success, rpt_result and the like.
 */
public class EventData {
    private String eventType;
    private String eventName;
    private Map<String, Object> eventParams;
    /**
     * Handed unchanged to ZenvovelTracker when the game is entered.
     */
    private RoleInfo roleInfo;

    public EventData(String eventType, String eventName) {
        this.eventType = eventType;
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getEventParams() {
        return eventParams;
    }

    public void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
