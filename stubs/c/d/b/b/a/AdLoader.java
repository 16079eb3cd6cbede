// Stand-in for Google Mobile Ads' AdLoader, for the exit screen's native ad. No network: a native
// ad never loads.
package c.d.b.b.a;

import android.os.Handler;
import android.os.Looper;

import c.d.b.b.a.b.j;

public class AdLoader {
    private final b_2 listener;

    /** onLoaded would get each loaded ad; none ever comes. */
    public AdLoader(j.a_2 onLoaded, b_2 listener) {
        this.listener = listener;
    }

    /** loadAd: reports no fill (error 3) to the listener on the main thread, as the SDK would. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> this.listener.a(3));
    }
}
