/*
 * A TextView subclass whose three constructors forward to TextView, so it can be built from code
 * or inflated from layout XML; view only refers back to the instance itself.
 */
package com.quavofen.libmaterials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewFade extends TextView {

    private final TextView view = this;

    public TextViewFade(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewFade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFade(Context context) {
        super(context);
    }

}
