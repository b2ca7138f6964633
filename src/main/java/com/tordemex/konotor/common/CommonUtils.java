/*
 * Gathers static helpers shared across the SDK: network-corrected current time, dp-to-pixel
 * conversion, opening content and URL streams, logging exceptions with device details, toasts, a
 * local unread-count broadcast and a simple string hash. The stream openers and the broadcast
 * catch their own failures and log them. The openers then return null rather than throwing, so
 * callers must check for null.
 */
package com.tordemex.konotor.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.ntp.NtpClock;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

public class CommonUtils {

    public static final String TAG = CommonUtils.class.getName();

    public static final Object [] EMPTY_OBJECTS = new Object[0];
    public static final String [] EMPTY_STRINGS = new String[0];
    public static final Integer [] EMPTY_INTEGERS = new Integer[0];
    public static final Message [] EMPTY_MESSAGES = new Message[0];

    private static String CACHED_APP_NAME = null;
    private static Resources CACHED_RESOURCES = null;

    public static int UNSET_VALUE1 = -1;
    public static int UNSET_VALUE2 = -1;
    public static int RECORD_BUTTON_HEIGHT = -1;

    /**
     * Starts from the current epoch time in ms, which the GMT calendar zone does not change. It
     * adds the NTP clock's offset when a clock exists and the offset is not Integer.MIN_VALUE,
     * which is skipped as a marker value. With no clock, the device time is returned unchanged.
     */
    public static long getNetworkTime(){
        NtpClock ntpClock = SdkInitializer.getNtpClock();
        GregorianCalendar clock = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        long nTime = clock.getTimeInMillis();
        if(ntpClock != null){
            long offset = ntpClock.getOffset();

            if(offset != Integer.MIN_VALUE){
                HotlineLog.info(TAG, "Adjustment offset for time " + offset);
                nTime = nTime + offset;
            }
        }

        return nTime;

    }

    /**
     * Android's baseline density is 160 dpi, so the factor is densityDpi / 160. On a 320 dpi
     * screen, 10 dp gives 10 * 2 = 20 px.
     */
    public static float dpToPx(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Returns null for a null uri or when the content resolver cannot open it; the exception is
     * logged, not thrown.
     */
    public static InputStream openUriStream(Uri uri, Context context){
        InputStream stream = null;
        try{
            if(uri != null){
                stream = context.getContentResolver().openInputStream(uri);
            }

        } catch (Exception e) {
            logException(e);
        }

        return stream;
    }



    /**
     * Tags every logged error with manufacturer, model, OS release and SDK level, so a log line
     * can be tied to a device.
     */
    public static void logException(Throwable e){
        HotlineLog.error("HOTLINE", "Exception on " +
                Build.MANUFACTURER + " " + Build.MODEL +
                " Android API " + Build.VERSION.RELEASE + " (" +
                Build.VERSION.SDK_INT + ")", e );
    }

    public static void showToast(Context context, String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * The intent carries only the action string and no extras. LocalBroadcastManager keeps it
     * inside the app's own process.
     */
    public static void sendUnreadCountBroadcast(Context context){
        try{

            Intent intent = new Intent("HotlineUnreadMessageCountChanged");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
        catch(Exception e){
            logException(e);
        }

    }

    /**
     * Wraps the connection stream in a 10240-byte buffer. On any failure the stack trace is
     * printed and null is returned. The caller must close the stream it gets back.
     */
    public static InputStream openUrlStream(String download_url){
        InputStream in = null;
        try {
            URL url = new URL(download_url);
            URLConnection connection = url.openConnection();
            in = new BufferedInputStream( connection.getInputStream(), 10240 );
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return in;
    }

    /**
     * Uses a polynomial hash with multiplier 31 and seed 7, letting int overflow wrap around; "ab"
     * gives 7*31+97 = 314, then 314*31+98 = 9832. A null or empty token gets a random value, so
     * two empty inputs do not hash equal.
     */
    public static int stringHash(String token){
        int result = 0;
        if(StringUtils.isEmpty(token)){
            result = new Random().nextInt();
        }
        else{
            char[] array = token.toCharArray();
            result = 7;

            for (char c : array)
            {
                result = 31*result + c;
            }

        }
        return result;
    }


}
