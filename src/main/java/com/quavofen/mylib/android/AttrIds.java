package com.quavofen.mylib.android;

import com.quavofen.liblittle.R;

public final class AttrIds {
    public static final class Styleable {
        // Attribute ids for the maximum width and the maximum height
        public static final int[] attrs = {
                R.attr.maxWidth,
                R.attr.maxHeight,
        };

        /**
         * These index attrs in array order, which is also the order obtainStyledAttributes returns
         * values in. They must follow any reordering of attrs.
         */
        public static final int widthIndex = 0;
        public static final int heightIndex = 1;
    }
}
