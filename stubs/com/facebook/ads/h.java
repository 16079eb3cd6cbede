// Stand-in for Facebook Audience Network's AdChoicesView (shrunk name com.facebook.ads.h): an empty
// view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class h extends View {

    public h(Context context, J ad, boolean expandable) {
        super(context);
    }
}
