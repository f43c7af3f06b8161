/*
 * Wraps a single millisecond instant that never changes. add returns a new instance, and format
 * and parse convert it to and from text that round-trips exactly.
 */
package com.quavofen.liblittle.app;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * An immutable point in time. format() gives text that parse() reads back to the millisecond, so
 * it can travel in intents and preferences.
 */
public final class TimeCalendar implements Comparable<TimeCalendar> {

    /**
     * Milliseconds and a numeric zone offset keep the exact instant whatever the default time
     * zone.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS Z";

    private final long millis;

    private TimeCalendar(long millis) {
        this.millis = millis;
    }

    public static TimeCalendar now() {
        return new TimeCalendar(System.currentTimeMillis());
    }

    /**
     * Returns null for null, empty or unreadable text.
     */
    public static TimeCalendar parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        try {
            // A new formatter is made on each call because SimpleDateFormat holds mutable state.
            // Locale.US keeps the text the same on every device language.
            return new TimeCalendar(new SimpleDateFormat(PATTERN, Locale.US).parse(text).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns a new TimeCalendar moved by amount in the given Calendar field.
     */
    public TimeCalendar add(int calendarField, int amount) {
        // Calendar uses the default zone, so adding days keeps the wall-clock time across
        // daylight-saving changes. For example, add(Calendar.SECOND, 5) moves millis by exactly
        // 5000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(calendarField, amount);
        return new TimeCalendar(calendar.getTimeInMillis());
    }

    @Override
    public int compareTo(TimeCalendar other) {
        // Long.compare can't overflow the way subtracting the two values could.
        return Long.compare(millis, other.millis);
    }

    public String format() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(millis);
    }

    public long getTimeInMillis() {
        return millis;
    }

    /**
     * a − b in milliseconds.
     */
    public static long millisBetween(TimeCalendar a, TimeCalendar b) {
        return a.millis - b.millis;
    }
}
