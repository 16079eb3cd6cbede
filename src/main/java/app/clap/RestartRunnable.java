/*
 * Runnable that, when run, calls the service's alert scheduling step again, so it can be posted to
 * a handler.
 */
package app.clap;

import teltara.claptofindphone.service.ClapFlashService;

public class RestartRunnable implements Runnable {
    public final ClapFlashService service;

    public RestartRunnable(ClapFlashService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ClapFlashService.runScheduleAlert(service);
    }
}
