/*
 * Keeps three per-day usage metrics, launch count, page view count and seconds spent in the app,
 * in static counters and lists of dated Analytic entries, and stores each list as a Gson JSON
 * array in preferences. getInstance must run before the static methods, because its constructor
 * creates the lists and resumes today's counters from saved data. startLaunchCount saves at once,
 * while setPageCount and Pause/Resume change memory only until Stop or FinalizePref writes them.
 * getIJson turns the lists into a date-to-count JSON report alongside device language and model,
 * and cleanPref resets counters and saved lists.
 */
package com.solberix.apptuse.infographics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class IAnalyticsMain{

    private final String OS = "android";
    private static IAnalyticsMain myObj;
    private static Context context;
    private static PreferenceHelper prefHelper;
    private static String deviceLanguage;
    private static String deviceName;

    /**
     * The context is stored before the null check because the constructor reads the static context
     * to build the preference helper; later calls replace the stored context but never rerun init.
     */
    public static IAnalyticsMain getInstance(Context con) {
        context = con;
        if (myObj == null)
            myObj = new IAnalyticsMain();
        return myObj;
    }

    /**
     * Today's date as year-month-day in the default time zone; this string is the key that ties
     * each Analytic entry to a single day.
     */
    private static String getCurrentTime(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }


    /**
     * Reads the static context, so it relies on getInstance having set it first; init then
     * replaces all three lists.
     */
    public IAnalyticsMain() {
        prefHelper=new PreferenceHelper(context);
        init();
    }

    private static int launchCount;
    private static final  String LaunchCount ="lcAnalytics";

    /**
     * One entry per day holding that day's launches; launchCount mirrors today's entry.
     */
    private static List<Analytic> lsLaunchcount;

    private static int pageViewCount;
    private static final  String PageViewCount ="pvcAnalytics";
    private static List<Analytic> lspageviewCount;

    /**
     * Counts one launch and saves the launch list straight away, unlike page views and in-app
     * time, which wait for FinalizePref.
     */
    public static void startLaunchCount() {
        launchCount++;
        SetLCPRef();
    }

    /**
     * Writes launchCount into today's entry, or starts a new entry when the date has changed, then
     * saves the whole list.
     */
    private static void SetLCPRef() {


        Analytic analytics=currentObject(lsLaunchcount);
        if(analytics!=null)
        {
            int id=currentObjectId(lsLaunchcount);
            lsLaunchcount.get(id).count=launchCount;
        }
        else
        {
            // A new day: the counter still holds the day before's total, kept in the last entry.
            if(!lsLaunchcount.isEmpty())
                launchCount-=lsLaunchcount.get(lsLaunchcount.size()-1).count;
            // Example: yesterday's entry holds 5 and this launch raised launchCount to 6, so
            // today's entry starts at 6 - 5 = 1. Because init already appends a zero entry for
            // today at startup, this branch runs only when the date changes while the process
            // keeps running.
            Analytic app=new Analytic(launchCount,getCurrentTime());
            lsLaunchcount.add(app);
        }


        // The cast holds because init and getPref only ever assign ArrayList instances to these
        // lists.
        setPref((ArrayList<Analytic>)lsLaunchcount,LaunchCount);
    }


    public static void Stop() {
        FinalizePref();

    }

    /**
     * Epoch second at which timing began or last resumed; Pause sets it to 0.
     */
    private static int StartTime;

    /**
     * Whole epoch seconds: milliseconds divided by 1000, turned into a string and parsed back into
     * an int.
     */
    private static int getCurrentSecond() {
        String CurrentSecond = (System.currentTimeMillis()/1000l)+"";
        return Integer.parseInt(CurrentSecond);
    }

    /**
     * Seconds since StartTime; for example, a StartTime of 1000 and a current second of 1090 give
     * 90.
     */
    private static int CalculateTime(){
        int currSec=getCurrentSecond();
        int diff=currSec-StartTime;
        CustomLogger.showLog("IAnalytics","diff : "+diff);
        return diff;
    }

    /**
     * Saves page views and in-app time with the same per-day merge that SetLCPRef uses for
     * launches. inAppTime grows only in Pause, so time since the last Resume is counted only if
     * Pause ran before this.
     */
    public static void FinalizePref() {


        Analytic analytics=currentObject(lspageviewCount);//if user had been used application more then once on same day
        if(analytics!=null)
        {
            int id=currentObjectId(lspageviewCount);
            lspageviewCount.get(id).count=pageViewCount;
        }
        else
        {
            // On a new day the previous entry's total is subtracted, so today's entry keeps only
            // what was counted after the date changed.
            if(!lspageviewCount.isEmpty())
                pageViewCount-=lspageviewCount.get(lspageviewCount.size()-1).count;
            lspageviewCount.add(new Analytic(pageViewCount,getCurrentTime()));
        }


        setPref((ArrayList<Analytic>)lspageviewCount,PageViewCount);


        // In-app time follows the same rule, with inAppTime in seconds.
        Analytic analytics2=currentObject(lsInAppTime);
        if(analytics2!=null)
        {
            int id=currentObjectId(lsInAppTime);
            lsInAppTime.get(id).count=inAppTime;
        }
        else
        {
            if(!lsInAppTime.isEmpty())
                inAppTime-=lsInAppTime.get(lsInAppTime.size()-1).count;
            lsInAppTime.add(new Analytic(inAppTime,getCurrentTime()));
        }

        setPref((ArrayList<Analytic>)lsInAppTime,InAppTime);


    }
    /**
     * Each metric becomes an object mapping a yyyy-MM-dd date to that day's count, or the number 0
     * when its preference key was never saved. After cleanPref the keys hold empty arrays, so the
     * metric is an empty object rather than 0. Any exception is logged and null is returned.
     */
    public static JSONObject getIJson() {
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();


            jsonObject.put("deviceLanguage",deviceLanguage);
            jsonObject.put("deviceName",deviceName);
            jsonObject.put("os","android");//os

            //set Launch Count

            if (prefHelper.containsPreference(LaunchCount)) {

                JSONObject temp = new JSONObject();
                for (int i=0;i<lsLaunchcount.size();i++)
                {
                    Analytic analytic=lsLaunchcount.get(i);
                    temp.put(analytic.Date, analytic.count);
                }

                CustomLogger.showLog("IAnalytics", "Json LC COUNT : " + temp);
                jsonObject.put("launchCount", temp);
            }
            else
            {
                CustomLogger.showLog("IAnalytics", "Json LC COUNT : 0");
                jsonObject.put("launchCount", 0);
            }

            //set Page view Count
            if (prefHelper.containsPreference(PageViewCount)) {

                JSONObject temp = new JSONObject();
                for (int i=0;i< lspageviewCount.size();i++)
                {
                    Analytic analytic= lspageviewCount.get(i);
                    temp.put(analytic.Date, analytic.count);
                }

                CustomLogger.showLog("IAnalytics", "Json PV COUNT : " + temp);
                jsonObject.put("pageViewCount", temp);
            }
            else
            {
                CustomLogger.showLog("IAnalytics", "Json PV COUNT : 0");
                jsonObject.put("pageViewCount", 0);
            }

            //In App Time

            if (prefHelper.containsPreference(InAppTime)) {

                JSONObject temp = new JSONObject();
                for (int i=0;i<lsInAppTime.size();i++)
                {
                    Analytic analytic= lsInAppTime.get(i);
                    temp.put(analytic.Date,analytic.count);
                }

                CustomLogger.showLog("IAnalytics", "Json INApp COUNT : " + temp);
                jsonObject.put("inAppTime", temp);
            }
            else
            {
                CustomLogger.showLog("IAnalytics", "Json INApp COUNT : 0");
                jsonObject.put("inAppTime", 0);
            }



        } catch (Exception ex) {
            Log.e("Error", "Error : " + ex.getMessage());
            jsonObject = null;
        }
        return jsonObject;

    }

    /**
     * Zeroes all counters, restarts the timer at the current second and overwrites each saved list
     * with an empty JSON array.
     */
    public static void cleanPref() {

        launchCount=0;
        inAppTime=0;
        pageViewCount=0;
        StartTime=getCurrentSecond();


        lsInAppTime.clear();
        lsLaunchcount.clear();
        lspageviewCount.clear();

        setPref((ArrayList<Analytic>)lsInAppTime,InAppTime);
        setPref((ArrayList<Analytic>)lspageviewCount,PageViewCount);
        setPref((ArrayList<Analytic>)lsLaunchcount,LaunchCount);


    }

    /**
     * Logs the value from before the increment; the count stays in memory until FinalizePref saves
     * it.
     */
    public static void setPageCount() {
        CustomLogger.showLog("IAnalytics","PageCount is increment , PageCount is : "+pageViewCount);
        pageViewCount++;
    }

    private static int inAppTime;
    private static final  String InAppTime ="inAnalytics";

    /**
     * In-app seconds per day, one entry per date.
     */
    private static List<Analytic>lsInAppTime;

    /**
     * Adds the seconds since the last Resume or startup to inAppTime and zeroes StartTime, so a
     * later Pause needs a Resume first, or the difference would be the whole epoch second count.
     */
    public static void Pause() {

        inAppTime+=CalculateTime();
        Log.e("IAnalytics", "analytics is paused : " + inAppTime);
        StartTime = 0;
    }

    public static void Resume() {
        Log.e("IAnalytics", "analytics is resumed : "+inAppTime);
        StartTime = getCurrentSecond();
    }

    /**
     * Logs only the in-memory counters, not the saved lists.
     */
    public static void display() {

        CustomLogger.showLog("IAnalytic","The Details on the analytics : ");
        CustomLogger.showLog("IAnalytic","\n 1. LaunchCount current : "+launchCount);
        CustomLogger.showLog("IAnalytic","\n 2. PageViewCount current : "+pageViewCount);
        CustomLogger.showLog("IAnalytic","\n 3. InAppTime in seconds current : "+inAppTime);
    }

    /**
     * Index of the first entry dated today, or -1 when none matches or the list is null; today's
     * date is recomputed for each entry.
     */
    private static int currentObjectId(List<Analytic> list)
    {
        if(list!=null)
        {
            for (int i=0;i<list.size();i++)
            {
                if(list.get(i).Date.equals(getCurrentTime()))
                {
                    return i;
                }
            }
        }
        return -1;

    }

    /**
     * Same scan as currentObjectId, returning the entry itself or null.
     */
    private static Analytic currentObject(List<Analytic> list)
    {
        if(list!=null)
        {
            for (int i=0;i<list.size();i++)
            {
                if(list.get(i).Date.equals(getCurrentTime()))
                {
                    return list.get(i);
                }
            }
        }
        else
            return null;
        return null;
    }



    /**
     * Serializes the list with Gson into a JSON array string and stores it under the key,
     * replacing any earlier value.
     */
    private static void setPref(ArrayList<Analytic>VALUE,String Key)
    {
        Gson gson=new Gson();
        String jsonString=gson.toJson(VALUE);
        prefHelper.savePrefernce(Key,jsonString);
    }

    /**
     * Creates empty lists, starts the timer, and reads the device language and a
     * model-plus-manufacturer name. For each metric with saved data it loads the list, then either
     * resumes the counter from today's entry or sets it to 0 and appends a zero entry for today,
     * which stays in memory until the next save. Without saved data the list stays empty.
     */
    private void init() {
        lsInAppTime=new ArrayList<>();
        lspageviewCount=new ArrayList<>();
        lsLaunchcount=new ArrayList<>();

        StartTime=getCurrentSecond();

        Locale current = context.getResources().getConfiguration().locale;
        deviceLanguage=current.getLanguage();
        deviceName= Build.MODEL+" "+Build.MANUFACTURER;

        //Retrieve Launch count
        if(prefHelper.containsPreference(LaunchCount))
        {
            lsLaunchcount=getPref(LaunchCount);
            Analytic lcCount=currentObject(lsLaunchcount);
            if(lcCount!=null)
            launchCount=lcCount.count;
            else
            {
                launchCount=0;
                lsLaunchcount.add(new Analytic(launchCount,getCurrentTime()));
            }
        }

        //Retrieve Page View Count
        if(prefHelper.containsPreference(PageViewCount))
        {
            lspageviewCount=getPref(PageViewCount);
            Analytic pvCount=currentObject(lspageviewCount);
            if(pvCount!=null)
                pageViewCount=pvCount.count;
            else
            {
                pageViewCount=0;
                lspageviewCount.add(new Analytic(pageViewCount,getCurrentTime()));
            }
        }

        //Retrieve InApp time count
        if(prefHelper.containsPreference(InAppTime))
        {
            lsInAppTime=getPref(InAppTime);
            Analytic inApp=currentObject(lsInAppTime);
            if(inApp!=null)
                inAppTime=inApp.count;
            else
            {
                inAppTime=0;
                String time=getCurrentTime();
                Analytic app=new Analytic(inAppTime,time);
                lsInAppTime.add(app);
            }

        }
    }
    /**
     * Parses the stored JSON into an Analytic array and copies it into a new ArrayList, because
     * the list from Arrays.asList is fixed-size and callers add entries to it. Any failure prints
     * the stack trace and returns null.
     */
    private ArrayList<Analytic> getPref(String key)
    {
        ArrayList<Analytic> list=null;
        try {
            String menu = prefHelper.getPreference(key);
            Gson gson=new Gson();
            Analytic[] list1=gson.fromJson(menu,Analytic[].class);
            List<Analytic> ls= Arrays.asList(list1);

            list=new ArrayList<>(ls);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
