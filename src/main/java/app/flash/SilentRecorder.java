/*
 * Starts a MediaRecorder that records microphone audio as AMR-NB in a 3GP container and writes it
 * to /dev/null, so nothing is kept. stop() tears it down. The recorder field is the only state:
 * non-null means a recorder is held.
 */
package app.flash;

import android.media.MediaRecorder;

import java.io.IOException;

public class SilentRecorder {
    public MediaRecorder recorder = null;

    public void start() {
        // A second start() while a recorder exists does nothing. A recorder that fails to start
        // is released, so the next start() tries again.
        if (recorder == null) {
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and output file, all before prepare().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile("/dev/null");
            try {
                recorder.prepare();
                recorder.start();
            } catch (final IllegalStateException e) {
                e.printStackTrace();
                stop();
            } catch (final IOException e) {
                e.printStackTrace();
                stop();
            }
        }
    }

    /**
     * recorder.stop() throws a RuntimeException when recording never started or captured no data.
     * It is caught so that reset() and release() still run, and clearing the field lets the next
     * start() build a fresh recorder.
     */
    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }
}
