/*
 * Checks SimulatorCheck.isSimulator under Robolectric: in the plain environment it reports a
 * simulator, and with a dialer activity registered it does not.
 */
package com.zenvovel.asdk.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimulatorCheckTest {

    @Test
    public void robolectricHasNoDialerSoItIsASimulator() {
        // AppMsgHelper is given the application before the check runs.
        AppMsgHelper.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(SimulatorCheck.isSimulator());
    }

    @Test
    public void aDeviceWithADialerAndManyDisksIsNoSimulator() {
        // The host has no /system/bin/cat and no pm, and its /proc/diskstats lists several disks.
        Application app = RuntimeEnvironment.getApplication();
        AppMsgHelper.getInstance().init(app);
        // A ResolveInfo with package and activity name, registered for ACTION_DIAL on
        // tel:123456789, so the package manager resolves that intent to a dialer.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456789")), dialer);
        assertFalse(SimulatorCheck.isSimulator());
    }
}
