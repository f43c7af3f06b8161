/*
 * Draws a progress wedge behind an image button: a pie slice filled with a green-to-yellow-to-red
 * sweep gradient, then the normal button image, then a centered time label. refresh pulls the
 * sweep angle and remaining-time text from the ProgressTracker and redraws. It also asks
 * WallpaperRotator to advance when the tracker reports a new minute and the app's operate mode
 * matches this button's XML mode. setSuppressed hides only the wedge; the image and label still
 * draw.
 */
package com.quavofen.liblittle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.quavofen.liblittle.ProgressController.ArcAttribute;
import com.quavofen.liblittle.ProgressController.ProgressMode;
import com.quavofen.liblittle.utl.FontUtil;
import com.quavofen.mylib.android.AppUtils;

public class ProgressButton2 extends ImageButton {
    private Context context;
    private Paint paint = new Paint();
    /**
     * When true, onDraw skips the wedge; setting it does not invalidate, so it shows at the next
     * redraw.
     */
    private boolean suppressed;
    /**
     * Scales the arc: 0 gives a radius of 20% of the smaller side and 34 about 30%.
     */
    private int radius;
    /**
     * Start of the wedge in hundredths of a turn; onDraw converts it to degrees.
     */
    private int angleStart;
    /**
     * Sweep in degrees, copied from the tracker on each refresh.
     */
    private int angleSweep;
    private TimeLabel label;
    private ProgressTracker state;
    private ProgressMode mode;

    public ProgressButton2(Context context) {
        super(context);
        init(context, null);
    }
    public ProgressButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public ProgressButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * mode comes from the XML "mode" attribute. It stays null when there are no attrs or the
     * lookup fails, and ProgressTracker receives that null as well.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        label = new TimeLabel();

        ProgressMode modeParam = null;

        do {
            if (null == attrs) {
                break;
            }

            TypedArray ta = null;

            try {
                ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressButton, 0, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }

            try {
                String modeStr = ta.getString(R.styleable.ProgressButton_mode);
                modeParam = ProgressMode.fromName(modeStr);
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            } finally {
                ta.recycle();
            }
        } while (false);

        mode = modeParam;
        state = new ProgressTracker(modeParam);
    }

    /**
     * Takes the full size carried by both specs, whatever their mode, ignoring the drawable's own
     * size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }


        try {
            boolean doDraw = !suppressed;

            if (doDraw) {
                int[] colors = new int[3];
                float[] positions = new float[3];

                int progressColor1 = Color.rgb(113,202,34);
                int progressColor2 = Color.rgb(233,221,1);
                int progressColor3 = Color.rgb(188,1,1);

                colors[0] = progressColor1;
                colors[1] = progressColor2;
                colors[2] = progressColor3;

                // The gradient runs green at 0°, yellow at 180° and red at 360°, measured from 3
                // o'clock like drawArc's angles, so a growing sweep moves from green toward red.
                positions[0] = 0.0f;
                positions[1] = 0.5f;
                positions[2] = 1.0f;

                float viewWidth = this.getWidth();
                float viewHeight = this.getHeight();

                // get centerX and centerY
                float centerX = viewWidth / 2.0f;
                float centerY = viewHeight / 2.0f;

                float baseFactor = 1.0f / 4.0f;

                // This reads the radius field, because the local radius is declared only below:
                // field 34 gives 0.25 * (0.8 + 0.408) ≈ 0.302, so a 500 px view gets a 151 px arc
                // radius.
                baseFactor *= 0.8f + 1.2f * (float) radius / 100;

                float base = (viewWidth > viewHeight) ? viewHeight : viewWidth;

                float radius = base * baseFactor;

                Paint arcPaint;
                arcPaint = new Paint();

                arcPaint.setStyle(Paint.Style.FILL);

                float arcLeft = centerX - radius;
                float arcTop = centerY - radius;

                arcPaint.setAntiAlias(true);  // anti aliasing

                arcPaint.setShader(new SweepGradient(centerX, centerY, colors, positions));  //设置渐变

                // angleStart is in hundredths of a turn, so 25 becomes 90°; integer arithmetic
                // truncates, so 1 becomes 3°.
                int subStart = angleStart*360/100;
                int subSweep = angleSweep;

                final RectF arcRect = new RectF(arcLeft, arcTop, arcLeft + radius * 2, arcTop + radius * 2);
                // useCenter true closes the arc through the center into a pie slice, and drawing
                // it before super.onDraw keeps the button image on top.
                canvas.drawArc(arcRect, subStart, subSweep, true, arcPaint);
            }

            super.onDraw(canvas);
            label.drawLabel(canvas);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void noOp() {
    }

    /**
     * Does not invalidate, so the new radius appears at the next draw.
     */
    public final void resetRadius() {
        radius = 34;
    }

    public final void resetAngleStart() {
        angleStart = 0;
    }

    public final void resetAngleSweep() {
        angleSweep = 0;
    }

    /**
     * Unlike the single reset methods, this one triggers a redraw.
     */
    public final void resetAttribute(ArcAttribute attribute) {
        switch(attribute) {
            case Radius:
                radius = 0;
                break;
            case AngleStart:
                angleStart = 0;
                break;
            case AngleSweep:
                angleSweep = 0;
                break;
        }

        invalidate();
    }

    public final ProgressTracker getState() {
        return state;
    }

    /**
     * Copies sweep and text from the tracker, schedules a redraw, then decides on a wallpaper
     * advance. isMinuteChanged is the left operand of the condition, so it is evaluated on every
     * refresh even when doUpdate is false.
     */
    public final void refresh() {
        int sweepNew = state.getSweepAngle();
        String labelStr = state.getRemainingText();

        angleSweep = sweepNew;
        label.setText(labelStr);

        invalidate();

        boolean doUpdate = false;

        // Only a button whose mode matches the current operate mode (Operate for Progress, Measure
        // for Measure) may request the advance; any other operate mode leaves doUpdate false.
        switch(Common.getOperateMode()) {
            case Progress:
                if (mode == ProgressMode.Operate) {
                    doUpdate = true;
                }
                break;
            case Measure:
                if (mode == ProgressMode.Measure) {
                    doUpdate = true;
                }
                break;
        }

        if (state.isMinuteChanged() && doUpdate) {
            AppUtils.logDebug("ReqUpdateWallPaper");

            WallpaperRotator.sendAdvance(true, 3);
        }
    }

    public final void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Holds and draws the remaining-time text, showing the placeholder until refresh supplies
     * text.
     */
    final class TimeLabel {
        private String timeText = "--:--";
        private float textX = 0.0f;
        private float textY = 0.0f;
        private Paint textPaint = new Paint();

        public TimeLabel() {
            textPaint.setAntiAlias(true);

            // Skips the font lookup in the layout editor.
            if (!isInEditMode()) {
                textPaint.setTypeface(FontUtil.getTypeface());
            }
        }

        public final void setText(String text) {
            timeText = text;
        }

        public final void drawLabel(Canvas canvas) {
            do {
                // Empty or null text draws nothing.
                if (TextUtils.isEmpty(timeText)) {
                    break;
                }

                // Text size is 8% of the measured view height, e.g. 40 px in a 500 px view.
                float textSize = ProgressButton2.this.getMeasuredHeight() * 8 / 100.0f;
                int len = timeText.length();
                Rect bounds = new Rect();
                textPaint.getTextBounds(timeText, 0, len, bounds);

                textPaint.setColor((mode == ProgressMode.Measure) ? Color.LTGRAY : Color.GRAY);
                textPaint.setTextSize(textSize);

                float viewWidth = ProgressButton2.this.getWidth();
                float viewHeight = ProgressButton2.this.getHeight();

                float x = (viewWidth / 2.0f) - (bounds.width() / 2);
                float y = (viewHeight / 2.0f) + (bounds.height() / 2);

                // The stored position changes only when the newly centered point is more than a
                // quarter of the text size away (10 px at size 40), so small width changes between
                // digits don't make the label jitter; the initial 0,0 is replaced once the center
                // lies farther than that.
                boolean hSlide = (Math.abs(textX - x) * 4.0f) > textSize;
                boolean vSlide = (Math.abs(textY - y) * 4.0f) > textSize;

                if (hSlide || vSlide) {
                    textX = x;
                    textY = y;
                }

                canvas.drawText(timeText, textX, textY, textPaint);
            } while(false);
        }
    }
}
