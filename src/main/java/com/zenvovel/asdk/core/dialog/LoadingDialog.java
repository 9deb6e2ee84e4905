package com.zenvovel.asdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs; it can't be cancelled by the player.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        // Back and outside taps don't dismiss it, so whoever shows it must dismiss it.
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
