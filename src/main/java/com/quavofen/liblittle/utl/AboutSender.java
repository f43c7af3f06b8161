/*
 * Builds and launches a plain-text send intent for a support message. It fills in a fixed
 * recipient, a subject holding the app name and version, and a body with the screen size, the
 * default locale and the about text. The package info read in the constructor supplies the
 * version.
 */
package com.quavofen.liblittle.utl;

import common.Separators;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.quavofen.liblittle.R;
import com.quavofen.mylib.android.AppUtils;

import java.util.Locale;

public final class AboutSender {

    private Activity activity;
    private PackageInfo packageInfo;

    /**
     * Throws NameNotFoundException if the package lookup fails.
     */
    public AboutSender(Activity context) throws PackageManager.NameNotFoundException {
        activity = context;
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES);
    }

    public final String getAppName() {
        return activity.getResources().getString(R.string.app_name);
    }

    public final String getVersionName() {
        return packageInfo.versionName;
    }

    public final void sendAboutEmail() {
        String s;
        Intent it = new Intent();
        it.setAction(Intent.ACTION_SEND);

        it.putExtra(
                android.content.Intent.EXTRA_EMAIL,
                new String[]{"support@company.example"}
        );

        // The subject has two spaces in it: app name "Foo" and version "1.2" give "About Foo
        // Version 1.2".
        String subject = "About " + getAppName() + " " + " Version " + packageInfo.versionName;
        it.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(activity);
        s = "Disp:Width=" + displayMetrics.widthPixels + " Height=" + displayMetrics.heightPixels;
        s += " Locale:" + Locale.getDefault().toString();
        s += Separators.LINE_BREAK;
        s += activity.getResources().getString(R.string.about_text);
        s += Separators.LINE_BREAK;
        // The body ends with two line breaks, one added above and one added here.
        it.putExtra(Intent.EXTRA_TEXT, s + Separators.LINE_BREAK);

        it.setType("text/plain");
        // Throws ActivityNotFoundException when no installed app handles the send.
        activity.startActivity(it);
    }
}
