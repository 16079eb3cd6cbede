/*
 * Posts a notification for each broadcast received, showing the app name and a content string and
 * opening FlashOnClapActivity when tapped. A bare Notification is filled in field by field; on
 * Android O and later a channel is created, and the notification is rebuilt through
 * Notification.Builder with that channel's id before it is posted under id 2.
 */
package teltara.claptofindphone.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import teltara.claptofindphone.Act.FlashOnClapActivity;
import teltara.claptofindphone.R;

@SuppressLint("WrongConstant")
public class ClapNotificationReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ClapNotificationRecever", "receive");
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent resultIntent = new Intent(context, FlashOnClapActivity.class);
        resultIntent.putExtra("fromNoti", "");
        // CLEAR_TOP makes a tap bring an existing FlashOnClapActivity forward and close the
        // activities above it, rather than stacking another copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 with FLAG_UPDATE_CURRENT means every broadcast reuses one PendingIntent
        // and only refreshes its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 2, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This id string must stay identical to CHANNEL_ID below, or the rebuilt notification
        // would name a channel that was never created.
        String channelId = context.getResources().getString(R.string.app_name) + " ChannelId12";

        notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        notification.icon = R.mipmap.ic_launcher;

        CharSequence titleCharSeq = context.getString(R.string.app_name);
        // Title and body are capped at 5 * 1024 = 5120 characters: a 6000-character string keeps
        // its first 5120, and shorter ones pass unchanged.
        if (titleCharSeq != null && titleCharSeq.length() > 5 * 1024)
            titleCharSeq = titleCharSeq.subSequence(0, 5 * 1024);

        CharSequence bodyCharSeq = context.getString(R.string.content_notification);
        if (bodyCharSeq != null && bodyCharSeq.length() > 5 * 1024)
            bodyCharSeq = bodyCharSeq.subSequence(0, 5 * 1024);

        // From Android O on, the channel's sound and vibration settings take the place of these
        // per-notification fields.
        notification.sound = alarmSound;

        notification.audioStreamType = Notification.STREAM_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.audioAttributes
                    = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION
                    ).setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        }

        // The ongoing flag keeps the user from swiping the notification away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.vibrate = new long[]{1000, 1000, 1000, 1000, 1000};

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String CHANNEL_ID = context.getResources().getString(R.string.app_name) + " ChannelId12";
            CharSequence name = context.getResources().getString(R.string.app_name);
            name = name + " Channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this on every broadcast is harmless.
            mNotificationManager.createNotificationChannel(mChannel);
        }
        notification.contentIntent = resultPendingIntent;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, titleCharSeq);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, bodyCharSeq);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification without its channel is dropped from Android O on.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(channelId).build();
        }
        // The fixed id 2 means a new broadcast replaces the earlier notification instead of adding
        // another.
        mNotificationManager.notify(2, notification);
    }

}
