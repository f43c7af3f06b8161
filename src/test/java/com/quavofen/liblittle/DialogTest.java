/*
 * Drives the main activity's dialogs under Robolectric: the exit dialog and exit broadcast, the
 * prompt shown when start is pressed while Common isn't ready, and the update-info screen on first
 * start. Each test launches the activity with launch() and idles the main looper after every
 * action, so posted work and broadcasts finish before the checks. ShadowAlertDialog and the app
 * shadow record what was shown, sent and started.
 */
package com.quavofen.liblittle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quavofen.mylib.android.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches the view tree depth-first and returns true as soon as any view is an AdView.
     */
    private static boolean holdsAdView(View view) {
        if (view instanceof AdView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsAdView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean sent(String action) {
        // Scans every broadcast sent so far, so callers clear the list before the step they check.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private static ActivityController<MainLittleActivity> launch() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs what those steps posted.
        ActivityController<MainLittleActivity> c = Robolectric.buildActivity(MainLittleActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    @Test
    public void backShowsExitDialogWithBannerAndExitBroadcastClosesWithoutIt() {
        MainLittleActivity activity = launch().get();
        // Counts receivers whose first action starts with the app prefix and requires each one to
        // be registered with the broadcast permission. Exactly three are expected.
        int guarded = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.getAction(0).startsWith(BroadcastActions.PREFIX)) {
                assertEquals(BroadcastActions.PERMISSION_BROADCAST, w.broadcastPermission);
                guarded++;
            }
        }
        assertEquals(3, guarded);
        // A back press shows an exit dialog holding a banner, and the activity keeps running until
        // the positive button is clicked.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(holdsAdView(dialog.getWindow().getDecorView()));
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // reset() forgets earlier dialogs, so the later null check proves the exit broadcast
        // finished the activity without showing one.
        ShadowAlertDialog.reset();
        MainLittleActivity second = launch().get();
        app.sendBroadcast(new Intent(BroadcastActions.ACTION_APP_EXIT));
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineStartShowsBuyPromptWhoseButtonsCloseTheApp() {
        // Each pass launches the activity again and tests one button, negative first and then
        // positive.
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            MainLittleActivity activity = launch().get();
            // With Common not ready, pressing start must send no start-progress broadcast and
            // schedule no alarm. It shows a prompt instead.
            Common.setReady(false);
            ShadowLooper.idleMainLooper();
            shadowOf(app).clearBroadcastIntents();
            OperateFragment operate = (OperateFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof OperateFragment).findFirst().get();
            operate.getView().findViewById(R.id.buttonStart).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(sent(BroadcastActions.ACTION_START_PROGRESS));
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            assertFalse(activity.isFinishing());
            // Either button sends the exit broadcast and finishes the activity.
            prompt.getButton(which).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(sent(BroadcastActions.ACTION_APP_EXIT));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void updateInfoShownOnStartUntilDoNotShowIsTicked() {
        MainLittleActivity activity = launch().get();
        // The first launch starts the update-info screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateInfoActivity.class.getName(), started.getComponent().getClassName());

        UpdateInfoActivity info = Robolectric.buildActivity(UpdateInfoActivity.class, started).setup().get();
        String text = ((TextView) info.findViewById(R.id.updateInfo_textView)).getText().toString();
        // The text is rendered from markup, so no raw bold tags remain.
        assertTrue(text, text.startsWith("What is new") && !text.contains("<b>"));
        CheckBox doNotShow = info.findViewById(R.id.updateInfo_donotshow);
        assertFalse(doNotShow.isChecked());
        doNotShow.performClick();
        // Ticking the box stores the do-not-show flag at once.
        assertTrue(PrefUtils.getBoolean(app, "preferenceKeyUpdateInfoDoNotShow", false));

        // With the flag set, a new launch starts no activity.
        launch();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
