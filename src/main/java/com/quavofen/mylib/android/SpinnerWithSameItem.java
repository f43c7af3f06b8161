/*
 * Makes a Spinner report a selection even when the chosen position equals the current one, a case
 * in which the base class sends no notification. Both setSelection overloads compare the positions
 * before delegating, then call the listener themselves.
 */
package com.quavofen.mylib.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SpinnerWithSameItem extends Spinner {

    public SpinnerWithSameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerWithSameItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // This must be compared before the super call, because after it the selection has already
        // moved to the requested position.
        boolean  sameSelected = position == getSelectedItemPosition();

        super.setSelection(position, animate);
        if(sameSelected){
            if (getOnItemSelectedListener() != null) {
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();

        super.setSelection(position);
        if(sameSelected){
            if (getOnItemSelectedListener() != null) {
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }
}
