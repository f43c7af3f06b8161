/*
 * Stores the application context taken from init()'s argument rather than the context passed in.
 */
package com.quavofen.mylib.android;

import android.content.Context;

/**
 * Keeps the application context for sharing.
 */
public final class ShareHelper {

    private Context context;

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
