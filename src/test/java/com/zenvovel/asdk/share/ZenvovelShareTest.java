/*
 * Checks that ZenvovelShare.share starts a chooser wrapping a plain-text send intent. The title is
 * expected as both the chooser title and the subject, and the content as the text; Robolectric
 * records the started intent instead of launching it.
 */
package com.zenvovel.asdk.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenvovelShareTest {

    @Test
    public void sharesTitleAndContentThroughAChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareParams params = new ShareParams();
        params.setTitle("Join my guild");
        params.setContent("https://example.com/invite/42");
        ZenvovelShare.share(activity, params);

        // Returns the intent the activity asked to start. The send intent travels inside the
        // chooser as EXTRA_INTENT, which is read out further down.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Join my guild", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join my guild", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.com/invite/42", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
