/*
 * Draws and drives a discrete slider. The constructor reads the range, start value and colours
 * from XML and builds the marker popup. onDraw places the thumb from value, and onTouchEvent turns
 * the finger's x back into a step through setProgress. The marker is a separate window that
 * showMarker adds on touch down; it moves with the thumb during moves and animates closed on
 * release. valueText caches the marker text, so updateValueText skips unchanged text and
 * re-measures the marker only when the text length changes.
 */
package teltara.claptofindphone.customSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.ui.seekbar.SeekBarPopup;

import teltara.claptofindphone.R;

/**
 * A seek bar over the integer steps dsb_min..dsb_max, starting at dsb_value. While the finger is
 * down the value marker (SeekBarPopup) floats above the thumb and shows the value, passed through
 * the formatter when one is set.
 */
public class DiscreteSeekBar extends View {

    public interface SeekBarChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /** Turns a step into the number shown in the marker. */
    public static abstract class SeekBarValueFormatter {
        /**
         * Its result only changes what the marker shows; value and the listener callbacks stay in
         * raw steps.
         */
        public abstract int formatValue(int value);
    }

    public int min;
    public int max;
    public int value;
    /**
     * Always the last text given to the marker; it starts as the raw value, before any formatter
     * is set.
     */
    public String valueText;
    /**
     * True from ACTION_DOWN until UP or CANCEL; it enlarges the thumb and lets move events change
     * the value.
     */
    public boolean dragging;
    public SeekBarChangeListener listener;
    public SeekBarValueFormatter formatter;
    public SeekBarPopup popup;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 6 dp in pixels, so 12 px at density 2. The track is inset by this on each side so the thumb
     * circle stays inside the padding.
     */
    public final float thumbRadius;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.discreteSeekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 6 * density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar, defStyle, 0);
        min = a.getInteger(R.styleable.DiscreteSeekBar_dsb_min, 0);
        // max is raised to min when XML gives a smaller one, so max - min is never negative. An
        // equal pair makes a one-step bar whose thumb sits at the left end.
        max = Math.max(min, a.getInteger(R.styleable.DiscreteSeekBar_dsb_max, 100));
        // Example: min 0, max 10 and dsb_value 15 give value 10; an unset dsb_value gives min.
        value = Math.max(min, Math.min(max, a.getInteger(R.styleable.DiscreteSeekBar_dsb_value, min)));
        trackPaint.setColor(a.getColor(R.styleable.DiscreteSeekBar_dsb_trackColor, 0xff939393));
        progressPaint.setColor(a.getColor(R.styleable.DiscreteSeekBar_dsb_progressColor, 0xff009688));
        // recycle comes after the last attribute read, and the TypedArray must not be used after
        // it.
        a.recycle();
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // No formatter can exist yet, so the text starts unformatted; setNumericTransformer
        // updates it later.
        valueText = String.valueOf(value);
        // The marker reads its own dsb_indicator* attrs from the same attribute set.
        popup = new SeekBarPopup(context, attrs, defStyle, valueText, progressPaint.getColor(), 0);
        // The marker's constructor leaves its measuring text ("-" + value) in the label.
        popup.popupView.marker.setValue(valueText);
    }

    public int getProgress() {
        return value;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /** Clamps to [min, max]; the formatter and listener hear of it only when the value changes. */
    public void setProgress(int progress, boolean fromUser) {
        // Example: with min 0 and max 100, progress 120 clamps to 100. If value is already 100,
        // nothing happens, not even a listener call.
        progress = Math.max(min, Math.min(max, progress));
        if (progress == value) {
            return;
        }
        value = progress;
        // Keeping the text in step here is what makes the marker follow value during a drag.
        updateValueText();
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
    }

    public void setOnProgressChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** The formatter is asked for the current value at once. */
    public void setNumericTransformer(SeekBarValueFormatter formatter) {
        this.formatter = formatter;
        // The text is recomputed even though value is unchanged, because only the formatter
        // changed.
        updateValueText();
    }

    /** Recomputes the marker text; the marker is re-measured when the text length changes. */
    public void updateValueText() {
        String text = String.valueOf(formatter != null ? formatter.formatValue(value) : value);
        if (!text.equals(valueText)) {
            // Example: going from 9 to 10 changes the length from 1 to 2 and re-measures the
            // marker; going from 10 to 11 only swaps the text.
            if (text.length() != valueText.length()) {
                popup.popupView.marker.updateIndicator(text);
            }
            valueText = text;
            popup.popupView.marker.setValue(text);
        }
    }

    public float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    public float trackWidth() {
        // Held at 1 or more so the touch fraction never divides by zero, even before layout when
        // getWidth() is 0.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    public int thumbX() {
        // Example: min 0, max 10 and value 5 give fraction 0.5, which puts the thumb halfway along
        // the track.
        float fraction = max > min ? (value - min) / (float) (max - min) : 0f;
        return (int) (trackLeft() + trackWidth() * fraction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four thumb radii plus padding leaves room for the dragging thumb, which is drawn 1.5
        // times larger, so 3 radii across.
        int height = getPaddingTop() + getPaddingBottom() + (int) (thumbRadius * 4);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft();
        float x = thumbX();
        canvas.drawLine(left, cy, left + trackWidth(), cy, trackPaint);
        // The progress line runs over the track from its left end to the thumb, and the thumb
        // circle is drawn last, on top.
        canvas.drawLine(left, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, dragging ? thumbRadius * 1.5f : thumbRadius, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture once dragging has
                    // begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                showMarker();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Example: a track from 12 to 212 px, a finger at 112, min 0 and max 10 give
                    // fraction 0.5 and step 5. A finger past either end clamps to min or max.
                    float fraction = Math.max(0f, Math.min(1f, (event.getX() - trackLeft()) / trackWidth()));
                    setProgress(min + Math.round(fraction * (max - min)), true);
                    if (popup.showing) {
                        // Moves the marker only once its window exists, since showMarker adds none
                        // when the view has no window token.
                        popup.updatePosition(thumbX());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                    // The marker animates closed and then dismisses its popup (onIndicatorHide).
                    popup.popupView.marker.animateClose();
                    invalidate();
                }
                break;
        }
        // Every event is consumed while enabled, so this view receives the whole gesture after
        // DOWN.
        return true;
    }

    /** Adds the marker window above the thumb, or reopens it when it is still closing. */
    public void showMarker() {
        if (popup.showing) {
            popup.popupView.marker.animateOpen();
        } else if (getWindowToken() != null) {
            getLocationInWindow(popup.location);
            // The marker is measured at full screen width to match the MATCH_PARENT window; its
            // measured height feeds the y offset below.
            popup.popupView.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
            lp.token = getWindowToken();
            // With LEFT|TOP gravity, lp.y counts from the top of the window.
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The marker's point rests on the thumb centre.
            lp.y = popup.location[1] + getHeight() / 2 - popup.popupView.getMeasuredHeight();
            popup.windowManager.addView(popup.popupView, lp);
            // showing is set only after addView returns.
            popup.showing = true;
        }
        popup.updatePosition(thumbX());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the marker window so it does not outlive the view's own window.
        popup.dismiss();
    }
}
