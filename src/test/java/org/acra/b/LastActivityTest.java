/*
 * Checks, under Robolectric, that a LastActivityManager built on the application reports the most
 * recently created activity, keeps that activity when a CrashReportDialog is created, and reports
 * null again after clearLastActivity.
 */
package org.acra.b;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavofen.liblittle.TestActivity;

import org.acra.CrashReportDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LastActivityTest {

    @Test
    public void remembersLastCreatedActivityExceptReportDialogs() {
        Application app = RuntimeEnvironment.getApplication();
        LastActivityManager last = new LastActivityManager(app);
        assertNull(last.getLastActivity());
        // create() runs onCreate, which dispatches the created callback through the application,
        // so the manager sees this activity.
        Activity activity = Robolectric.buildActivity(TestActivity.class).create().get();
        assertSame(activity, last.getLastActivity());
        Activity dialog = Robolectric.buildActivity(CrashReportDialog.class).get();
        // The dialog is never created itself. dispatchActivityCreated is not public, so it is
        // called by reflection to fire only the application's callback for the dialog.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "dispatchActivityCreated",
                ClassParameter.from(Activity.class, dialog), ClassParameter.from(Bundle.class, null));
        assertSame(activity, last.getLastActivity());
        last.clearLastActivity();
        assertNull(last.getLastActivity());
    }
}
