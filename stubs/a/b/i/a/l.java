// Stand-in for the support library's AlertDialog (shrunk name a.b.i.a.l); only its Builder is used.
package a.b.i.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class l {

    /**
     * AlertDialog.Builder, handing on to the real support builder.
     */
    public static class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        /** Sets the message. */
        public a_2 a(CharSequence message) {
            this.builder.setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(text, listener);
            return this;
        }

        /** Sets the negative button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog without showing it. */
        public AlertDialog a() {
            return this.builder.create();
        }
    }
}
