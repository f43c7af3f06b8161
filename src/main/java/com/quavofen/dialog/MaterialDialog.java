/*
 * Builds an AlertDialog whose title and body are plain views made from Builder options. The
 * Builder collects the options, create(tag) builds the views and the dialog at once, and show()
 * displays it and then resizes the buttons if asked. One click listener sends both buttons to the
 * current DialogCallback. setCustomView and setCallback may be called between create and show.
 */
package com.quavofen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavofen.mylib.android.AppUtils;

/**
 * An AlertDialog with its own title and content views, set up by a Builder.
 */
public final class MaterialDialog extends BaseDialog {

    private final AlertDialog dialog;
    private final LinearLayout body;
    private final String tag;
    private final boolean smallButtons;
    private DialogCallback callback = new DialogCallback();

    /**
     * All views are built here from the Builder's current values, so changing the Builder after
     * create has no effect on this dialog.
     */
    private MaterialDialog(Builder builder, String tag) {
        this.tag = tag;
        this.smallButtons = builder.smallButtons;
        Context context = builder.context;

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setGravity(builder.titleAlign.gravity);
        // Sizes are in sp, so they follow the user's font scale: 16 when smallTitle is set,
        // otherwise 22.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.smallTitle ? 16 : 22);
        // Padding values are raw pixels, not dp.
        title.setPadding(32, 24, 32, 8);
        // A null color keeps the theme's own text color.
        if (builder.titleColor != null) {
            title.setTextColor(builder.titleColor);
        }
        if (builder.clearTitleTypeface) {
            title.setTypeface(Typeface.DEFAULT);
        }

        // body holds the content text first and then each view that setCustomView adds, in call
        // order.
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(32, 8, 32, 8);
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
            if (builder.contentColor != null) {
                content.setTextColor(builder.contentColor);
            }
            body.addView(content);
        }

        int theme = builder.lightTheme ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK;
        // The field callback is read at click time, so a setCallback after create still takes
        // effect. A positive click runs onConfirm and then onResult, while a negative click runs
        // only onResult.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.onConfirm();
                }
                callback.onResult();
            }
        };
        AlertDialog.Builder alert = new AlertDialog.Builder(context, theme)
                .setCustomTitle(title)
                .setView(body)
                .setPositiveButton(builder.positiveText, listener);
        // Without negative text the dialog has only the positive button.
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, listener);
        }
        // create() builds the dialog without showing it.
        dialog = alert.create();
    }

    /**
     * Adds the view below the content.
     */
    public void setCustomView(View view) {
        // A null view is ignored.
        if (view != null) {
            body.addView(view);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void show() {
        AppUtils.logDebug(tag);
        // The buttons are resized only after show(), because AlertDialog makes its buttons when it
        // is first shown.
        dialog.show();
        if (smallButtons) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                // Skips any button that getButton doesn't return.
                if (button != null) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }
        }
    }

    /**
     * Context, title and positive text are required. The defaults are 16 sp content, a
     * left-aligned title, the dark device theme, theme colors, and normal title and button sizes.
     */
    public static final class Builder {
        private final Context context;
        private final String title;
        private final String positiveText;
        private String negativeText;
        private CharSequence content;
        private float contentSize = 16;
        /**
         * Integer rather than int, so that null can mean no color was set.
         */
        private Integer titleColor;
        private Integer contentColor;
        private Alignment titleAlign = Alignment.LEFT;
        private boolean lightTheme;
        private boolean clearTitleTypeface;
        private boolean smallTitle;
        private boolean smallButtons;

        public Builder(Context context, String title, String positiveText) {
            this.context = context;
            this.title = title;
            this.positiveText = positiveText;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentSize(float sizeSp) {
            this.contentSize = sizeSp;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder setTitleAlign(Alignment alignment) {
            this.titleAlign = alignment;
            return this;
        }

        public Builder lightTheme() {
            this.lightTheme = true;
            return this;
        }

        public Builder clearTitleTypeface() {
            this.clearTitleTypeface = true;
            return this;
        }

        public Builder smallTitle() {
            this.smallTitle = true;
            return this;
        }

        public Builder smallButtons() {
            this.smallButtons = true;
            return this;
        }

        /**
         * The tag is only written to the debug log each time show() runs.
         */
        public MaterialDialog create(String tag) {
            return new MaterialDialog(this, tag);
        }
    }
}
