/*
 * Opens an item's link in whichever app handles a VIEW intent for it, and shows a long toast when
 * no activity can take the intent. The item is looked up by position at click time, so the
 * adapter's list must still hold that index when the tap arrives.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class OpenStoreListener implements View.OnClickListener {
    public final AppStoreAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(adapter.items.get(this.position).link);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            AppStoreAdapter.getActivity(adapter).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AppStoreAdapter.getActivity(adapter), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public OpenStoreListener(AppStoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
