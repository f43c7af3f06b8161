/*
 * Cancels and drops the held Timer; calling stop again only logs.
 */
package com.quavofen.mylib.android;

import java.util.Timer;

public final class Ticker {
    private Timer timer;

    public final void stop() {
        if (timer != null) {
            timer.cancel();
        }

        timer = null;

        AppUtils.logDebug("Stoped.");
    }
}
