/*
 * Checks how the background image is chosen. With a network, the activity fetches a wallpaper list
 * and images over HTTP from a local server that serves files under stubs/wallpapers. It shows each
 * image with a credit line as the page title; the forward and reverse buttons step through the
 * list, and starting an operate timer also advances it. With the ready flag cleared it falls back
 * to the bundled photo_base and an empty title.
 */
package com.quavofen.liblittle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Loading runs on background threads whose results reach the main thread as posted work, so
     * each of up to 200 checks sleeps 50 ms (about 10 seconds in all) and then runs the main
     * looper. The final assertion turns a timeout into a failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void servedListLoadsImagesWithCreditsAndButtonsAndTicksAdvance() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // Each request path maps to a file of the same name under stubs/wallpapers, relative
            // to the working directory the tests run in.
            byte[] body = Files.readAllBytes(Paths.get("stubs/wallpapers", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ActivityController<MainLittleActivity> controller = Robolectric.buildActivity(MainLittleActivity.class).setup();
        try {
            MainLittleActivity activity = controller.get();
            ImageView wallpaper = activity.findViewById(R.id.wallpaper_image);
            TextView title = activity.findViewById(R.id.pageTitle);
            // Both must hold: the background has become a decoded bitmap and the credit title has
            // been filled in.
            await(() -> wallpaper.getBackground() instanceof BitmapDrawable && title.getText().length() > 0);
            String first = title.getText().toString();
            // The title is passed as the failure message so a wrong credit shows what was
            // displayed.
            assertTrue(first, first.endsWith("placeholder by the project"));

            activity.findViewById(R.id.buttonForward).performClick();
            await(() -> !title.getText().toString().equals(first));
            activity.findViewById(R.id.buttonReverse).performClick();
            // Reverse right after forward must come back to exactly the first image's title.
            await(() -> title.getText().toString().equals(first));

            View operate = activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof OperateFragment).findFirst().get().getView();
            for (int id : new int[]{R.id.fieldWaiting, R.id.fieldLambda, R.id.fieldProgressTime}) {
                ((EditText) operate.findViewById(id)).setText("1");
            }
            ((Spinner) operate.findViewById(R.id.unitSpinner)).setSelection(OperateFragment.TimeUnit.Sec.ordinal());
            // Inputs of 1, 1, 1 in seconds make a short operate run, and starting it must move the
            // wallpaper on too.
            operate.findViewById(R.id.buttonStart).performClick();
            await(() -> !title.getText().toString().equals(first));
        } finally {
            // Runs even when an await fails, so the activity is destroyed and the fixed port is
            // released.
            controller.pause().stop().destroy();
            server.stop(0);
        }
    }

    @Test
    public void offlineShowsBundledPhotoWithoutTitle() {
        // Clearing the ready flag before launch makes the activity treat the device as offline
        // from the start.
        Common.setReady(false);
        ActivityController<MainLittleActivity> controller = Robolectric.buildActivity(MainLittleActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainLittleActivity activity = controller.get();
        ImageView wallpaper = activity.findViewById(R.id.wallpaper_image);
        assertEquals(R.drawable.photo_base, shadowOf(wallpaper.getBackground()).getCreatedFromResId());
        assertEquals("", ((TextView) activity.findViewById(R.id.pageTitle)).getText().toString());
        controller.pause().stop().destroy();
    }
}
