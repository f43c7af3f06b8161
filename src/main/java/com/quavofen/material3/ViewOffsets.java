/*
 * Converts a view's position into offsets from the window content area by walking up the parent
 * chain to the view with id android.R.id.content and summing each view's left or top on the way.
 */
package com.quavofen.material3;

import android.view.View;

public final class ViewOffsets {
    public static int getLeftOffset(View view) {
        int offset = 0;

        if (view.getId() == android.R.id.content) {
            offset = view.getLeft();
        } else {
            // The recursion needs every ancestor up to the content view to be a View.
            offset += view.getLeft() + getLeftOffset((View)view.getParent());
        }

        return offset;
    }

    public static int getTopOffset(View view) {
        int offset = 0;

        if (view.getId() == android.R.id.content) {
            offset = view.getTop();
        } else {
            offset += view.getTop() + getTopOffset((View)view.getParent());
        }

        return offset;
    }
}
