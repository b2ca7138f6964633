/*
 * Sends a GCM receive broadcast for the app's package, runs the main looper so the manifest
 * receiver handles it, and inspects the shadow notification manager. A push without an "nm"
 * message shows nothing. The same push with "nm" gives one notification titled from "nt", with
 * "nm" as its text and the default sound because "wzrk_sound" is "true". That notification's
 * content intent opens SlidingActivity and carries the message and the deep link.
 */
package com.solberix.apptuse.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push broadcast reaches the manifest receiver, which shows a notification that opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class CleverTapNotificationTest {

    @Test
    public void pushWithAMessageShowsANotificationOpeningTheShop() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's package name as category sends the broadcast to this app's own receiver; the
        // first push deliberately has no "nm" extra.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("nt", "Sample Shop").putExtra("wzrk_dl", "apptuse://offers").putExtra("wzrk_sound", "true");

        app.sendBroadcast(push);
        // Broadcasts are delivered through the main looper, so it must idle before the manager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        // new Intent(push) copies the action, category and extras, so the second push differs from
        // the first only by "nm".
        app.sendBroadcast(new Intent(push).putExtra("nm", "Sale today"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Sample Shop", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sale today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notification.sound);
        // getSavedIntent returns the intent wrapped in the PendingIntent, which the notification
        // would start when tapped.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SlidingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Sale today", open.getStringExtra("nm"));
        assertEquals("apptuse://offers", open.getStringExtra("wzrk_dl"));
    }
}
