/*
 * Tracks the most recently created activity through application lifecycle callbacks, skipping
 * crash report dialogs so they never replace it. The constructor registers the callbacks once.
 * onActivityCreated swaps in a new weak reference, getLastActivity reads that reference, and
 * clearLastActivity empties it.
 */
package org.acra.b;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import org.acra.dialog.BaseCrashReportDialog;

/**
 * Remembers the last created activity that isn't a crash report dialog.
 */
public final class LastActivityManager {
    /**
     * A weak reference keeps the stored activity from being held in memory; getLastActivity() returns null once
     * it is collected or cleared.
     */
    private WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);

    public LastActivityManager(Application application) {
        // Below 14 no callback is registered, so getLastActivity() always returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only creation is tracked and the other callbacks do nothing. A destroyed activity is
            // therefore still returned until it is collected or cleared.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                	// Store the current activity except for ACRA report activity
                    if (!(activity instanceof BaseCrashReportDialog)) {
                        // A fresh reference replaces the old one rather than changing it.
                        LastActivityManager.this.lastActivity = new WeakReference<Activity>(activity);
                    }
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                }

                @Override
                public final void onActivityResumed(Activity activity) {
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                }

                @Override
                public final void onActivityStopped(Activity activity) {
                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public final Activity getLastActivity() {
        return lastActivity.get();
    }

    public final void clearLastActivity() {
        // clear() empties the current reference. The next created activity stores a new one.
        lastActivity.clear();
    }
}
