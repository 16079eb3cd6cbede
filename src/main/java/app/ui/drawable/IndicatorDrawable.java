/*
 * Draws the marker and animates it between closed and open. progress is the one value everything
 * reads: computeHead turns it and the bounds into the head rectangle, draw builds the drop path
 * and blends the colour from it, and getOutline uses it for the shadow oval. The updater runnable
 * advances progress frame by frame, using the closing, startProgress, duration and startTime
 * fields that the caller sets before scheduling it.
 */
package app.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/**
 * The value marker: a drop with a round head of the bounds' width and a point below it. It is
 * scaled by progress (0 closed, 1 open) towards the bottom of the bounds, and its colour goes from
 * the closed colour to the state-list colour as it opens. The open/close animation is driven by
 * SeekBarMarker through the public fields and updater.
 */
public class IndicatorDrawable extends Drawable {

    public interface Listener {
        void onIndicatorShow();

        void onIndicatorHide();
    }

    /**
     * Told when an animation reaches its end; when it is null, notifyFinished does nothing.
     */
    public Listener listener;
    /** Diameter in px of the marker when fully closed. */
    public int padding;
    /**
     * Direction of the current or last animation: true moves progress to 0, false to 1. It also
     * picks which listener method notifyFinished calls.
     */
    public boolean closing;
    public boolean running;
    public float startProgress;
    public int duration;
    public long startTime;
    /**
     * Starts at 0, so a new drawable draws as a closed dot until an open animation runs.
     */
    public float progress;

    public final ColorStateList openColors;
    public final int closedColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF head = new RectF();
    public final Matrix matrix = new Matrix();

    /**
     * One animation frame: progress moves from startProgress to 1 (or 0 when closing) over
     * duration ms since startTime; the next frame is due 16 ms later until the end is reached.
     */
    public final Runnable updater = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // A duration of 0 or less gives t = 1 at once, so progress jumps to the target and the
            // animation ends on the first frame. Example: opening from startProgress 0.6 over 100
            // ms, 50 ms in, gives t 0.5 and progress 0.6 + 0.4 × 0.5 = 0.8.
            float t = duration > 0 ? Math.min(1f, (now - startTime) / (float) duration) : 1f;
            float target = closing ? 0f : 1f;
            progress = startProgress + (target - startProgress) * t;
            invalidateSelf();
            // The outline is refreshed along with the drawing, so the elevation shadow tracks the
            // moving head; invalidateOutline exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getCallback() instanceof View) {
                ((View) getCallback()).invalidateOutline();
            }
            if (t < 1f) {
                scheduleSelf(this, now + 16);
            } else {
                running = false;
                notifyFinished();
            }
        }
    };

    public IndicatorDrawable(ColorStateList openColors, int closedColor) {
        this.openColors = openColors;
        this.closedColor = closedColor;
    }

    /** Reports hidden after closing, shown after opening. */
    public void notifyFinished() {
        if (listener == null) {
            return;
        }
        if (closing) {
            listener.onIndicatorHide();
        } else {
            listener.onIndicatorShow();
        }
    }

    /**
     * The head circle at the current progress: at 1 it spans the bounds' width at the top; at 0 it
     * is a dot of diameter padding at the bottom.
     */
    public RectF computeHead() {
        Rect b = getBounds();
        // Example: bounds 100×140 at the origin, padding 22 and progress 0.5 give size 61,
        // closedTop 118 and top 59, so the head spans x 19.5 to 80.5 and y 59 to 120.
        float size = padding + (b.width() - padding) * progress;
        float closedTop = b.bottom - padding;
        float top = closedTop + (b.top - closedTop) * progress;
        head.set(b.centerX() - size / 2f, top, b.centerX() + size / 2f, top + size);
        return head;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF h = computeHead();
        float size = h.width();
        if (size <= 0f) {
            return;
        }
        // A square with three round corners, turned 45 degrees so the sharp corner points down.
        float r = size / 2f;
        path.reset();
        path.addRoundRect(h, new float[]{r, r, r, r, 0, 0, r, r}, Path.Direction.CW);
        matrix.setRotate(45f, h.centerX(), h.centerY());
        path.transform(matrix);
        // With no colour list, the open colour equals closedColor, so the colour stays fixed while
        // the shape still animates.
        int open = openColors != null ? openColors.getColorForState(getState(), openColors.getDefaultColor()) : closedColor;
        paint.setColor(blend(closedColor, open, progress));
        canvas.drawPath(path, paint);
    }

    /**
     * Each 8-bit channel is interpolated linearly and then truncated. Example: opaque black to
     * opaque white at 0.5 gives 127 per colour channel, 0xFF7F7F7F. f is not clamped.
     */
    public static int blend(int from, int to, float f) {
        int a = (int) (((from >>> 24)) + ((to >>> 24) - (from >>> 24)) * f);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * f);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * f);
        int bl = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * f);
        return (a << 24) | (r << 16) | (g << 8) | bl;
    }

    @Override
    public void getOutline(Outline outline) {
        RectF h = computeHead();
        // The oval's edges are truncated to whole pixels.
        outline.setOval((int) h.left, (int) h.top, (int) h.right, (int) h.bottom);
    }

    @Override
    public boolean isStateful() {
        return openColors != null && openColors.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Redrawing lets draw pick the colour for the new state; the return value is true only
        // when the colour list is stateful.
        invalidateSelf();
        return isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
