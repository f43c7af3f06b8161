/*
 * Builds ad banners and holds the ad mode that decides whether each banner runs in test mode,
 * along with static helpers for test device ids and debug logging. Call setMode before createAd,
 * because a banner reads the mode only when it is made. The mode starts as Live.
 */
package com.quavofen.ads.config;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.quavofen.ads.admob.AdMobBanner;
import com.quavofen.ads.api.AdBanner;
import com.quavofen.mylib.android.AppUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Creates the banners of the chosen provider, live or in test mode.
 */
public final class AdManager {

    public enum AdProvider {
        Admob
    }

    public enum Mode {
        Test, Live
    }

    private final boolean debugMode;
    private final boolean verboseLog;
    private Mode mode = Mode.Live;
    private boolean notifyEnabled;

    public AdManager(boolean debugMode, boolean verboseLog) {
        this.debugMode = debugMode;
        this.verboseLog = verboseLog;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    /**
     * A new banner, whose requests name the test devices when the mode is Test.
     */
    public AdBanner createAd(Activity activity) {
        // The test flag is fixed when the banner is made, so a later setMode leaves existing
        // banners unchanged.
        return new AdMobBanner(activity, mode == Mode.Test);
    }

    public static List<String> getTestDeviceIds() {
        // Arrays.asList returns a fixed-size list holding the single emulator id, so callers can't
        // add or remove ids.
        return Arrays.asList(AdRequest.DEVICE_ID_EMULATOR);
    }

    public static void logDebug(String message) {
        AppUtils.logDebug(message);
    }

    public static void logBlankDebug() {
        AppUtils.logCaller();
    }
}
