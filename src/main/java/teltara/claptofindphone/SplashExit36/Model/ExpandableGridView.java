/*
 * A GridView with an optional expanded mode. When the expanded flag is set, onMeasure lays out
 * every row and then fixes the layout height to the resulting full height. When the flag is clear,
 * it measures like a plain GridView.
 */
package teltara.claptofindphone.SplashExit36.Model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandableGridView extends GridView {
    /**
     * Only onMeasure reads this flag. setExpanded does not request a layout, so a change shows
     * only on the next measure pass.
     */
    public boolean expanded = false;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExpandableGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the 30 bits a MeasureSpec has for size, since its top
        // two bits hold the mode.
        if (isExpanded()) {
            // Measure with the largest AT_MOST size so every row is laid out
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
            // The height is written into the layout params so later layout passes keep the full
            // height. It needs layout params to be set, or this line throws.
            getLayoutParams().height = getMeasuredHeight();
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
