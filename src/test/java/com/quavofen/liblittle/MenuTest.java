/*
 * Checks the main menu and MyService. Settings opens the preference screen whose enable box
 * controls whether MyService posts. MyService reads the timer keys for request 103 and the general
 * keys otherwise. Instruction shows rendered text, the store links go to the right pages, and the
 * adjust screen switches AppUtils' debug and verbose flags. Services run synchronously through
 * runService. Preferences are written with commit so the service reads them straight away. The
 * static flags and the default locale are restored in finally blocks.
 */
package com.quavofen.liblittle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavofen.mylib.android.AppUtils;

import lib.app.launch.LaunchMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static MainLittleActivity launch() {
        MainLittleActivity activity = Robolectric.buildActivity(MainLittleActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).getNextStartedActivity(); // the first start's update-info screen
        return activity;
    }

    /**
     * The item must be reported as handled. The method returns the started intent and checks its
     * target class when expected isn't null; pass null for intents that name no component.
     */
    private static Intent menu(MainLittleActivity activity, int id, Class<?> expected) {
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(id)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (expected != null) {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private void runService(int requestCode) {
        // The title and text carry the request code, so the assertions can tell which run posted.
        Intent intent = new Intent(app, MyService.class)
                .putExtra("intentKeyNotifyRequestCode", requestCode)
                .putExtra("intentKeyNotifyTitle", "Time is up " + requestCode)
                .putExtra("intentKeyContent", "ended " + requestCode);
        // Runs onHandleIntent synchronously on the test thread.
        Robolectric.buildIntentService(MyService.class, intent).create().handleIntent();
    }

    private void setPrefs(String... trueKeys) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (String key : trueKeys) {
            editor.putBoolean(key, true);
        }
        // commit() writes synchronously, so the service sees the keys as soon as it runs.
        editor.commit();
    }

    @Test
    public void settingsMenuEditsTheNotificationMyServicePosts() {
        MainLittleActivity main = launch();
        Intent intent = menu(main, R.id.menu_settings, AppSettingsActivity.class);
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        CheckBoxPreference enable = (CheckBoxPreference) settings.findPreference("preferenceKeyNotificationEnable");
        ListView list = settings.getListView();
        int position = 0;
        // Walks the adapter to find the row that holds the enable preference, because clicks go by
        // position.
        while (list.getAdapter().getItem(position) != enable) {
            position++;
        }
        assertTrue(enable.isChecked());
        // A click toggles the checkbox and writes the preference. The first click turns it off.
        list.performItemClick(null, position, position);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preferenceKeyNotificationEnable", true));
        runService(102);
        // While notifications are disabled, nothing is posted.
        assertEquals(0, shadowOf(notifications).size());

        // After turning it back on, the same request posts notification 112 with the intent's
        // title and text, no sound or vibration defaults, and no wake lock.
        list.performItemClick(null, position, position);
        runService(102);
        Notification n = shadowOf(notifications).getNotification(112);
        assertEquals("Time is up 102", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("ended 102", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, n.defaults);
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void myServiceReadsTheTimerKeysFor103AndTheGeneralKeysOtherwise() {
        // Only the timer keys are set. Request 102 reads the general keys and posts nothing, while
        // 103 reads the timer keys and asks for the default sound.
        setPrefs("preferenceKeyNotifyTimerEnable", "preferenceKeyNotifyTimerSound");
        runService(102);
        assertEquals(0, shadowOf(notifications).size());
        runService(103);
        assertEquals(Notification.DEFAULT_SOUND, shadowOf(notifications).getNotification(112).defaults);

        setPrefs("preferenceKeyNotificationEnable", "preferenceKeyNotificationWakeup", "preferenceKeyNotificationVibrate");
        // With the general keys on, 102 posts with vibration. There is still one notification
        // because it reuses id 112, and the wake lock it makes is released again.
        runService(102);
        Notification n = shadowOf(notifications).getNotification(112);
        assertEquals("Time is up 102", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void instructionMenuShowsTheRenderedInstruction() {
        Intent intent = menu(launch(), R.id.menu_instruction, InstructionActivity.class);
        InstructionActivity activity = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        String text = ((TextView) activity.findViewById(R.id.text_description)).getText().toString();
        // The text is rendered from markup: it starts with the operate section and holds no raw
        // tags.
        assertTrue(text, text.startsWith("Operate: enter") && !text.contains("<b>"));
    }

    @Test
    public void appsMenuAndAppPageButtonOpenTheStore() {
        MainLittleActivity main = launch();
        // No class is checked here because the search intent targets a URL.
        Intent search = menu(main, R.id.menu_apps, null);
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("http://play.google.com/store/search?q=pub:example-dev", search.getDataString());

        Locale locale = Locale.getDefault();
        // The locale is fixed to US for the store call and restored in finally, so the URL check
        // doesn't vary with the machine's locale and other tests see the original.
        Locale.setDefault(Locale.US);
        try {
            AppUtils.openStore(main, LaunchMode.AmazonAppStore);
        } finally {
            Locale.setDefault(locale);
        }
        String amazon = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(amazon, amazon.startsWith("http://www.amazon.com/gp/mas/dl/android?p="));

        // The ad button opens this app's own store page.
        main.findViewById(R.id.button_admob).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.quavofen.liblittle", page.getDataString());

        // The measure-mode page button is hidden and has no click listener.
        View measureAppPage = main.findViewById(R.id.buttonAppPage);
        assertEquals(View.GONE, measureAppPage.getVisibility());
        assertFalse(measureAppPage.hasOnClickListeners());
    }

    @Test
    public void adjustMenuSwitchesDebugAndVerbose() {
        Intent intent = menu(launch(), R.id.menu_adjust, TestActivity.class);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        try {
            // Turning debug on leaves verbose off. Verbose then turns on, and clicking debug again
            // turns debug off.
            activity.findViewById(R.id.cb_enableDebug).performClick();
            assertTrue(AppUtils.isDebugEnabled());
            assertFalse(AppUtils.isVerbose());
            activity.findViewById(R.id.cb_enableVerbose).performClick();
            assertTrue(AppUtils.isVerbose());
            activity.findViewById(R.id.cb_enableDebug).performClick();
            assertFalse(AppUtils.isDebugEnabled());
        } finally {
            // Resets the static flags so later tests start with both turned off.
            AppUtils.setDebugEnabled(false);
            AppUtils.setVerbose(false);
        }
    }
}
