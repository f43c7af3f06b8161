/*
 * Exercises the shared helpers in AppUtils and a few custom views and controllers against a plain
 * TestActivity. Network helpers talk to a local HttpServer on a free port, layout helpers are
 * checked with hand-set measure specs and layout bounds, and static settings changed by a test are
 * restored in finally.
 */
package com.quavofen.mylib.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.quavofen.liblittle.R;
import com.quavofen.liblittle.TestActivity;
import com.quavofen.material3.ViewOffsets;
import com.quavofen.mylib.android.share.ShareMenuController;
import com.sun.net.httpserver.HttpServer;

import common.Separators;
import lib.app.launch.LaunchMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private Activity activity() {
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void loggingReturnsTextOnlyWhenDebugIsOn() {
        // The debug switch is static and shared with other tests, so its previous value is saved
        // here and restored in finally.
        boolean was = AppUtils.isDebugEnabled();
        try {
            AppUtils.setDebugEnabled(true);
            String caller = "LibraryTest.loggingReturnsTextOnlyWhenDebugIsOn";
            // logCaller names the method that calls it as simple class name, a dot and method
            // name, and the other log methods prefix their text with that.
            assertEquals(caller, AppUtils.logCaller());
            assertEquals(caller + " hello", AppUtils.logDebug("hello"));
            assertEquals(caller + " oops", AppUtils.logError("oops"));
            assertEquals(caller + " tagged", AppUtils.logTagged("T", "tagged"));
            AppUtils.setDebugEnabled(false);
            // With debug off every log method returns an empty string, so their concatenation must
            // be empty.
            assertEquals("", AppUtils.logCaller() + AppUtils.logDebug("a") + AppUtils.logError("b") + AppUtils.logTagged("T", "c"));
        } finally {
            AppUtils.setDebugEnabled(was);
        }
    }

    @Test
    public void fetchUrlReadsLinesAndHandlesErrors() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "one\r\ntwo".getBytes(StandardCharsets.UTF_8);
            boolean found = exchange.getRequestURI().getPath().equals("/list.txt");
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String nl = Separators.LINE_BREAK;
            // The body uses CRLF, but fetchUrl joins lines with Separators.LINE_BREAK and ends
            // every line with it, so "one\r\ntwo" comes back as one, break, two, break.
            assertEquals("one" + nl + "two" + nl, AppUtils.fetchUrl(base + "/list.txt", "UTF-8"));
            // A 404 gives an empty string, while a null or empty URL gives null without any
            // request.
            assertEquals("", AppUtils.fetchUrl(base + "/missing", "UTF-8"));
            assertNull(AppUtils.fetchUrl(null, "UTF-8"));
            assertNull(AppUtils.fetchUrl("", "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void openAppPageOpensStoreOnlyForAPackage() {
        Activity a = activity();
        // An empty package name starts no activity; a real one opens the store's details page for
        // that id.
        AppUtils.openAppPage(a, "", LaunchMode.GooglePlay);
        assertNull(shadowOf(a).getNextStartedActivity());
        AppUtils.openAppPage(a, "com.example.app", LaunchMode.GooglePlay);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.app", intent.getDataString());
    }

    @Test
    public void dpToPxAndRandomInt() {
        RuntimeEnvironment.setQualifiers("xhdpi");
        // xhdpi has density 2, so 10 dp is 20 px.
        assertEquals(20f, AppUtils.dpToPx(10, RuntimeEnvironment.getApplication().getResources()), 0.001f);
        // randomInt of 0, -3 and 1 must sum to 0.
        assertEquals(0, AppUtils.randomInt(0) + AppUtils.randomInt(-3) + AppUtils.randomInt(1));
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            seen.add(AppUtils.randomInt(3));
        }
        // 300 draws of randomInt(3) must cover exactly 0, 1 and 2, so the result stays in the
        // range 0 to n - 1.
        assertEquals(Set.of(0, 1, 2), seen);
    }

    @Test
    public void memoryReportListsEightFigures() {
        MemoryReport report = new MemoryReport();
        // A report with no snapshot prints nothing.
        assertEquals("", report.toString());
        report.snapshot(RuntimeEnvironment.getApplication());
        // A second snapshot must not add lines: the output stays at one line per key, each key
        // followed by a tab.
        report.snapshot(RuntimeEnvironment.getApplication());
        String[] lines = report.toString().split("\n");
        String[] keys = {"SysTotal", "SysThre", "AppMax", "SysAvail", "AppTotal", "AppAlloc", "NativeHeap", "NativeAlloc"};
        assertEquals(keys.length, lines.length);
        for (int i = 0; i < keys.length; i++) {
            assertTrue(lines[i], lines[i].startsWith(keys[i] + "\t"));
        }
        assertTrue(report.describeAllocation().startsWith("AppAlloc: "));
    }

    @Test
    public void boundedLayoutCapsLargerSpecsOnly() {
        // The caps are 100 px wide and 50 px high; minimums of 1000 make the layout ask for as
        // much as each spec allows.
        BoundedLinearLayout layout = new BoundedLinearLayout(activity(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxWidth, "100px").addAttribute(R.attr.maxHeight, "50px").build());
        layout.setMinimumWidth(1000);
        layout.setMinimumHeight(1000);
        // 300 AT_MOST is cut to 100, and even 200 EXACTLY is cut to 50, so the cap also overrides
        // exact specs.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(50, layout.getMeasuredHeight());
        // Specs of 80 and 40 are below the caps and pass through unchanged.
        layout.measure(MeasureSpec.makeMeasureSpec(80, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        assertEquals(80, layout.getMeasuredWidth());
        assertEquals(40, layout.getMeasuredHeight());
    }

    @Test
    public void spinnerWithSameItemReportsReselection() {
        Activity a = activity();
        List<Integer> reported = new ArrayList<>();
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> p, View v, int pos, long id) { reported.add(pos); }
            @Override public void onNothingSelected(AdapterView<?> p) { }
        };
        Spinner plain = new Spinner(a);
        SpinnerWithSameItem same = new SpinnerWithSameItem(a, null);
        LinearLayout root = new LinearLayout(a);
        for (Spinner s : new Spinner[]{plain, same}) {
            s.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_item, new String[]{"a", "b", "c"}));
            s.setOnItemSelectedListener(listener);
            root.addView(s);
        }
        a.setContentView(root);
        // Lets the initial selection callbacks from attaching the spinners run, so clearing
        // afterwards leaves only what the later calls report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        reported.clear();
        // Robolectric's ShadowAbsSpinner reports every setSelection(int) itself, so the two-argument form shows the difference.
        plain.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Selecting the position already chosen on a plain Spinner reports nothing.
        assertEquals(List.of(), reported);
        same.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // SpinnerWithSameItem reports the repeated position 0, then the changed position 2 as
        // usual.
        assertEquals(List.of(0), reported);
        same.setSelection(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(0, 2), reported);
    }

    @Test
    public void viewOffsetsSumUpToContent() {
        Activity a = activity();
        FrameLayout outside = new FrameLayout(a);
        FrameLayout content = new FrameLayout(a);
        content.setId(android.R.id.content);
        FrameLayout middle = new FrameLayout(a);
        View view = new View(a);
        outside.addView(content);
        content.addView(middle);
        middle.addView(view);
        outside.layout(100, 100, 500, 500);
        content.layout(1, 2, 300, 300);
        middle.layout(10, 20, 200, 200);
        view.layout(3, 4, 50, 50);
        // Left offset sums each left edge from the view up through the content view: 3 + 10 + 1 =
        // 14; outside's 100 is not counted.
        assertEquals(14, ViewOffsets.getLeftOffset(view));
        // Top works the same way: 4 + 20 + 2 = 26.
        assertEquals(26, ViewOffsets.getTopOffset(view));
    }

    @Test
    public void shareItemShownAfterMenuCreated() {
        Activity a = activity();
        Menu menu = new PopupMenu(a, new View(a)).getMenu();
        a.getMenuInflater().inflate(R.menu.main_little, menu);
        ShareMenuController controller = new ShareMenuController(a, R.id.menu_share);
        controller.onCreateMenu(menu);
        // onCreateMenu leaves the share item hidden until showShareItem makes it visible.
        assertFalse(menu.findItem(R.id.menu_share).isVisible());
        controller.showShareItem(menu);
        assertTrue(menu.findItem(R.id.menu_share).isVisible());
    }
}
