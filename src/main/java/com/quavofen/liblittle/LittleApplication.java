/*
 * Gives Common this app's fixed settings through its constructor, and has ACRA send crash reports
 * by mail.
 */
package com.quavofen.liblittle;

import com.quavofen.ads.api.AdConfig.AdUnitId;
import com.quavofen.ads.config.AdManager;

import lib.app.launch.LaunchMode;

import org.acra.annotation.ReportsCrashes;

/**
 * The application: the free edition of the app, with its settings for Common.
 */
@ReportsCrashes(mailTo = "support@company.example")
public class LittleApplication extends Common {

    public LittleApplication() {
        // The arguments are positional, so their order must match Common's constructor. The
        // package name appears both first and last.
        super("com.quavofen.liblittle", Edition.Std, LaunchMode.GooglePlay, AdManager.Mode.Live,
                true, false, false, true, false, false,
                AdUnitId.little1Unit01, AdUnitId.little1Unit02, AdUnitId.little1Inter01,
                "com.quavofen.liblittle");
    }
}
