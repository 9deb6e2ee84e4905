package com.zenvovel.asdk.core.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimulatorCheckTest {

    @Test
    public void robolectricHasNoDialerSoItIsASimulator() {
        AppMsgHelper.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(SimulatorCheck.isSimulator());
    }
}
