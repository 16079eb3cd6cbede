/*
 * Click handler that stops the alarm: it detaches the service's view, marks the clap service as
 * not started in preferences, then opens the flash-on-clap screen.
 */
package app.clap;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.notify.PrefStore;
import teltara.claptofindphone.Act.FlashOnClapActivity;
import teltara.claptofindphone.service.ClapFlashService;

public class AlarmStopClickListener implements View.OnClickListener {
    public final ClapFlashService service;

    public AlarmStopClickListener(ClapFlashService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        Log.e("setOnClickListener", "alarm stop");

        ClapFlashService.runDetachView(service);
        PrefStore.putBoolean(service.getApplicationContext(), PrefStore.keyIsClapServiceStart, false);
        Intent intent = new Intent(ClapFlashService.getContext(service), FlashOnClapActivity.class);
        // The new-task flag is needed because the activity is launched from a service context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
