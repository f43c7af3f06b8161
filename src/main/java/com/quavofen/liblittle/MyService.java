/*
 * Shows timed notifications. A caller schedules an alarm with serviceSchedule; when it fires, the
 * alarm delivers the stored extras to this IntentService, and NotificationHelper then decides from
 * preferences whether and how to notify. Request code 103 selects the timer preference keys, and
 * any other positive code selects the general notification keys. serviceCancel removes the pending
 * alarm for a request code, and serviceSchedule does the same when given a null time.
 */
package com.quavofen.liblittle;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.quavofen.liblittle.app.TimeCalendar;
import com.quavofen.mylib.android.AppUtils;
import com.quavofen.mylib.android.PrefUtils;

public class MyService extends IntentService implements BroadcastActions {

    // ================================================================
    //  Public methods
    // ================================================================
    public MyService() {
        // The name labels the worker thread on which IntentService runs onHandleIntent.
        super("MyService");
        AppUtils.logCaller();
    }

    public static void serviceSchedule(int notifyRequestID, TimeCalendar time, String ticker, String name, String content) {
        if (time != null) {
            AppUtils.logDebug(time.format());
            Context context = Common.getAppContext();
            Intent alarmIntent = new Intent(context, MyService.class);
            alarmIntent.putExtra("intentKeyNotifyRequestCode", notifyRequestID);
            alarmIntent.putExtra("intentKeyNotifyTicker", ticker);
            alarmIntent.putExtra("intentKeyNotifyTitle", name);
            alarmIntent.putExtra("intentKeyContent", content);

            // The request code tells alarms apart. FLAG_UPDATE_CURRENT swaps in the new extras, so
            // scheduling the same code again replaces the earlier alarm instead of adding a second
            // one.
            PendingIntent alarmPending = PendingIntent.getService(context, notifyRequestID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes a sleeping device, so the notification comes at the end time.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), alarmPending);
        }
        else {
            // 指定なしの場合はスケジュールをキャンセル
            serviceCancel(notifyRequestID);
        }
    }

    public static void serviceCancel(int notifyRequestID) {
        AppUtils.logCaller();
        Context context = Common.getAppContext();
        Intent alarmIntent = new Intent(context, MyService.class);
        // PendingIntent matching ignores extras, so this bare intent with the same request code
        // finds the alarm that serviceSchedule set and cancels it.
        PendingIntent alarmPending = PendingIntent.getService(context, notifyRequestID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(alarmPending);
    }

    // ================================================================
    //  Implements/Overrides
    // ================================================================
    @Override
    protected void onHandleIntent(Intent intent) {
        AppUtils.logCaller();

        // An intent without a request code gives -1, which notifyIfEnabled rejects at once.
        int notifyID = intent.getIntExtra("intentKeyNotifyRequestCode", -1);
        String ticker = intent.getStringExtra("intentKeyNotifyTicker");
        String title = intent.getStringExtra("intentKeyNotifyTitle");
        String content = intent.getStringExtra("intentKeyContent");

        NotificationHelper helper = new NotificationHelper();
        helper.notifyIfEnabled(notifyID, ticker, title, content);
    }

    // ================================================================
    //  Nested classes
    // ================================================================
    final class NotificationHelper {

        public final void notifyIfEnabled(int notifyID, String ticker, String title, String content) {
            // Zero or negative IDs are dropped before any preference is read.
            if (notifyID <= 0) {
                return;
            }

            // アプリ内の設定がOFFなら、処理をしない
            String prefEnable;
            String prefWakeup;
            // 103 is the timer code that the measure screen cancels on stop. Every other ID shares
            // the general notification settings.
            if (notifyID == 103) {
                prefEnable = "preferenceKeyNotifyTimerEnable";
                prefWakeup = "preferenceKeyNotifyTimerWakeup";
            }
            else {
                prefEnable = "preferenceKeyNotificationEnable";
                prefWakeup = "preferenceKeyNotificationWakeup";
            }

            Context context = Common.getAppContext();
            // Both the enable and wakeup keys default to false, so nothing is shown until the user
            // turns notifications on.
            boolean enable = PrefUtils.getBoolean(context, prefEnable, false);
            AppUtils.logDebug("Enable="+enable);
            if (!enable) {
                return;
            }

            // 画面スリープを解除？
            boolean wakeup = PrefUtils.getBoolean(context, prefWakeup, false);
            if (wakeup) {
                PowerManager pm = (PowerManager)Common.getAppContext().getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
                // ON_AFTER_RELEASE keeps it lit for a short while after release.
                PowerManager.WakeLock wakelock = pm.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK), "Wakeup2");
                wakelock.acquire();

                // 通知を表示
                showNotification(notifyID, ticker, title, content);

                // スリープを元に戻す
                if (wakelock.isHeld()) {
                    // The lock is held only while the notification is posted. The isHeld check
                    // guards against releasing a lock that is no longer held.
                    wakelock.release();
                }
            }
            else {
                // 通知を表示
                showNotification(notifyID, ticker, title, content);
            }
        }

        @SuppressWarnings("deprecation")
        private void showNotification(
            int notifyID, String ticker, String title, String content) {
            Context context = Common.getAppContext();

            // 通知設定チェック
            String prefSound;
            String prefVibrate;
            // Chooses the sound and vibration keys the same way notifyIfEnabled chooses its keys,
            // so timer and general notifications are configured separately.
            if (notifyID == 103) {
                prefSound = "preferenceKeyNotifyTimerSound";
                prefVibrate = "preferenceKeyNotifyTimerVibrate";
            }
            else {
                prefSound = "preferenceKeyNotificationSound";
                prefVibrate = "preferenceKeyNotificationVibrate";
            }

            // サウンドを出す？
            boolean sound = PrefUtils.getBoolean(context, prefSound, false);

            // バイブレーションをさせる？
            boolean vibration = PrefUtils.getBoolean(context, prefVibrate, false);

            TimeCalendar notifyTime = TimeCalendar.now();
            Intent i = new Intent(context, MainLittleActivity.class);
            // Tapping the notification opens MainLittleActivity. notifyID serves as the
            // PendingIntent request code.
            PendingIntent pi = PendingIntent.getActivity(context, notifyID, i, PendingIntent.FLAG_UPDATE_CURRENT);
            Resources resources = getResources();
            Bitmap largeIcon = BitmapFactory.decodeResource(resources, R.drawable.notification_large_icon);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pi);
            if (ticker != null) {
                builder.setTicker(ticker);
            }
            builder.setSmallIcon(R.drawable.notification_small_icon);
            if (title != null) {
                builder.setContentTitle(title);
            }
            if (content != null) {
                builder.setContentText(content);
            }
            builder.setLargeIcon(largeIcon);
            builder.setWhen(notifyTime.getTimeInMillis());
            // The defaults are OR'd together. With both settings on, the value is
            // DEFAULT_SOUND|DEFAULT_VIBRATE; with both off, it is 0 and the notification is silent
            // and still.
            int defaults = 0;
            if (sound) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (vibration) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            builder.setDefaults(defaults);
            // Auto-cancel removes the notification once it is tapped.
            builder.setAutoCancel(true);

            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification ID is fixed at 112, not notifyID, so each new notification replaces
            // the previous one, whichever request code produced it.
            nm.notify(112, builder.build());
        }

    }

}
