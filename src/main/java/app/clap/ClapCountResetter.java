/*
 * Runnable that zeroes the service's clap counter, so counting starts again from the first clap.
 */
package app.clap;

import teltara.claptofindphone.service.ClapFlashService;

public class ClapCountResetter implements Runnable {
    public final ClapFlashService service;

    public ClapCountResetter(ClapFlashService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.clapCount = 0;
    }
}
