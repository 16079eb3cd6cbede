/*
 * Runnable that builds the path splash_36/ plus AppConstants.appCode and starts an ApiClient
 * request with a Splash1ResponseHandler holding this task.
 */
package app.listeners;

import app.util.ApiClient;
import app.util.AppConstants;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

/**
 * Runnable that requests the splash_36 data, with the shared request code appended to the path.
 */
public class Splash1RequestTask implements Runnable {
    public final Splash_Activity1 activity;

    public Splash1RequestTask(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The code is read at run time, so the path reflects appCode as it is when the task
        // executes.
        String url = "splash_36/" + AppConstants.appCode;
        ApiClient.request("", url, false, new Splash1ResponseHandler(this));
    }
}
