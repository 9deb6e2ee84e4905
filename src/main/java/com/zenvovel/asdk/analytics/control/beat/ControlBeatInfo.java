/*
 * Both fields are read when an instance is built, so AppMsgHelper and AppParamsHelper must already
 * be initialised.
 */
package com.zenvovel.asdk.analytics.control.beat;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.util.AppMsgHelper;

/**
 * Body of the control heartbeat.
 */
public class ControlBeatInfo {
    private String package_name = AppMsgHelper.getInstance().getPackageName();
    private String sub_pack_id = AppParamsHelper.getInstance().getSubPackId();
}
