/*
 * Opens the Play Store link of the tapped app item on Splash_Activity1 through an ACTION_VIEW
 * intent. A long toast appears if nothing can handle it.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model.AppItem;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

public class Splash1ItemClickListener implements AdapterView.OnItemClickListener {
    public final Splash_Activity1 activity;

    public Splash1ItemClickListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used as an index into getAppList, so the list must match the
        // adapter's row order. A shorter list makes get throw.
        AppItem item = Splash_Activity1.getAppList(activity).get(position);
        Uri playStoreUri = Uri.parse(item.link);
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
        try {
            activity.startActivity(playStoreIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
