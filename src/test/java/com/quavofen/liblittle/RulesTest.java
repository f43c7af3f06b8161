/*
 * Checks the pure rules under Robolectric: time formatting, ProgressTracker's sweep angle, text
 * formats and minute-change flag, and TimeCalendar's parse, format, add and compare. Tracker tests
 * start from times in the past made by ago() and always call stop(false) in finally.
 */
package com.quavofen.liblittle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavofen.liblittle.ProgressController.ProgressMode;
import com.quavofen.liblittle.TimeFormatter.TimeFormat;
import com.quavofen.liblittle.app.TimeCalendar;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Returns a time the given number of milliseconds in the past.
     */
    private static TimeCalendar ago(int millis) {
        return TimeCalendar.now().add(Calendar.MILLISECOND, -millis);
    }

    @Test
    public void timeFormatterFormatsEachFormat() {
        // 3723456 ms is 3723 s plus 456 ms, and 3723 s is 1 h (3600 s) plus 2 min plus 3 s.
        assertArrayEquals(new int[]{1, 2, 3, 456}, TimeFormatter.split(3723456));
        assertEquals("1:02:03", TimeFormatter.format(TimeFormat.Std, 3723456));
        assertEquals("1:02:03.456", TimeFormatter.format(TimeFormat.Milli, 3723456));
        assertEquals("3723", TimeFormatter.format(TimeFormat.Sec, 3723456));
        assertEquals("3723.456", TimeFormatter.format(TimeFormat.SecMilli, 3723456));
        // The hours drop out when they are zero: 65000 ms shows as 1:05 and 5007 ms as 0:05.007.
        assertEquals("1:05", TimeFormatter.format(TimeFormat.Std, 65000));
        assertEquals("0:05.007", TimeFormatter.format(TimeFormat.Milli, 5007));
    }

    @Test
    public void trackerSweepsAndCyclesFormats() {
        ProgressTracker tracker = new ProgressTracker(ProgressMode.Operate);
        // Before start the sweep is 0 and the duration shows dashes.
        assertEquals(0, tracker.getSweepAngle());
        assertEquals("--:--", tracker.getDurationText());
        try {
            // 15 s of a 60 s duration is a quarter, so the sweep is 360 × 15 / 60 = 90 degrees.
            // The range allows for time passing during the test.
            tracker.start(ago(15000), 60);
            int sweep = tracker.getSweepAngle();
            assertTrue("sweep " + sweep, sweep >= 89 && sweep <= 92);
            tracker.start(ago(120000), 60);
            // Elapsed time beyond the duration caps the sweep at 360.
            assertEquals(360, tracker.getSweepAngle());
            // Each row holds the remaining and duration text for one format. nextFormat cycles
            // Std, Milli, Sec, SecMilli and then back to Std.
            String[][] shapes = {{"0:00", "1:00"}, {"0:00.000", "1:00"}, {"0", "60"}, {"0.000", "60"}, {"0:00", "1:00"}};
            for (String[] shape : shapes) {
                assertEquals(shape[0], tracker.getRemainingText());
                assertEquals(shape[1], tracker.getDurationText());
                tracker.nextFormat();
            }
            // A null start time gives a sweep of 0.
            tracker.start(null, 60);
            assertEquals(0, tracker.getSweepAngle());
        } finally {
            tracker.stop(false);
        }
    }

    @Test
    public void minuteChangeAfterBaselineAndAtTimeOut() throws InterruptedException {
        ProgressTracker tracker = new ProgressTracker(ProgressMode.Measure);
        try {
            // A 75 s run with 14.5 s gone leaves 60.5 s. The flag starts false, and the test
            // expects it to turn true within 5 s as the time passes 60 s.
            tracker.start(ago(14500), 75);
            assertFalse(tracker.isMinuteChanged());
            assertTrue(waitForChange(tracker));
            // A 60 s run with 59.7 s gone reaches time-out about 0.3 s later.
            tracker.start(ago(59700), 60);
            assertFalse(tracker.isMinuteChanged());
            assertTrue(waitForChange(tracker));
            // Once the change has been reported, the flag reads false again.
            assertFalse(tracker.isMinuteChanged());
        } finally {
            tracker.stop(false);
        }
    }

    /**
     * Polls every 20 ms for up to 5 s.
     */
    private static boolean waitForChange(ProgressTracker tracker) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            if (tracker.isMinuteChanged()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void timeCalendarRoundTripsAddsAndCompares() {
        TimeCalendar t = TimeCalendar.now();
        TimeCalendar later = t.add(Calendar.SECOND, 5);
        // Formatting and then parsing keeps the exact millisecond.
        assertEquals(0, TimeCalendar.millisBetween(TimeCalendar.parse(t.format()), t));
        assertEquals(5000, TimeCalendar.millisBetween(later, t));
        assertTrue(t.compareTo(later) < 0 && later.compareTo(t) > 0);
        assertEquals(0, t.compareTo(TimeCalendar.parse(t.format())));
        // Null, empty and unparseable text all give null.
        assertNull(TimeCalendar.parse(null));
        assertNull(TimeCalendar.parse(""));
        assertNull(TimeCalendar.parse("garbage"));
    }
}
