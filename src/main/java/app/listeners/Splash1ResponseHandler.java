/*
 * Receives the splash API response for Splash_Activity1. On success it sets the loaded flag,
 * stores the raw body in preferences under splash1_json, parses it and then notifies the activity.
 */
package app.listeners;

import app.util.ApiClient;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

public class Splash1ResponseHandler implements ApiClient.ApiResponseCallback {
    public final Splash1RequestTask task;

    public Splash1ResponseHandler(Splash1RequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        Splash_Activity1.setSplashDataLoaded(task.activity, true);
        System.out.println("Response-" + response);
        System.out.println("Code-" + statusCode);
        // The body is cached before parseSplashJson and onSplashDataLoaded run, so both see the
        // new response.
        task.activity.preferences.putString("splash1_json", response);
        task.activity.parseSplashJson();
        Splash_Activity1.onSplashDataLoaded(task.activity);
    }

    @Override
    public void onFailure(int statusCode, String response) {}
}
