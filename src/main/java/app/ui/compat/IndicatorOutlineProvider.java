/*
 * Outline provider that delegates to IndicatorDrawable.getOutline, which sets an oval on the
 * current head circle. Because the head moves with progress, the shadow follows it each time the
 * view's outline is invalidated.
 */
package app.ui.compat;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.ui.drawable.IndicatorDrawable;

/**
 * Gives the marker view the outline of the marker's round head, so its elevation shadow follows
 * the drawable rather than the view's rectangle.
 */
@TargetApi(21)
public class IndicatorOutlineProvider extends ViewOutlineProvider {
    public final IndicatorDrawable drawable;

    public IndicatorOutlineProvider(IndicatorDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        drawable.getOutline(outline);
    }
}
