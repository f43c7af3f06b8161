/*
 * Process-wide static values read through getters. getAppName supplies the prefix that
 * SliderBroadcasts puts on its broadcast action names.
 */
package com.quavofen.libmaterials;

import lib.app.launch.LaunchMode;
import com.quavofen.housemsg1.AppInfo;

/**
 * Holds common objects for the session.
 */
public final class SessionHolder {

    private static String appName;
    private static AppInfo backoffice;
    private static LaunchMode iconSet;

    public static String getAppName() {
        return appName;
    }

    public static LaunchMode getIconSet() {
        return iconSet;
    }

    public static AppInfo getBackoffice() {
        return backoffice;
    }

}
