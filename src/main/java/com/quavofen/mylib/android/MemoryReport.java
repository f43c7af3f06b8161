/*
 * Compares memory figures between the first snapshot and the latest one. snapshot must run before
 * toString returns text and before describeAllocation can be called. The first call also stores a
 * copy as the baseline, which later calls never replace. toString lists three absolute figures and
 * five changes as tab-separated lines.
 */
package com.quavofen.mylib.android;

import android.content.Context;

public final class MemoryReport {

    private MemoryStats previous;
    private MemoryStats current;

    public final void snapshot(final Context ctx) {
        current = new MemoryStats();
        current.collect(ctx);

        if(null == previous) {
            // clone is shallow, so the baseline shares the first snapshot's array; each later
            // snapshot allocates a new array, so the baseline stays fixed.
            previous = (MemoryStats) current.clone();
        }
    }

    @Override
    public final String toString() {
        String out = "";

        if(null != previous && null != current) {
            out = describeKey(MemoryStats.MemoryKey.SysTotal) + "\n"
                    + describeKey(MemoryStats.MemoryKey.SysThre) + "\n"
                    + describeKey(MemoryStats.MemoryKey.AppMax) + "\n"
                    + describeDelta(MemoryStats.MemoryKey.SysAvail) + "\n"
                    + describeDelta(MemoryStats.MemoryKey.AppTotal) + "\n"
                    + describeDelta(MemoryStats.MemoryKey.AppAlloc) + "\n"
                    + describeDelta(MemoryStats.MemoryKey.NativeHeap) + "\n"
                    + describeDelta(MemoryStats.MemoryKey.NativeAlloc);
        }

        return out;
    }

    private String describeKey(final MemoryStats.MemoryKey key) {
        return key.name() + "\t" + current.formatValue(key);
    }

    private String describeDelta(final MemoryStats.MemoryKey key) {
        final String keyName = key.name();
        final String prev = previous.formatValue(key);
        final String cur = current.formatValue(key);

        final long prevVal = previous.getValue(key);
        final long curVal = current.getValue(key);

        // Gives the percentage change from the baseline, e.g. 200000 to 250000 gives 25.0; a zero
        // baseline yields an infinite or NaN float.
        final float deltaPercentage = (curVal - prevVal) * 100.0f / prevVal;
        return keyName + "\t" + prev + "\t" + cur + "\t" + AppUtils.format1.format(deltaPercentage);
    }

    public final String describeAllocation() {
        return MemoryStats.MemoryKey.AppAlloc.name() + ": "
                + current.formatValue(MemoryStats.MemoryKey.AppAlloc);
    }
}
