/*
 * Holds one reading of app heap, native heap and system memory figures, stored in a long array
 * indexed by MemoryKey ordinal. collect fills every slot from Runtime, Debug and ActivityManager.
 * getValue and formatValue read the slots back, and clone gives MemoryReport its baseline copy.
 */
package com.quavofen.mylib.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

public final class MemoryStats implements Cloneable {

    enum MemoryKey {
        AppTotal,
        AppFree,
        AppMax,
        AppAlloc,

        NativeHeap,
        NativeAlloc,
        NativeFree,

        SysTotal,
        SysThre,
        SysAvail;

        /**
         * Sizes the values array, so adding a key enlarges it automatically.
         */
        public static final int count = values().length;
    }

    private long[] values;

    public MemoryStats() {
        this.values = new long[MemoryKey.count];
    }

    public final void collect(Context ctx) {
        values[MemoryKey.AppTotal.ordinal()] = Runtime.getRuntime().totalMemory();
        values[MemoryKey.AppFree.ordinal()] = Runtime.getRuntime().freeMemory();
        values[MemoryKey.AppMax.ordinal()] = Runtime.getRuntime().maxMemory();
        // Bytes in use on the Java heap, derived as total minus free, e.g. 16000000 total and
        // 4000000 free gives 12000000.
        values[MemoryKey.AppAlloc.ordinal()] = values[MemoryKey.AppTotal.ordinal()] - values[MemoryKey.AppFree.ordinal()];

        values[MemoryKey.NativeHeap.ordinal()] = Debug.getNativeHeapSize();
        values[MemoryKey.NativeAlloc.ordinal()] = Debug.getNativeHeapAllocatedSize();
        values[MemoryKey.NativeFree.ordinal()] = Debug.getNativeHeapFreeSize();

        ActivityManager actMan = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo actManInfo = new ActivityManager.MemoryInfo();
        actMan.getMemoryInfo(actManInfo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values[MemoryKey.SysTotal.ordinal()] = actManInfo.totalMem;
        } else {
            // totalMem exists only from API 16, so older devices store -1 here.
            values[MemoryKey.SysTotal.ordinal()] = -1;
        }

        values[MemoryKey.SysThre.ordinal()] = actManInfo.threshold;
        values[MemoryKey.SysAvail.ordinal()] = actManInfo.availMem;
    }

    public final long getValue(final MemoryKey key) {
        return values[key.ordinal()];
    }

    public final String formatValue(final MemoryKey key) {
        // Converts bytes to decimal megabytes, e.g. 12345678 becomes "12.346"; a float holds only
        // about seven significant digits.
        final float value =  values[key.ordinal()] / 1000000f;

        return AppUtils.format3.format(value);
    }

    @Override
    public final Object clone() {
        Object obj = null;

        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return obj;
    }
}
