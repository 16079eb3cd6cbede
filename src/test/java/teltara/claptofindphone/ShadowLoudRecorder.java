/*
 * A Robolectric shadow that makes every MediaRecorder report the loudness a test sets; the static
 * field is volatile, so a recorder polled on another thread sees the test's latest value.
 */
package teltara.claptofindphone;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Test helper: feeds MediaRecorder.getMaxAmplitude from {@link #amplitude}. */
@Implements(MediaRecorder.class)
public class ShadowLoudRecorder extends ShadowMediaRecorder {
    public static volatile int amplitude;

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }
}
