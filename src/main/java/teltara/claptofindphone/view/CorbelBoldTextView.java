/*
 * Shows text in a bold typeface loaded from the "corbel-bold.ttf" asset. The typeface is held in a
 * static field, so it is loaded once by the first instance and then shared by every later one.
 */
package teltara.claptofindphone.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CorbelBoldTextView extends TextView {
    public static Typeface corbelBoldTypeface;

    public CorbelBoldTextView(Context context) {
        this(context, null, 0);
    }

    public CorbelBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorbelBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The null check keeps each new view from reading the asset file again.
        if (corbelBoldTypeface == null) {
            corbelBoldTypeface = Typeface.createFromAsset(context.getAssets(), "corbel-bold.ttf");
        }
        setTypeface(corbelBoldTypeface);
    }
}
