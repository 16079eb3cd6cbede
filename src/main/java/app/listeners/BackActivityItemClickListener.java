/*
 * Opens the link of the tapped app row on the BackActivity screen with an ACTION_VIEW intent. A
 * toast is shown when no installed activity can handle that link.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model.AppItem;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

public class BackActivityItemClickListener implements AdapterView.OnItemClickListener {
    public final BackActivity activity;

    public BackActivityItemClickListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list from getAppList directly, so that list must keep the same
        // order and length as the rows the adapter shows. If it has fewer items, get throws.
        AppItem selectedApp = BackActivity.getAppList(activity).get(position);
        Uri playStoreUri = Uri.parse(selectedApp.link);
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
        try {
            activity.startActivity(playStoreIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
