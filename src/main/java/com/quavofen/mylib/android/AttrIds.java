package com.quavofen.mylib.android;

public final class AttrIds {
    public static final class Styleable {
        // Attribute ids for the maximum width and the maximum height
        public static final int[] attrs = {
                2130771968,
                2130771969,
        };

        /**
         * These index attrs in array order, which is also the order obtainStyledAttributes returns
         * values in. They must follow any reordering of attrs.
         */
        public static final int widthIndex = 0;
        public static final int heightIndex = 1;
    }
}
