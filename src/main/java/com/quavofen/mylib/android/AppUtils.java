/*
 * Collects static Android helpers used across the library: debug logging that prefixes each
 * message with the calling class and method, screen and resource queries, a bounded random number,
 * store launchers that retry with a Play web page when the first intent fails, and a blocking HTTP
 * GET that returns the body as text. Every logging method checks debugEnabled first and returns
 * the text it logged, or an empty string when logging is off. Other files use randomInt to make
 * animation choices and format1 and format3 to build memory reports.
 */
package com.quavofen.mylib.android;

import common.Separators;
import lib.app.launch.LaunchMode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;

public class AppUtils {

    ///////////////////////////////////////////////////////////////////////////
    // Formatters
    public static DecimalFormat format3 = new DecimalFormat("0.000");
    /**
     * The patterns round and pad to a fixed count of decimals, e.g. format2 turns 3.14159 into
     * "3.14" and 2 into "2.00".
     */
    public static DecimalFormat format2 = new DecimalFormat("0.00");
    public static DecimalFormat format1 = new DecimalFormat("0.0");

    ///////////////////////////////////////////////////////////////////////////
    // Internal Utilities
    private static boolean debugEnabled = true;
    /**
     * Only isVerbose and setVerbose read or write this here; no logging method checks it.
     */
    private static boolean verbose = false;

    public static boolean isVerbose() {
        return AppUtils.verbose;
    }

    public static void setVerbose(boolean value) {
        AppUtils.verbose = value;
    }

    public static boolean isDebugEnabled() {
        return AppUtils.debugEnabled;
    }

    public static void setDebugEnabled(boolean value) {
        AppUtils.debugEnabled = value;
    }

    /**
     * Logs only the caller's simple class and method name; depth 2 skips the frames of callerName
     * and logCaller.
     */
    public static String logCaller() {
        String msg = "";

        if (!debugEnabled) {
            return msg;
        }

        msg = AppUtils.callerName(2);
        Log.d("DebugSA", msg);

        return msg;
    }

    /**
     * Uses the same depth as logCaller, so a call from Ticker.stop logs "Ticker.stop Stoped.".
     */
    public static String logDebug(String message) {
        String msg = "";

        if (!debugEnabled) {
            return msg;
        }

        msg = callerName(2) + " " + message;
        Log.d("DebugSA", msg);

        return msg;
    }

    public static String logTagged(String tag, String message) {
        return logWithTag(tag, message);
    }

    /**
     * Depth 3 skips one more frame than logDebug, so through logTagged the prefix names the code
     * that called logTagged, and on a direct call it names the caller's caller.
     */
    public static String logWithTag(String tag, String message) {
        String msg = "";

        if (!debugEnabled) {
            return msg;
        }

        msg = callerName(3) + " " + message;
        Log.d(tag, msg);

        return msg;
    }

    /**
     * Works like logDebug but at error level, under the same fixed tag, and is silent when
     * debugEnabled is false.
     */
    public static String logError(String message) {
        String msg = "";

        if (!debugEnabled) {
            return msg;
        }

        msg = callerName(2) + " " + message;
        Log.e("DebugSA", msg);

        return msg;
    }

    /**
     * Builds "SimpleClass.method" from the stack frame at index depth, where index 0 is callerName
     * itself, and returns "caller unknown" when the stack is too shallow. With extraFrames at 0
     * the loop runs once, so only one frame is named.
     */
    private static String callerName(int depth) {
        String strCaller = "caller unknown";
        int extraFrames = 0;

        StackTraceElement[] el = (new Throwable()).getStackTrace();

        if (el.length > depth) {
            strCaller = "";

            for(int i=extraFrames;i>=0;--i,depth++) {
                StackTraceElement te = el[depth];
                final String fullClassName = te.getClassName();
                // Splitting on dots keeps the last segment, e.g.
                // "com.quavofen.mylib.android.Ticker" becomes "Ticker"; a nested class keeps its
                // "$" form.
                final String[] splitted = fullClassName.split("\\.");
                String simpleClassName = null;

                if (splitted.length > 0) {
                    simpleClassName = splitted[splitted.length - 1];
                }

                final String methodName = te.getMethodName();

                if (simpleClassName != null) {
                    strCaller += simpleClassName + "." + methodName ;
                } else {
                    strCaller += fullClassName + "." + methodName;
                }

                if ((depth < 0) || (depth >= el.length)) {
                    break;
                }
            }
        }

        return strCaller;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public Utilities
    public static boolean isLandscape(Context ctx) {
        final Configuration cfg = ctx.getResources().getConfiguration();
        return cfg.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the default display of the window service rather than the context's resources.
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        final WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        return metrics;
    }

    /**
     * Scales by display density, e.g. 16 dp at density 2.0 gives 32.0 px; the result is a float
     * and is not rounded.
     */
    public static float dpToPx(float dp, Resources res) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Returns -1, after printing the stack trace, when the package manager cannot find this app's
     * own package.
     */
    public static int getVersionCode(Context ctx) {
        int realVersion = -1; // FOR ERROR

        String packageName = ctx.getPackageName();

        try {
            final PackageInfo info = ctx.getPackageManager().getPackageInfo( packageName, PackageManager.GET_META_DATA);
            realVersion = info.versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return realVersion;
    }

    /**
     * Returns a value from 0 to size - 1, or 0 when size is zero or negative, so randomInt(2)
     * gives 0 or 1. Each call creates a new Random.
     */
    public static int randomInt(int size) {
        int result = 0;

        if (size <= 0) {
            result = 0;
        } else {
            Random gen = new Random();
            result = gen.nextInt(size);

            if(result <= 0)
            {
                result = 0;
            }
            if(result > size)
            {
                result = size;
            }
        }

        return result;
    }

    /**
     * Amazon mode opens the Amazon listing for a fixed package; any other mode opens a Play
     * publisher search page. Any exception while building or starting the intent, such as no app
     * handling the URI, retries with the Play search page.
     */
    public static void openStore(Context ctx, LaunchMode mode) {
        try {
            String uri = "";

            if(LaunchMode.AmazonAppStore == mode) {
            	uri = getAmazonBaseUrl() + "/gp/mas/dl/android?p=com.example.ace.taal1&showAll=1";
            }
            else {
            	uri = "http://play.google.com/store/search?q=pub:example-dev";
            }

            logDebug("uri=" + uri);

            final Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            ctx.startActivity(launch);
        }
        catch (Exception e) {
            final String uri = "http://play.google.com/store/search?q=pub:example-dev";

            logDebug("uri2=" + uri);

            final Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            ctx.startActivity(launch);
        }
    }

    public static void openAppPage(Context context, String packageName, LaunchMode mode) {
        // A null or empty packageName is logged and nothing is opened.
        if (TextUtils.isEmpty(packageName)) {
            logDebug("packageName=null");
            return;
        }

        try {
            String uri = "";

            if(LaunchMode.AmazonAppStore == mode) {
            	uri = getAmazonBaseUrl() + "/gp/mas/dl/android?p=" + packageName;
            }
            else {
            	// The market scheme needs a store app; when none handles it, startActivity throws
            	// and the catch opens the same details page over http.
            	uri = "market://details?id=" + packageName;
            }

            logDebug("uri=" + uri);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        }
        catch (Exception e) {
            final String uri = "http://play.google.com/store/apps/details?id=" + packageName;

            logDebug("uri2=" + uri);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        }
    }

    /**
     * Only a default locale exactly equal to Japanese-Japan picks the .co.jp host; a Japanese
     * locale with no country uses .com.
     */
    private static String getAmazonBaseUrl() {
        final boolean isJp = Locale.getDefault().equals(Locale.JAPAN);
        return isJp ? "http://www.amazon.co.jp" : "http://www.amazon.com";
    }

    @SuppressWarnings("deprecation")
    public static int getColorSafe(Context context, int resId) {
        // Returned when the context or its resources are null; otherwise the color comes from the
        // deprecated one-argument getColor, which ignores the theme.
        int color = 888888;

        if (null != context) {
            final Resources res = context.getResources();

            if (null != res) {
                color = res.getColor(resId);
            }
        }

        return color;
    }

    /**
     * Makes a blocking GET, so it cannot run on the main thread. It returns null for an empty url
     * and an empty string when the response code is not 200 or the connection fails before any
     * data is read; an unknown charSet name also gives an empty string through the caught
     * IOException.
     */
    public static String fetchUrl(String url, String charSet) {
        logDebug("start.. " + url);

        String result = null;

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        final StringBuilder rsp = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setRequestMethod("GET");

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                final InputStream is = conn.getInputStream();
                final InputStreamReader isr = new InputStreamReader(is, charSet);
                final BufferedReader br = new BufferedReader(isr);
                String line = null;

                while (null != (line = br.readLine())) {
                    // readLine drops the original line ends, so every line, the last included,
                    // ends with Separators.LINE_BREAK.
                    rsp.append(line + Separators.LINE_BREAK);
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released on both the success and the failure path.
            if (null != conn) {
                conn.disconnect();
            }
        }

        // Lines read before an IOException are still returned.
        result = rsp.toString();

        logDebug("done. " + url);

        return result;
    }
}
