/*
 * Robolectric shadow of the internal PackageMonitor whose register and unregister do nothing, so
 * code registering such a monitor during tests neither fails nor gets package events.
 */
package com.quavofen.liblittle;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: Robolectric's package manager lacks the package-monitor callback that
 * ShareActionProvider's chooser model registers on SDK 35, so registering watches nothing here.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }

    @Implementation
    protected void unregister() {
    }
}
