/*
 * Reacts to the settings notification switch by saving its state under keyIsClapNotify, then
 * scheduling a wake-up broadcast to ClapNotificationReceiver through AlarmManager.
 */
package app.clap.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import app.notify.PrefStore;
import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.receiver.ClapNotificationReceiver;

public class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ClapSettingsActivity activity;

    public NotificationToggleListener(ClapSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches write isChecked itself, true or false, to the same key.
        if (isChecked) {
            PrefStore.putBoolean(this.activity.getApplicationContext(), PrefStore.keyIsClapNotify, true);
        } else {
            PrefStore.putBoolean(this.activity.getApplicationContext(), PrefStore.keyIsClapNotify, false);
        }
        // The alarm is set whichever way the switch moved, starting at the current wall-clock
        // time; request code 2 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for
        // the same receiver and request code.
        try {
            Intent intent = new Intent(this.activity.getApplicationContext(), ClapNotificationReceiver.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 0, PendingIntent.getBroadcast(this.activity.getApplicationContext(), 2, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
