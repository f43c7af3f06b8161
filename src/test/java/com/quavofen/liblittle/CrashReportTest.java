/*
 * Checks that a silent exception reaches the mail sender. ACRA is started again, the exception
 * starts SenderService, and running that service starts a mailto activity whose text carries the
 * stack trace.
 */
package com.quavofen.liblittle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void silentExceptionIsReportedBySupportMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ACRA.init works once per JVM: forget the application of an earlier test, then start this one again.
        Field initialised = ACRA.class.getDeclaredField("mApplication");
        initialised.setAccessible(true);
        initialised.set(null, null);
        app.onCreate();
        // Drops services started during onCreate, so the next started service is the one the
        // exception caused.
        shadowOf(app).clearStartedServices();

        ACRA.getErrorReporter().handleSilentException(new RuntimeException("boom"));
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(SenderService.class.getName(), send.getComponent().getClassName());

        // Runs the sender synchronously on the test thread, so its mail activity is recorded
        // before the assertions.
        Robolectric.buildIntentService(SenderService.class, send).create().handleIntent();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@company.example", mail.getData().getSchemeSpecificPart());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is used as the failure message, so a mismatch shows what was sent.
        assertTrue(body, body.contains("java.lang.RuntimeException: boom"));
    }
}
