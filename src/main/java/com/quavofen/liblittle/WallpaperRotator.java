/*
 * Rotates through a list of wallpaper images fetched from a remote list, showing one at a time in
 * a private ImageView. start registers a receiver for the forward and reverse request broadcasts.
 * On the first call only, it also starts FetchThread, which downloads and shuffles the list and
 * then broadcasts one forward request. Each request moves index around the list and hands that
 * entry to the image cache. LoadListener clears the loading flag when the load ends, so the next
 * request can run, and the static outOfMemory flag, once set by an out-of-memory failure, blocks
 * every later advance until a new instance is constructed.
 */
package com.quavofen.liblittle;

import common.Separators;
import common.resources.ResourceUrls;
import com.quavofen.liblittle.app.TimeCalendar;
import com.quavofen.mylib.android.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

public final class WallpaperRotator implements BroadcastActions {

    /**
     * Static, so it is shared by all instances; while true, advance does nothing.
     */
    private static boolean outOfMemory = false;

    private Context context;
    private boolean started = false;

    private ImageView imageView;
    private ArrayList<ImageEntry> urls;
    private int index = 0;
    private boolean loading = false;
    private LoadListener loadListener;

    // ===========================================================================

    public WallpaperRotator() {
        // Constructing an instance is the only place the shared flag goes back to false.
        outOfMemory = false;
    }

    public final void start(Context ctx) {
        AppUtils.logTagged("DebugSA/ProcWallpaper", "start...");

        context = ctx;

        // Register broadcast receivers, for senders holding the app's own permission
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REQ_WALLPAPER_FWD);
        filter.addAction(ACTION_REQ_WALLPAPER_REV);
        context.registerReceiver(receiver, filter, PERMISSION_BROADCAST, null);

        boolean wasStarted = started;

        // The receiver is registered on every call, but the view, the listener and the fetch are
        // created only once. started is never cleared, so a stop followed by start registers again
        // without fetching again.
        if (!started) {
            loadListener = new LoadListener();
            imageView = new ImageView(ctx);
            new FetchThread().start();
        }

        started = true;

        AppUtils.logTagged("DebugSA/ProcWallpaper", "done. " + (wasStarted ? 0 : 1));
    }

    public final void stop(Context ctx) {
        AppUtils.logTagged("DebugSA/ProcWallpaper", "start...");

        // Unregister broadcast receivers
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as when stop runs before start or twice; that exception is swallowed
            // here.
            ctx.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            // Ignore
        }

        AppUtils.logTagged("DebugSA/ProcWallpaper", "done. 0");
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppUtils.logTagged("DebugSA/ProcWallpaper", action);
            if (action.equals(ACTION_REQ_WALLPAPER_FWD)) {
                advance(false);
            } else if (action.equals(ACTION_REQ_WALLPAPER_REV)) {
                advance(true);
            }
        }
    };

    /**
     * Moves index one step with wraparound, then starts loading that entry. Nothing happens while
     * a load is in progress, after an out-of-memory failure, or while the list is null or empty.
     * Example with 3 entries: forward from 2 gives 0, and reverse from 0 gives 2. Because index
     * starts at 0, the first forward request after the fetch shows entry 1, or entry 0 when the
     * list holds one entry.
     */
    private void advance(boolean isReverse) {
        ImageEntry entry = null;

        if (!outOfMemory && !loading) {
            if (urls != null) {
                int size = urls.size();
                if (size > 0) {
                    if (!isReverse) {
                        index++;
                        if (index >= size) {
                            index = 0;
                        }
                    } else {
                        index--;
                        if (index < 0) {
                            index = size - 1;
                        }
                    }
                    entry = urls.get(index);
                }
            }

            if (entry != null) {
                // Set before display, so any request that arrives during the load is dropped; only
                // a LoadListener callback clears it.
                loading = true;
                // The second comma field of the list line is what goes to the cache as the image
                // URI.
                String name = entry.getName();
                Common.from(context).getImageCache().display(imageView, name, loadListener);
            }
        }
    }

    /**
     * Returns null while there is no entry (offline, or before the fetch ends).
     */
    public final ImageEntry getCurrent() {
        // advance wraps index into 0..size-1, and index is never reset, so it points at the entry
        // shown last.
        return (urls == null || urls.isEmpty()) ? null : urls.get(index);
    }

    public final Drawable getDrawable() {
        // Returns whatever the image loader last put into the view, or null before start has run.
        return (imageView == null) ? null : imageView.getDrawable();
    }

    /**
     * index only goes into the log. The broadcast carries no extras, so the receiver steps by one
     * from its own index.
     */
    public static void sendAdvance(boolean isForward, int index) {
        String msg = (isForward ? "fwd" : "rev");
        String action = (isForward ? ACTION_REQ_WALLPAPER_FWD : ACTION_REQ_WALLPAPER_REV);
        AppUtils.logDebug(msg + ' ' + index);
        Intent it = new Intent(action);
        Common.getAppContext().sendBroadcast(it);
    }

    /**
     * Broadcasts the loading-complete action with no extras; LoadListener calls it when a
     * wallpaper has finished loading.
     */
    public static void sendReset() {
        AppUtils.logCaller();
        Intent it = new Intent(ACTION_WALLPAPER_LOADING_COMPLETE);
        Context ctx = Common.getAppContext();
        ctx.sendBroadcast(it);
    }

    public static boolean isOutOfMemory() {
        return outOfMemory;
    }

    // ===========================================================================

    final class LoadListener implements ImageLoadingListener {

        /**
         * Every callback here except onLoadingStarted clears loading, which lets the next advance request
         * through.
         */
        @Override
        public final void onLoadingCancelled(String imageUri, View view) {
            loading = false;
            AppUtils.logTagged("DebugSA/ProcWallpaper", imageUri);
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
            AppUtils.logTagged("DebugSA/ProcWallpaper", "");
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            loading = false;
            // Any failure clears loading, but only OUT_OF_MEMORY also stops further rotation.
            FailReason.FailType reason = failReason.getType();
            AppUtils.logError(imageUri + " reason=" + reason.name());
            if (reason == FailReason.FailType.OUT_OF_MEMORY) {
                outOfMemory = true;
            }
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            loading = false;
            // Announces that the new image is now in imageView, where getDrawable returns it.
            sendReset();
        }
    }

    // ===========================================================================

    public final class ImageEntry {
        private String url;
        private String name;

        public ImageEntry(String s) {
            try {
                String[] sa = s.split(",");
                if (sa.length >= 2) {
                    url = sa[0];
                    name = sa[1];
                } else {
                    url = null;
                    name = null;
                }
            } catch (Exception e) {
                url = null;
                name = null;
                e.printStackTrace();
            }
        }

        public final String getUrl() {
            return url;
        }

        public final String getName() {
            return name;
        }
    }

    final class FetchThread extends Thread {
        @Override
        public final void run() {
            boolean fetched = false;
            // The list is assigned before the readiness check, so when offline or when the
            // download fails it is empty rather than null, and getCurrent returns null.
            urls = new ArrayList<>();
            if (Common.isReady()) {
                // Get the URLs of the wallpapers
                String urlOfImageList = ResourceUrls.getUrl(ResourceUrls.MaterialImage.MaterialImage02);
                // A null list URL skips the download, and it is logged the same way as a failed
                // download.
                String s = (urlOfImageList == null) ? null : AppUtils.fetchUrl(urlOfImageList, "UTF-8");
                if (s == null) {
                    AppUtils.logTagged("DebugSA/ProcWallpaper", "Could not retrieve image URLs");
                } else {
                    // Reorder the URLs and add them to the list
                    TreeMap<String, String> tm = new TreeMap<>();
                    String[] imageUrlList = s.split(Separators.LINE_BREAK);
                    int length = imageUrlList.length;
                    int i;
                    for (i = 0; i < length; i++) {
                        TimeCalendar calendar = TimeCalendar.now();
                        double rand = Math.random();
                        // Locale.US keeps the decimal point as '.'. TreeMap order by these keys
                        // (e.g. "0.37_" plus the calendar's milliseconds) shuffles the lines. The
                        // line index keeps the keys distinct, so no line is overwritten.
                        String key = String.format(Locale.US, "%.2f", rand) + "_" + calendar.getTimeInMillis() + "_" + i;
                        tm.put(key, imageUrlList[i]);
                    }

                    for (String key : tm.keySet()) {
                        String val = tm.get(key);
                        // Lines that do not parse are still added, with a null url and name.
                        ImageEntry entry = new ImageEntry(val);
                        urls.add(entry);
                    }

                    // The count is of lines read, including any that did not parse.
                    AppUtils.logTagged("DebugSA/ProcWallpaper", "Retrieved image URL #" + length);
                    fetched = true;
                }
            }

            if (fetched) {
                AppUtils.logTagged("DebugSA/ProcWallpaper", "WallpaperFwd");
                // Starts the first display through the same broadcast path that user requests use;
                // it is sent only when a list was downloaded.
                sendAdvance(true, 0);
            }
        }
    }

}
