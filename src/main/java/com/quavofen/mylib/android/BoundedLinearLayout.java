/*
 * Limits a LinearLayout to an optional maximum width and height read from XML attributes. The
 * constructor reads both limits once, with 0 meaning no limit, and onMeasure shrinks the incoming
 * measure specs before LinearLayout measures its children.
 */
package com.quavofen.mylib.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BoundedLinearLayout extends LinearLayout {
    private final int maxWidth;
    private final int maxHeight;

    public BoundedLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.attrs);

        maxWidth = a.getDimensionPixelSize(AttrIds.Styleable.widthIndex, 0);
        maxHeight = a.getDimensionPixelSize(AttrIds.Styleable.heightIndex, 0);

        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The spec changes only when the limit is smaller than the offered size, and its mode is
        // kept, so AT_MOST 1080 with maxWidth 600 becomes AT_MOST 600.
        if ((0 < maxWidth) && (maxWidth < measuredWidth)) {
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }

        measuredWidth = MeasureSpec.getSize(heightMeasureSpec);
        if ((0 < maxHeight) && (maxHeight < measuredWidth)) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
