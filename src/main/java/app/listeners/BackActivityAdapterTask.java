/*
 * A Runnable that puts an already built SimpleAppAdapter on BackActivity's app list view. Android
 * views must be touched on the UI thread, so run() has to execute there.
 */
package app.listeners;

import app.adapter.SimpleAppAdapter;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

public class BackActivityAdapterTask implements Runnable {
    public final BackActivity activity;
    public final SimpleAppAdapter adapter;

    public BackActivityAdapterTask(BackActivity activity, SimpleAppAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        activity.appListView.setAdapter(adapter);
    }
}
