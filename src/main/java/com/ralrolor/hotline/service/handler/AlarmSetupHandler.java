/*
 * Schedules a repeating wake-up alarm that broadcasts to HotlineReceiver every hour. The first
 * firing is either now or fifteen minutes from now, as the request chooses, and the handler always
 * reports success.
 */
package com.ralrolor.hotline.service.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralrolor.hotline.receiver.HotlineReceiver;
import com.ralrolor.hotline.service.message.AlarmSetupRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;

public class AlarmSetupHandler extends BaseServiceHandler {

    public GenericSvcResponse setupAlarm(AlarmSetupRequest request) {
        Context context = getContext();

        Intent intent = new Intent(context, HotlineReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this same intent and request
        // code 0, so an alarm still holding the old one no longer fires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long triggerTime = 0;
        long currentTime = System.currentTimeMillis();
        if (!request.shouldStartAlarmImmediately()) {
            // 15 * 60 * 1000 = 900,000 ms, so the first broadcast comes fifteen minutes after the
            // current time.
            triggerTime = System.currentTimeMillis() + 15 * 60 * 1000;
        } else {
            triggerTime = currentTime;
        }

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The interval is 60 * 60 * 1000 =
        // 3,600,000 ms, one hour.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
                60 * 60 * 1000, pendingIntent);
        return new GenericSvcResponse(true);
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return setupAlarm((AlarmSetupRequest) request);
    }
}
