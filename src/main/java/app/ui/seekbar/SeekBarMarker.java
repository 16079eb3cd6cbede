/*
 * A ViewGroup that shows a value label over an animated marker drawable. The constructor reads the
 * DiscreteSeekBar style, builds the label through updateIndicator and creates an IndicatorDrawable
 * whose invalidation and show or hide events come back to this view. Attaching to a window starts
 * animateOpen; when opening finishes, onIndicatorShow reveals the label and relays the event to a
 * listening parent. animateClose hides the label first and relays onIndicatorHide at the end.
 * onMeasure and onLayout size both parts from indicatorSize.
 */
package app.ui.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.compat.IndicatorOutlineProvider;
import app.ui.drawable.IndicatorDrawable;

import teltara.claptofindphone.R;

/**
 * This view holds only the marker drawable and a single-line value label, both sized from the
 * measured label text.
 */
public class SeekBarMarker extends ViewGroup implements IndicatorDrawable.Listener {

    /**
     * The only child of this group; after updateIndicator, its text starts with a minus sign.
     */
    public TextView indicatorText;
    /**
     * Drawn directly in dispatchDraw rather than as a child or background; its bounds come from
     * onLayout.
     */
    public IndicatorDrawable indicator;
    /**
     * Side of the square label in px; only updateIndicator sets it, and onMeasure and onLayout
     * both depend on it.
     */
    public int indicatorSize;
    /**
     * Extra px added to the bottom of the measured height, taken from the constructor's offset
     * argument.
     */
    public int bottomOffset;

    /**
     * text is the first label value, color is the marker's closed colour and offset becomes
     * bottomOffset. attrs may carry dsb_indicatorTextAppearance, dsb_indicatorColor and
     * dsb_indicatorElevation.
     */
    public SeekBarMarker(Context context, AttributeSet attrs, int defStyle, String text,int color,int offset) {
        super(context, attrs, defStyle);
        setVisibility(VISIBLE);

        final Resources res = context.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar, R.attr.discreteSeekBarStyle, R.style.Widget_DiscreteSeekBar);

        // The cast truncates before doubling. At density 2.75, (int) 11.0 × 2 = 22 px, which is
        // used for the label padding, view padding and drawable padding.
        final int indicatorMargin = (int) (4 * dm.density) * 2;

        int indicatorTextAppearance = a.getResourceId(R.styleable.DiscreteSeekBar_dsb_indicatorTextAppearance, R.style.Widget_DiscreteIndicatorTextAppearance);

        indicatorText = new TextView(context);
        indicatorText.setPadding(indicatorMargin, 0, indicatorMargin, 0);
        indicatorText.setTextAppearance(context, indicatorTextAppearance);
        indicatorText.setGravity(Gravity.CENTER);
        indicatorText.setText(text);
        indicatorText.setMaxLines(1);
        indicatorText.setSingleLine(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            indicatorText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
        // The label stays hidden until the marker drawable reports that it is fully shown.
        indicatorText.setVisibility(INVISIBLE);

        // The same padding on all four sides; onMeasure adds it around indicatorSize, and onLayout
        // insets both the label and the marker by it.
        setPadding(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);

        // This sets indicatorSize and adds the label as a child. Without it, onMeasure would work
        // with a size of 0.
        updateIndicator(text);

        bottomOffset = offset;

        // Without dsb_indicatorColor the colour list is null, and the drawable then uses the
        // closed colour as its open colour.
        indicator = new IndicatorDrawable(a.getColorStateList(R.styleable.DiscreteSeekBar_dsb_indicatorColor),color);
        indicator.setCallback(this);
        // The drawable calls back here both for invalidation (setCallback) and for show/hide
        // events (listener).
        indicator.listener = this;
        indicator.padding = indicatorMargin;

        // When the attribute is absent, the elevation defaults to 8 dp.
        ViewCompat.setElevation(this, a.getDimension(R.styleable.DiscreteSeekBar_dsb_indicatorElevation, 8f * dm.density));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline providers exist only from API 21, so older versions keep the elevation
            // without this outline.
            setOutlineProvider(new IndicatorOutlineProvider(indicator));
        }

        // Recycled last, after every attribute this constructor reads.
        a.recycle();
    }

    /**
     * The label is measured against the screen size, and the larger side becomes indicatorSize: a
     * 60×40 px label gives 60. The label is removed and re-added so the new params apply.
     */
    public void updateIndicator(final String value){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The minus sign is part of the measured text, so indicatorSize leaves room for it.
        indicatorText.setText("-"+value);
        // AT_MOST with the screen size lets the label take its natural size, capped by the
        // display.
        indicatorText.measure(MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.AT_MOST));
        indicatorSize = Math.max(indicatorText.getMeasuredWidth(), indicatorText.getMeasuredHeight());
        removeView(indicatorText);
        addView(indicatorText, new LayoutParams(indicatorSize, indicatorSize));
    }

    /**
     * The label is hidden at once and the marker shrinks. Closing time scales with how open the
     * marker is: progress 0.6 gives 250 − 100 = 150 ms. At progress 0 it only reports finished.
     */
    public void animateClose(){
        // A pending frame of an earlier open animation is dropped first, so only the close
        // animation drives progress.
        indicator.unscheduleSelf(indicator.updater);
        indicatorText.setVisibility(View.INVISIBLE);
        // Animate the marker closed from its current progress
        indicator.closing = true;
        indicator.unscheduleSelf(indicator.updater);
        float progress = indicator.progress;
        if (progress > 0f) {
            indicator.running = true;
            indicator.startProgress = progress;
            indicator.duration = 250 - (int) ((1f - progress) * 250f);
            indicator.startTime = SystemClock.uptimeMillis();
            indicator.scheduleSelf(indicator.updater, indicator.startTime + 16);
        } else {
            // No frame runs at progress 0; because closing is already true, notifyFinished reports
            // hide at once.
            indicator.notifyFinished();
        }
    }

    /**
     * The marker opens over the remaining distance: progress 0.6 gives (int)(0.4 × 250) = 100 ms.
     * The first frame is due 16 ms after the start. When already fully open, it only reports
     * finished.
     */
    public void animateOpen(){
        indicator.unscheduleSelf(indicator.updater);
        // Animate the marker open from its current progress
        indicator.unscheduleSelf(indicator.updater);
        // closing is set before notifyFinished may run below, so an already open marker reports
        // show.
        indicator.closing = false;
        float progress = indicator.progress;
        if (progress < 1f) {
            indicator.running = true;
            indicator.startProgress = progress;
            indicator.duration = (int) ((1f - progress) * 250f);
            indicator.startTime = SystemClock.uptimeMillis();
            indicator.scheduleSelf(indicator.updater, indicator.startTime + 16);
        } else {
            indicator.notifyFinished();
        }
    }


    @Override
    public boolean verifyDrawable(Drawable who) {
        // Without this, invalidation and scheduling from indicator would be ignored, because View
        // accepts only its own drawables here.
        return (who == indicator) || super.verifyDrawable(who);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending animation frames are dropped so that none run after the view leaves the window.
        indicator.unscheduleSelf(indicator.updater);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The marker is drawn first, so the text is drawn over it.
        indicator.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach starts the open animation, and the label becomes visible when it completes.
        animateOpen();
    }

    public CharSequence getValue() {
        // Returns the label text as last set, so after updateIndicator it includes the leading
        // minus sign.
        return indicatorText.getText();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int width = getWidth() - getPaddingRight();
        int height = getHeight() - getPaddingBottom();
        // The label is a square at the top-left inside the padding, and the marker fills the whole
        // padded area.
        indicatorText.layout(x, y, x + indicatorSize, y + indicatorSize);
        // The marker's bounds reach down to the bottom padding, including the extra height from
        // onMeasure, so the closed head sits in that lower space.
        indicator.setBounds(x, y, width, height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured here, but onLayout then forces the label to an indicatorSize
        // square.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Example: indicatorSize 60 and padding 22 give a width of 104 and a height of 104 + (int)
        // 24.6 / 2 = 116, plus bottomOffset.
        int width = indicatorSize + getPaddingLeft() + getPaddingRight();

        int height = indicatorSize + getPaddingTop() + getPaddingBottom();

        // The extra height is half of (1.41 × size − size), truncated. Size 100 adds (141 − 100) /
        // 2 = 20 px, and bottomOffset is added after that.
        setMeasuredDimension(width, (int) (indicatorSize * 1.41f - indicatorSize) / 2 + height + bottomOffset);
    }

    @Override
    public void onIndicatorShow() {
        // Called by the drawable when an open animation ends, or at once from animateOpen if the
        // marker is already open.
        indicatorText.setVisibility(VISIBLE);
        // The event is passed up so a containing listener, such as PopupLayout, can relay it.
        if (getParent() instanceof IndicatorDrawable.Listener) {
            ((IndicatorDrawable.Listener)getParent()).onIndicatorShow();
        }
    }

    @Override
    public void onIndicatorHide() {

        // Hiding leaves the label's visibility unchanged; animateClose has already made it
        // invisible.
        if (getParent() instanceof IndicatorDrawable.Listener) {
            ((IndicatorDrawable.Listener)getParent()).onIndicatorHide();
        }
    }


    /**
     * Only the text changes here. indicatorSize is not recomputed, so the label keeps its previous
     * square size.
     */
    public void setValue(CharSequence value) {
        indicatorText.setText(value);
    }
}
