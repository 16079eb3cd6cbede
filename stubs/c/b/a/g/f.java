// Stand-in for Glide's RequestOptions (shrunk name c.b.a.g.f).
package c.b.a.g;

import com.bumptech.glide.request.RequestOptions;

public class f extends RequestOptions {

    /** placeholder; returns these same options (callers cast back to f). */
    public RequestOptions a(int placeholderRes) {
        return placeholder(placeholderRes);
    }
}
