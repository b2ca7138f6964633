/*
 * Handles an incoming push broadcast: it scans the extras for a message under "nm" and a title
 * under "nt", and when a message is present it posts a system notification. Tapping the
 * notification opens SlidingActivity with every original extra copied onto the launch intent. The
 * default notification sound is added only when "wzrk_sound" is "true" in any letter case.
 */
package com.solberix.apptuse.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.slide.SlidingActivity;

public class CleverTapNotification extends WakefulBroadcastReceiver 
{

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        Bundle bundle = intent.getExtras();

        String message  = null;
        String title  =  null;

        // Keys are matched ignoring case, so "NM" also counts as the message; if more than one key
        // matches, the one met last in iteration wins. Every key and value is logged.
        for (String key : bundle.keySet()) 
        {
            Object value = bundle.get(key);
            if(key.equalsIgnoreCase("nm"))
            {
                CustomLogger.showLog("notification ", "message = "+value.toString());
                message = value.toString();
            }
            if(key.equalsIgnoreCase("nt"))
            {
                title = value.toString();
                CustomLogger.showLog("notification ", "title = "+value.toString());
            }

            CustomLogger.showLog("notification ", "hgjkbh  : " + String.format(" %s %s ", key,value.toString()));

        }

        // A missing or empty message ends the method here, so no notification is posted and no
        // activity intent is built.
        if (message == null || message.length() == 0) 
        {
            return;
        }

        Bundle extras = intent.getExtras();

        Intent notificationIntent    = new Intent(context, SlidingActivity.class);
        notificationIntent.putExtras(intent.getExtras());
        // Adds the time of receipt in milliseconds under "wzrk_rts", next to the copied push
        // extras.
        notificationIntent.putExtra("wzrk_rts", System.currentTimeMillis());

        // With SINGLE_TOP and CLEAR_TOP, an existing SlidingActivity in the task gets the intent
        // through onNewIntent, and activities above it are closed, rather than a new instance
        // stacking on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bitmap largeIcon =  BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setLargeIcon(largeIcon)
                .setContentText(message);

        // The containsKey test comes first, so equalsIgnoreCase is reached only when the key is
        // present.
        if(extras.containsKey("wzrk_sound")  && extras.getString("wzrk_sound").equalsIgnoreCase("true"))
        {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        if(extras.containsKey("wzrk_dl"))
        {
           String deeplink  =  extras.getString("wzrk_dl");
            notificationIntent.putExtra("wzrk_dl", deeplink);
        }

        // The request code is the current time cut to an int, so each notification usually gets
        // its own PendingIntent; FLAG_UPDATE_CURRENT only replaces extras when a code repeats.
        PendingIntent notifyIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(notifyIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is an int from 0 to 99; posting with an id already on screen
        // replaces that notification.
        mNotificationManager.notify((int) (Math.random() * 100), builder.build());
    }
}
