/*
 * Write-only heartbeat body: the four private fields have setters but no getters, so outside code
 * reads them only by reflection, e.g. when serialized to JSON.
 */
package com.zenvovel.asdk.track.heartbeat;

/**
 * Body of the tracker heartbeat.
 */
public class TrackerHeartbeatInfo {
    private String _ssid_;
    private String server_id;
    private String user_id;
    private String role_id;

    public void set_ssid_(String _ssid_) {
        this._ssid_ = _ssid_;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
}
