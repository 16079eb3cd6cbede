/*
 * The popup's layout fills the width given by its measure spec and takes the marker's measured
 * height, keeping the marker centered on anchorX both in onLayout and when updatePosition shifts
 * it directly without a new layout pass. Indicator show and hide events from the layout are passed
 * on to the optional listener. A hide event also removes the layout from the window manager, but
 * only while the popup is marked as showing.
 */
package app.ui.seekbar;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ui.drawable.IndicatorDrawable;

/**
 * This holds a window-level layout that positions a SeekBarMarker horizontally around an anchor
 * x.
 */
public class SeekBarPopup {
    public final WindowManager windowManager;
    public PopupLayout popupView;
    public boolean showing;
    public Point screenPoint = new Point();
    public int[] location = new int[2];

    public IndicatorDrawable.Listener listener;

    public SeekBarPopup(Context context, AttributeSet attrs, int defStyleAttr, String text,int color,int bottomOffset) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.popupView = new PopupLayout(context,attrs,defStyleAttr,text,color,bottomOffset);
    }

    /**
     * location[0] is added to x as an offset. For example, x 50 with location[0] 100 and a marker
     * 40 wide sets anchorX to 150 and moves the marker's left edge to 130.
     */
    public final void updatePosition(int x) {
        popupView.anchorX = x + location[0];
        int left = popupView.anchorX - popupView.marker.getMeasuredWidth() / 2;
        popupView.marker.offsetLeftAndRight(left - popupView.marker.getLeft());
        if (!popupView.isHardwareAccelerated()) {
            popupView.invalidate();
        }
    }

    public void dismiss() {
        // The showing check means repeated dismiss calls remove the view only once.
        if (showing) {
            this.showing = false;
            windowManager.removeViewImmediate(popupView);
        }
    }

    public class PopupLayout extends FrameLayout implements IndicatorDrawable.Listener {
        public SeekBarMarker marker;
        public int anchorX;


        public PopupLayout(Context context,AttributeSet attrs,int defStyleAttr, String text,int color,int bottomOffset) {
            super(context);
            this.marker = new SeekBarMarker(context,attrs,defStyleAttr,text,color,bottomOffset);
            addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // This uses the same centering as updatePosition, so a later layout pass keeps the
            // marker where the last offset placed it.
            int left = anchorX - marker.getMeasuredWidth() / 2;
            marker.layout(left, 0, left + marker.getMeasuredWidth(), marker.getMeasuredHeight());
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), marker.getMeasuredHeight());
        }

        @Override
        public void onIndicatorShow() {
            if (listener != null) {
                listener.onIndicatorShow();
            }
        }

        @Override
        public void onIndicatorHide() {
            if (listener != null) {
                listener.onIndicatorHide();
            }
            SeekBarPopup.this.dismiss();
        }
    }
}
