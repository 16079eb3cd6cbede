/*
 * One sampling step of clap detection. It reads the recorder's peak amplitude, reports the scaled
 * value to the service, counts loud samples as claps, and then reposts the service's alert
 * runnable to run after 1800 ms, which keeps the sampling going.
 */
package app.clap;

import android.media.MediaRecorder;
import android.widget.Toast;

import teltara.claptofindphone.service.ClapFlashService;

public class VoiceMonitor implements Runnable {
    public final ClapFlashService service;

    public VoiceMonitor(ClapFlashService service) {
        this.service = service;
    }

    @Override
    public void run() {
        double ratio;
        MediaRecorder recorder = ClapFlashService.getNoiseMonitor(service).recorder;
        if (recorder == null) {
            ratio = 0.0;
        } else {
            double amplitude = recorder.getMaxAmplitude();
            // The peak is divided by 2800, so only a reading above 14000 gives a ratio over 5 and
            // counts as a clap. With no recorder the ratio is 0.
            ratio = amplitude / 2800.0;
        }

        ClapFlashService.runHandleEvent(service, "Monitoring Voice...", ratio);

        if (ratio > 5.0) {
            service.clapCount++;

            String msg = " ";
            int count = service.clapCount;
            if (count == 1) {
                ClapFlashService.runStartAlarm(service);
                msg = "Clap 2 more times to Find Phone";
            } else if (count == 2) {
                msg = "Clap 1 more times to Find Phone";
            }

            // Every third clap (3, 6, 9, ...) starts the flash, while the alarm starts only on the
            // first.
            if (service.clapCount % 3 == 0) {
                ClapFlashService.runStartFlash(service);
            }
            Toast.makeText(service.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
        ClapFlashService.getHandler(service).postDelayed(ClapFlashService.getAlertRunnable(service), 1800);
    }
}
