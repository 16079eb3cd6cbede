/*
 * Receives the exit-screen API response for BackActivity. On success it marks the data as loaded,
 * caches the raw body in preferences, parses it on the activity and then notifies the activity.
 */
package app.listeners;

import app.util.ApiClient;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

public class ExitResponseHandler implements ApiClient.ApiResponseCallback {
    public final ExitRequestTask task;

    public ExitResponseHandler(ExitRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        BackActivity.setExitDataLoaded(task.activity, true);
        System.out.println("Response-" + response);
        System.out.println("Code-" + statusCode);
        // The body is stored before parseExitJson and onExitDataLoaded run, so later steps can
        // rely on the cached copy.
        BackActivity.getPreferences(task.activity).putString("exit_json", response);
        task.activity.parseExitJson();
        BackActivity.onExitDataLoaded(task.activity);
    }

    @Override
    public void onFailure(int statusCode, String response) {
    }
}
