/*
 * Static entry point that forwards a share request, with its activity and parameters, to
 * FunctionManager.
 */
package com.zenvovel.asdk.share;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.function.FunctionManager;

public class ZenvovelShare {

    public static void share(Activity activity,ShareParams info){
        FunctionManager.getInstance().share(activity,info);
    }

}
