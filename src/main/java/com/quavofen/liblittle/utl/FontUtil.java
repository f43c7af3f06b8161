/*
 * Loads a font file from the app's assets; a new Typeface is created on every call and nothing is
 * cached.
 */
package com.quavofen.liblittle.utl;

import android.graphics.Typeface;

import com.quavofen.liblittle.BroadcastActions;
import com.quavofen.liblittle.Common;

public final class FontUtil implements BroadcastActions {

    public static Typeface getTypeface() {
        return Typeface.createFromAsset(Common.getAppContext().getAssets(), "fonts/DINPro-Light.ttf");
    }
}
