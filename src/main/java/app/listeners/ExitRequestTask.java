/*
 * Runnable that, when run, builds the path exit_36/ followed by AppConstants.appCode and starts an
 * ApiClient request whose handler is an ExitResponseHandler bound to this task.
 */
package app.listeners;

import app.util.ApiClient;
import app.util.AppConstants;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

/**
 * Runnable that requests the exit_36 data, with the shared request code appended to the path.
 */
public class ExitRequestTask implements Runnable {
    public final BackActivity activity;

    public ExitRequestTask(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // appCode is read when the task runs, not when it is built, so a change made in between is
        // picked up.
        String url = "exit_36/" + AppConstants.appCode;
        // The response is handled by ExitResponseHandler, which reaches the activity through this
        // task.
        ApiClient.request("", url, false, new ExitResponseHandler(this));
    }
}
