/*
 * A Runnable that puts a built AppStoreAdapter on Splash_Activity1's app list view. Because it
 * touches a view, run() must execute on the UI thread.
 */
package app.listeners;

import app.adapter.AppStoreAdapter;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

public class Splash1AdapterTask implements Runnable {
    public final Splash_Activity1 activity;
    public final AppStoreAdapter adapter;

    public Splash1AdapterTask(Splash_Activity1 activity, AppStoreAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        activity.appListView.setAdapter(adapter);
    }
}
