// Stand-in for the support library's NotificationCompat.Builder (shrunk name a.b.h.a.U).
package a.b.h.a;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class U {
    private final NotificationCompat.Builder builder;

    public U(Context context, String channelId) {
        this.builder = new NotificationCompat.Builder(context, channelId);
    }

    /** Sets the title. */
    public U b(CharSequence title) {
        this.builder.setContentTitle(title);
        return this;
    }

    /** Sets the text. */
    public U a(CharSequence text) {
        this.builder.setContentText(text);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return this.builder.build();
    }
}
