/*
 * Checks the support mail built from a plain test activity. The qualifiers fix the screen at 360 ×
 * 640 dp at mdpi, where one dp is one pixel, so the body must begin with those exact figures
 * followed by the default locale and a newline. The intent is a plain-text ACTION_SEND to a single
 * address with a subject carrying the app name and version.
 */
package com.quavofen.liblittle.utl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavofen.liblittle.TestActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AboutSenderTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void sendsSupportMailWithAppVersionDisplayAndLocale() throws Exception {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        new AboutSender(activity).sendAboutEmail();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{"support@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("About Little Timer  Version 1.5", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Disp:Width=360 Height=640 Locale:" + Locale.getDefault() + "\n"));
    }
}
