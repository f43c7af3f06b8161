package org.acra.b;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import org.acra.dialog.BaseCrashReportDialog;

/**
 * Remembers the last created activity that isn't a crash report dialog.
 */
public final class a_2 {
    /**
     * A weak reference keeps the stored activity from being held in memory; a() returns null once
     * it is collected or cleared.
     */
    private WeakReference<Activity> a = new WeakReference<Activity>(null);

    public a_2(Application application) {
        // Below 14 no callback is registered, so a() always returns null.
        if (org.acra.c.b.a() >= 14) {
            org.acra.f.a.a.a.c.a(application, new org.acra.f.a.a.a.a_2() {
                @Override
                public final void a(Activity activity) {
                	// Store the current activity except for ACRA report activity
                    if (!(activity instanceof BaseCrashReportDialog)) {
                        a_2.this.a = new WeakReference<Activity>(activity);
                    }
                }
            });
        }
    }

    public final Activity a() {
        return a.get();
    }

    public final void b() {
        a.clear();
    }
}
