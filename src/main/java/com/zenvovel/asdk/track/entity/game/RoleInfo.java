/*
 * Mutable holder of a game role's server, user, role id and level, all strings that stay null
 * until set; ZenvovelTracker hands it to the heartbeat when the game is entered.
 */
package com.zenvovel.asdk.track.entity.game;

public class RoleInfo {
    private String serverId;
    private String userId;
    private String roleId;
    private String roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
