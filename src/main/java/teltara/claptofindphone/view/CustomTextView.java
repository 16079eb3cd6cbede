/*
 * Shows text in a bold typeface loaded from the "helvetica-world-bold.ttf" asset. The typeface
 * sits in a static field, so the first instance loads it and every later view reuses it.
 */
package teltara.claptofindphone.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public static Typeface helveticaBoldTypeface;

    public CustomTextView(Context context) {
        this(context, null, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this check, each inflated view would read the font asset again.
        if (helveticaBoldTypeface == null) {
            helveticaBoldTypeface = Typeface.createFromAsset(context.getAssets(), "helvetica-world-bold.ttf");
        }
        setTypeface(helveticaBoldTypeface);
    }
}
