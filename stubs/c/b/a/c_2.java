// Stand-in for Glide's entry point (shrunk name c.b.a.c_2) and the request manager and builder it
// hands out, all handing on to Glide 4.8.0.
package c.b.a;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import c.b.a.g.f;

public class c_2 {

    /** Glide.with(activity). */
    public static Requests a(Activity activity) {
        return new Requests(Glide.with(activity));
    }

    /** RequestManager. */
    public static class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        /** load(url). */
        public Request a(String url) {
            return new Request(this.manager.load(url));
        }
    }

    /** RequestBuilder. */
    public static class Request {
        private final RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** apply(options). */
        public Request a(f options) {
            return new Request(this.builder.apply(options));
        }

        /** into(view): starts the load. */
        public void a(ImageView view) {
            this.builder.into(view);
        }
    }
}
