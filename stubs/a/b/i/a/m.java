// Stand-in for the support library's AppCompatActivity (shrunk name a.b.i.a.m).
package a.b.i.a;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's activities extend this name; it is the real AppCompatActivity.
 */
public class m extends AppCompatActivity {
}
