/*
 * Drives MainLittleActivity end to end under Robolectric by finding views inside its two pager
 * fragments, typing into fields and clicking buttons, then checking what the screen leaves behind:
 * broadcasts sent to the application, alarms held by the shadow AlarmManager, keys in the default
 * SharedPreferences, posted notifications and the state of the two progress arcs. Every click is
 * followed by idling the main looper, so posted work and broadcast delivery finish before any
 * assertion. Preferences live on the application, so a test that seeds them must write them before
 * launch(), which restores timers from them. tearDown shuts down whichever activity a test left
 * running.
 */
package com.quavofen.liblittle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavofen.liblittle.app.TimeCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same default preferences file the activity writes, so tests can read keys such as
     * preferenceKeyWaiting directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Null until launch(); a test that destroys the activity itself sets it back to null so
     * tearDown does not pause a destroyed activity.
     */
    private ActivityController<MainLittleActivity> c;
    private MainLittleActivity a;

    @After
    public void tearDown() {
        if (c != null) {
            c.pause().stop().destroy();
        }
    }

    private void launch() {
        // setup() takes the activity through create, start and resume to a visible window; idling
        // afterwards runs anything posted during that first layout.
        c = Robolectric.buildActivity(MainLittleActivity.class).setup();
        a = c.get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lookup is scoped to the fragment of the given class because both pages use some of the same
     * ids, such as R.id.buttonStart. It takes the first live fragment of that class, and an absent
     * page fails with an AssertionError naming it rather than with a null view.
     */
    private View view(Class<?> page, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(page.getSimpleName());
    }

    private void click(Class<?> page, int id) {
        view(page, id).performClick();
        // Runs the handlers and broadcast deliveries the click queued, so callers can assert right
        // away.
        ShadowLooper.idleMainLooper();
    }

    private void fill(Class<?> page, int id, String text) {
        ((EditText) view(page, id)).setText(text);
    }

    private String text(Class<?> page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * True when any alarm still scheduled has a PendingIntent with this request code; a cancelled
     * alarm leaves the shadow's list, so this turns false after a cancel.
     */
    private boolean alarm(int code) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(s.operation).getRequestCode() == code) {
                return true;
            }
        }
        return false;
    }

    private void assertShows(int shown, int hidden) {
        // Advances the looper clock 1100 ms so the timed crossfade between the arcs has finished
        // before visibility is read; the hidden arc must be GONE, not merely INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, a.findViewById(shown).getVisibility());
        assertEquals(View.GONE, a.findViewById(hidden).getVisibility());
    }

    private ProgressButton2 button(int id) {
        return (ProgressButton2) a.findViewById(id);
    }

    /**
     * An empty string leaves that field blank, which lets tests feed invalid input. Unit index 1
     * is the one later saved under preferenceKeyProgressUnit.
     */
    private void startOperate(String waiting, String lambda, String time) {
        fill(OperateFragment.class, R.id.fieldWaiting, waiting);
        fill(OperateFragment.class, R.id.fieldLambda, lambda);
        fill(OperateFragment.class, R.id.fieldProgressTime, time);
        ((Spinner) view(OperateFragment.class, R.id.unitSpinner)).setSelection(1);
        click(OperateFragment.class, R.id.buttonStart);
    }

    /**
     * Walks the broadcasts from newest to oldest, so after several starts it reads the most recent
     * one. A start broadcast without the duration extra gives 0; no start broadcast at all throws.
     */
    private int lastStartDuration() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BroadcastActions.ACTION_START_PROGRESS.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("intentKeyDuration", 0);
            }
        }
        throw new AssertionError("no start broadcast");
    }

    @Test
    public void pageSwitchSetsModeAndCrossfadesStatusPanel() {
        launch();
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Page 1 must switch the shared mode to Measure and bring up the measure arc; returning to
        // page 0 restores Progress and the operate arc.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Common.OperateMode.Measure, Common.getOperateMode());
        assertShows(R.id.progress_arc_meas, R.id.progress_arc_ope);
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(Common.OperateMode.Progress, Common.getOperateMode());
        assertShows(R.id.progress_arc_ope, R.id.progress_arc_meas);
    }

    @Test
    public void operateStartRunsTimerSavesInputsAndShares() throws Exception {
        launch();
        // The options menu is built by hand because the share provider created with it is where
        // Start later places its share intent.
        Menu menu = new PopupMenu(a, a.findViewById(R.id.view_pager)).getMenu();
        a.onCreateOptionsMenu(menu);
        startOperate("", "4", "10");
        // A blank waiting field, and then a lambda of 0, are each rejected: the start broadcast
        // carries -1 as its duration.
        assertEquals(-1, lastStartDuration());
        startOperate("3", "0", "10");
        assertEquals(-1, lastStartDuration());
        // A rejected start saves no inputs and schedules no alarm with request code 102.
        assertFalse(prefs.contains("preferenceKeyWaiting"));
        assertFalse(alarm(102));

        startOperate("3", "4", "10");
        // Inputs 3, 4 and 10 in unit index 1 give 450 seconds, shown as 7:30 because 7 × 60 + 30 =
        // 450.
        assertEquals(450, lastStartDuration());
        assertEquals("7:30", a.<TextView>findViewById(R.id.time_suffix).getText().toString());
        assertTrue(alarm(102));
        assertEquals(3, prefs.getInt("preferenceKeyWaiting", 0));
        assertEquals(4, prefs.getInt("preferenceKeyLambda", 0));
        assertEquals(10, prefs.getInt("preferenceKeyProgressTime", 0));
        // All three inputs and the unit index are stored as ints, and the start time as a
        // formatted string.
        assertEquals(1, prefs.getInt("preferenceKeyProgressUnit", -1));
        assertFalse(prefs.getString("preferenceKeyStartTime", "").isEmpty());
        // ShareActionProvider keeps its intent in the hidden ActivityChooserModel of its history file.
        Object model = Class.forName("android.widget.ActivityChooserModel")
                .getMethod("get", Context.class, String.class).invoke(null, a, "share_history.xml");
        // getIntent gives back the intent the provider last received; its subject must end with
        // the same 7:30 the arc shows.
        Intent share = (Intent) model.getClass().getMethod("getIntent").invoke(model);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" 7:30"));
    }

    @Test
    public void operateAlarmDeliveredToMyServicePostsSilentNotification() {
        launch();
        startOperate("3", "4", "10");
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Start schedules a wall-clock wakeup alarm, and its saved intent is what the service
        // receives when the alarm fires.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Intent due = shadowOf(alarm.operation).getSavedIntent();
        // Robolectric never fires alarms by itself, so the test builds MyService with the saved
        // intent and handles it directly.
        Robolectric.buildIntentService(MyService.class, due).create().handleIntent();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(112);
        assertEquals("The waiting time has ended.", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Duration 7:30", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // defaults of 0 means none of the default sound, vibration or lights flags are set, so the
        // notification is silent.
        assertEquals(0, n.defaults);
    }

    @Test
    public void timerStartedWhilePausedStopsWhenTheScreenIsDestroyed() {
        launch();
        ProgressButton2 ope = button(R.id.progress_arc_ope);
        // Pausing first shows the start receiver still acts while the activity is not in the
        // foreground.
        c.pause();
        app.sendBroadcast(new Intent(BroadcastActions.ACTION_START_PROGRESS)
                .putExtra("intentKeyStartTime", TimeCalendar.now().format()).putExtra("intentKeyDuration", 450));
        ShadowLooper.idleMainLooper();
        assertEquals("7:30", ope.getState().getDurationText());
        c.stop().destroy();
        c = null;
        // Destroying the activity must stop the running timer and reset the arc's duration text; c
        // is cleared first so tearDown leaves it alone.
        assertEquals("--:--", ope.getState().getDurationText());
    }

    @Test
    public void operateViewRecreatedKeepsOneAdLayoutListener() {
        launch();
        Fragment operate = a.getSupportFragmentManager().getFragments().get(0);
        // Detaching and reattaching destroys and recreates the fragment's view, so
        // onCreateView-style setup runs a second time.
        a.getSupportFragmentManager().beginTransaction().detach(operate).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(operate).commitNow();
        Object info = ReflectionHelpers.getField(a.findViewById(R.id.ad_container), "mListenerInfo");
        // mListenerInfo and mOnLayoutChangeListeners are private View fields read by reflection;
        // exactly one listener means the second view creation did not stack another on the ad
        // container.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(info, "mOnLayoutChangeListeners").size());
    }

    @Test
    public void operateClearEmptiesFieldsResetsArcAndCancelsAlarm() {
        launch();
        startOperate("3", "4", "10");
        assertTrue(alarm(102));
        click(OperateFragment.class, R.id.buttonClear);
        assertEquals("", text(OperateFragment.class, R.id.fieldWaiting));
        assertEquals("", text(OperateFragment.class, R.id.fieldLambda));
        assertEquals("", text(OperateFragment.class, R.id.fieldProgressTime));
        // Clearing resets the operate arc to its idle text and an empty sweep as well as the input
        // fields.
        assertEquals("--:--", button(R.id.progress_arc_ope).getState().getDurationText());
        assertEquals(0, button(R.id.progress_arc_ope).getState().getSweepAngle());
        assertFalse(alarm(102));
        // The default "x" makes this fail if the key were removed instead of stored as an empty
        // string.
        assertEquals("", prefs.getString("preferenceKeyStartTime", "x"));
    }

    @Test
    public void dateAndRoundButtonsCarryValuesBetweenPages() {
        launch();
        ViewPager pager = a.findViewById(R.id.view_pager);
        fill(OperateFragment.class, R.id.fieldProgressTime, "10");
        ((Spinner) view(OperateFragment.class, R.id.unitSpinner)).setSelection(2);
        // Date copies the progress time and unit index 2 onto the Measure page and switches the
        // pager to page 1.
        click(OperateFragment.class, R.id.buttonDate);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("10", text(MeasureFragment.class, R.id.editTime));
        assertEquals(2, ((Spinner) view(MeasureFragment.class, R.id.spinnerUnit)).getSelectedItemPosition());

        fill(MeasureFragment.class, R.id.editLambda, "5");
        fill(MeasureFragment.class, R.id.editTime, "20");
        ((Spinner) view(MeasureFragment.class, R.id.spinnerUnit)).setSelection(0);
        // The measure fab copies lambda, time and unit back to the Operate page and returns the
        // pager to page 0.
        click(MeasureFragment.class, R.id.buttonFab);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("5", text(OperateFragment.class, R.id.fieldLambda));
        assertEquals("20", text(OperateFragment.class, R.id.fieldProgressTime));
        assertEquals(0, ((Spinner) view(OperateFragment.class, R.id.unitSpinner)).getSelectedItemPosition());
    }

    @Test
    public void measureStartSchedulesAndStopCancels() {
        launch();
        fill(MeasureFragment.class, R.id.editTime, "10");
        // Starting on the Measure page schedules an alarm with request code 103 and saves a
        // measure start time; stopping cancels it and empties that key.
        click(MeasureFragment.class, R.id.buttonStart);
        assertTrue(alarm(103));
        assertFalse(prefs.getString("preferenceKeyMeasureStart", "").isEmpty());
        click(MeasureFragment.class, R.id.buttonStop);
        assertFalse(alarm(103));
        assertEquals("", prefs.getString("preferenceKeyMeasureStart", "x"));
    }

    /**
     * Writes a complete running state for both timers sharing one start time. apply() updates the
     * in-memory preferences immediately, so a following launch() already sees them.
     */
    private void saveTimers(TimeCalendar start) {
        prefs.edit().putString("preferenceKeyStartTime", start.format())
                .putInt("preferenceKeyWaiting", 3).putInt("preferenceKeyLambda", 4)
                .putInt("preferenceKeyProgressTime", 10).putInt("preferenceKeyProgressUnit", 1)
                .putString("preferenceKeyMeasureStart", start.format())
                .putInt("preferenceKeyMeasureTime", 10).putInt("preferenceKeyMeasureUnit", 1).apply();
    }

    @Test
    public void runningTimersRestartFromSavedPreferences() {
        // Starting now, both saved timers are still running, so launch reschedules both alarms and
        // refills the operate fields.
        saveTimers(TimeCalendar.now());
        launch();
        assertTrue(alarm(102));
        assertTrue(alarm(103));
        assertEquals("3", text(OperateFragment.class, R.id.fieldWaiting));
    }

    @Test
    public void expiredTimersAreNotRestarted() {
        // One hour back is well past the 450 seconds the same operate inputs give, so neither
        // timer is rescheduled.
        saveTimers(TimeCalendar.now().add(java.util.Calendar.HOUR, -1));
        launch();
        assertFalse(alarm(102));
        assertFalse(alarm(103));
    }

    @Test
    public void progressButtonClickCyclesLabelFormat() {
        launch();
        ProgressButton2 ope = button(R.id.progress_arc_ope);
        // Each click moves the remaining-time label to the next of four formats; the fourth click
        // returns to the starting 0:00.
        String[] expected = {"0:00.000", "0", "0.000", "0:00"};
        assertEquals("0:00", ope.getState().getRemainingText());
        for (String e : expected) {
            ope.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(e, ope.getState().getRemainingText());
        }
    }

    @Test
    public void debugMenuItemsShowProgressOrMeasure() {
        launch();
        // Both debug items report the selection as handled and switch the visible arc the same way
        // a page change does.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_debug2)));
        assertShows(R.id.progress_arc_meas, R.id.progress_arc_ope);
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_debug1)));
        assertShows(R.id.progress_arc_ope, R.id.progress_arc_meas);
    }

    @Test
    public void lowMemoryClearsImageCache() {
        launch();
        ((Common) app).getImageCache();
        ImageLoader.getInstance().getMemoryCache().put("k", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Low memory on the application must empty the ImageLoader memory cache, which here holds
        // one 1 × 1 bitmap under key k.
        app.onLowMemory();
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }
}
