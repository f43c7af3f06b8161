/*
 * Types shared by the library's dialogs: an alignment enum that maps to gravity values, and a
 * callback class whose no-op methods callers override.
 */
package com.quavofen.dialog;

import android.view.Gravity;

/**
 * What every dialog of this library shares: the title alignment and the button callback.
 */
public abstract class BaseDialog {

    public enum Alignment {
        /**
         * START and END follow the layout direction, so LEFT and RIGHT swap sides in right-to-left
         * layouts.
         */
        LEFT(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), RIGHT(Gravity.END);

        final int gravity;

        Alignment(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * onConfirm runs for the positive button, then onResult runs after either button.
     */
    public static class DialogCallback {

        public void onConfirm() {
        }

        public void onResult() {
        }
    }
}
