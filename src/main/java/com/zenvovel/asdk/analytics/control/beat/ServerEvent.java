package com.zenvovel.asdk.analytics.control.beat;

import java.util.Map;

/**
 * One event of the control heartbeat's rpt list: ad is the platform, action 1 activate, 2 register,
 * 3 purchase.
 */
public class ServerEvent {
    private int ad;
    private int order;
    private int action;
    private Map<String, Object> params;

    public int getAd() {
        return ad;
    }

    public int getOrder() {
        return order;
    }

    public int getAction() {
        return action;
    }

    /**
     * Returns the held map itself, so a caller's changes show in this event.
     */
    public Map<String, Object> getParams() {
        return params;
    }
}
