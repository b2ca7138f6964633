/*
 * Shows one user's profile header and timeline from the Twitter REST API inside a support
 * fragment, driving each network step through a chain of handler messages. onCreateView shows a
 * non-cancelable loader and posts 9000. getLogin obtains an app-only token and posts 9001,
 * getUserInfo loads the profile and posts 9002, setInit fills the header and posts 9003, getTweet
 * loads up to 200 tweets and posts 9004, and setTweets draws the rows and posts 9005 to dismiss
 * the loader. The token must be saved before the GET tasks run, because they read it back from
 * preferences to build their Authorization header. Profile values live in fields, several of them
 * static, that the background tasks write and the UI steps read; listTweets grows with each page,
 * and the load-more button posts 9010 to fetch the next older page and redraw the whole list.
 */
package com.solberix.apptuse.twitter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.customcomponents.CircularImageView;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.TweetUrl;
import com.solberix.apptuse.pojo.Tweets;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the load-more button, which is wired in onCreateView.
 */
public class TwitterFragmentSlide extends Fragment implements View.OnClickListener {
    /**
     * Application context captured in onCreateView and used for Picasso loads and the share
     * chooser title; because it is static, every instance of this fragment shares it.
     */
    static Context context;
    /**
     * Replaced from the "csk" argument in onCreateView; getLogin joins the key and secret as
     * "key:secret" for the Basic credentials of the token request.
     */
    private static String CONSUMER_KEY ="";
    private static String CONSUMER_SECRET = "";
    /**
     * Starts as the "csn" argument, then setUserInfo overwrites it with the profile's own
     * screen_name; it is appended to each request URL as is, without URL encoding, and is also
     * used in the row handle and the share text.
     */
    private static String screen_name;
    private static String name;
    /**
     * Hex colour without a leading '#'; setTweets and setString prefix it with "#" before
     * Color.parseColor or the inline style uses it.
     */
    private static String profile_link_color;
    private static String profile_image_url_https;
    /**
     * The banner URL and the three counts are kept as strings; formatCount and setTweets parse the
     * counts with Integer.parseInt.
     */
    private String profile_banner_url;
    private String statuses_count;
    private String followers_count;
    private String friends_count;
    /**
     * Page title that onCreateOptionsMenu passes to SlidingActivity.setTvAppName.
     */
    private static String Pagename = "";
    /**
     * Shown in onCreateView and again by 9010; it is dismissed by 9005 or by the handler's catch
     * block, and both go through this single static reference.
     */
    private static AlertDialog progressDialog;

    /** Base address of the Twitter API; a setting, so that runs here can point it at a stand-in. */
    static String twitterUrl() {
        return System.getProperty("apptuse.twitter.url", "https://api.twitter.com");
    }

    // :::::::: Controls
    private RelativeLayout rlTwitCover;
    private ImageView ivTwitCover;
    private TextView tvTwitUserName;
    private TextView tvTweetsCount;
    private TextView tvFollowersCount;
    private TextView tvFollowingCount;
    /**
     * Receives the downloaded profile bitmap through propicTarget rather than through a direct
     * Picasso into(view) call.
     */
    private CircularImageView ivTwitProfilepic;
    /**
     * setTweets makes this visible or gone after each render; a click posts 9010.
     */
    private Button btnloadmore;
    private PreferenceHelper preferenceHelper;
    /**
     * Row container that setTweets clears and refills with one inflated crow_tweet view per held
     * tweet.
     */
    private LinearLayout lvTweets;

    // ::::::::: Analytics
    private String appKeyGoogleAnalytics;
    private String appKeyFlurry = "";

    /**
     * Kept as a field so the target stays referenced while Picasso loads it. onBitmapLoaded puts
     * the bitmap into the circular profile view, and the empty prepare and failure callbacks leave
     * the view unchanged when a load fails.
     */
    Target propicTarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable arg0) {

        }

        @Override
        public void onBitmapLoaded(Bitmap arg0, Picasso.LoadedFrom arg1) {
            ivTwitProfilepic.setImageBitmap(arg0);
        }

        @Override
        public void onBitmapFailed(Drawable arg0) {

        }
    };

    /**
     * Holds every tweet fetched so far, in the order the responses listed them. addUserTweets
     * appends to it from background threads, setTweets reads it on the handler thread after the
     * 9004 message, and nothing in this class clears it.
     */
    private List<Tweets> listTweets = new ArrayList<Tweets>();

    /**
     * Dispatch table for the loading chain. Each background task posts the next code only when its
     * request is done, so the steps run strictly in sequence; any exception thrown by a step that
     * runs here ends the chain in the catch below.
     */
    UIHandler handler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {

            try{

                switch (msg.what) {
                    case 9000:
                        // First step: request the bearer token; its onPostExecute posts 9001.
                        new getLogin().execute();

                        break;

                    case 9001 :
                        // Runs after getLogin has finished, so any token it stored is already in
                        // preferences for this request to read.
                        new getUserInfo().execute();

                        break;

                    case 9002 :
                        // Posted from getUserInfo's background thread; setInit touches views, so
                        // it is run here by the handler instead of inside the task.
                        setInit();
                        break;

                    case 9003 :
                        new getTweet().execute();
                        break;

                    case 9004 :
                        // Posted by getTweet and getNextTweets after their responses have been
                        // added to listTweets.
                        setTweets();
                        break;

                    case 9005 :
                        // Final code of the chain, posted at the end of setTweets.
                        progressDialog.dismiss();
                        break;

                    case 9010 :
                        // Load more shows the same loader again; getNextTweets always posts 9004,
                        // and setTweets ends with 9005, so the dialog is dismissed even when the
                        // request fails. With no tweet held yet (the first page failed) there is
                        // no last id to page from, so the first page is asked for again.
                        progressDialog.show();
                        if (listTweets.isEmpty()) new getTweet().execute(); else new getNextTweets().execute();

                        break;

                }

            }catch(Exception e){
                // A failed step (e.g. no user info) ends the chain, so the loader goes too.
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Runs before onCreateView, so preferenceHelper already exists when getLogin and the later
     * tasks use it to save and read the token.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        // Required so onCreateOptionsMenu is called, where this screen hides the activity's menu
        // items and sets its title.
        setHasOptionsMenu(true);
    }

    /**
     * Starts the Google Analytics and Flurry sessions and logs this screen; any exception from
     * them is swallowed so the screen still opens.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            UIApplication.gAnalytics.trackScreen("Twitter Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Twitter Screen");
        } catch (Exception e) {

        }
    }

    /**
     * Ends the analytics sessions opened in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    /**
     * Binds the views, reads the keys and screen name from the arguments, shows the loader, then
     * posts 9000 to start the chain; the loader is shown before the chain starts so every later
     * dismissal has a dialog to close.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter, container,
                false);

        context = getActivity().getApplicationContext();

        rlTwitCover = (RelativeLayout) view.findViewById(R.id.rlTwitCover);
        ivTwitCover = (ImageView) view.findViewById(R.id.ivTwitCover);
        tvTwitUserName = (TextView) view.findViewById(R.id.tvTwitUserName);
        tvTweetsCount = (TextView) view.findViewById(R.id.tvTweetsCount);
        tvFollowersCount = (TextView) view.findViewById(R.id.tvFollowersCount);
        tvFollowingCount = (TextView) view.findViewById(R.id.tvFollowingCount);
        ivTwitProfilepic = (CircularImageView) view.findViewById(R.id.ivTwitProfilepic);
        btnloadmore = (Button) view.findViewById(R.id.btnloadmore);
        lvTweets = (LinearLayout) view.findViewById(R.id.tweetholder);
        lvTweets.setScrollContainer(false);


        // The fragment must be created with an arguments bundle carrying "csk", "css", "csn" and
        // "name"; with no bundle, getString on null throws here and onCreateView fails.
        Bundle bun = getArguments();
        CONSUMER_KEY = bun.getString("csk");
        CONSUMER_SECRET = bun.getString("css");
        screen_name = bun.getString("csn");
        Pagename = bun.getString("name");

        CustomLogger.showLog("keys","keys : "+screen_name);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
        View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader,null);
        ProgressBar progBar = (ProgressBar) v.findViewById(R.id.pbloader);
        // Tints the spinner only when the ProgressBar has an indeterminate drawable to colour.
        if (progBar.getIndeterminateDrawable() != null)
            progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), android.graphics.PorterDuff.Mode.SRC_IN);
        TextView tv = (TextView) v.findViewById(R.id.tvAlertMessage);
        tv.setTypeface(FontStyle.regularFont);
        tv.setText(R.string.loadingmsg);
        // Not cancelable, so the user cannot close the loader; only 9005 or the handler's catch
        // block removes it.
        builder.setCancelable(false);
        builder.setView(v);
        builder.create();
        progressDialog = builder.show();

        handler.setapplictaionContext(context);
        // Starts the chain with the token request.
        handler.sendEmptyMessage(9000);
        btnloadmore.setOnClickListener(this);
        return view;
    }

    /**
     * Hides the sort, display-type, search and banner-search items from the activity's menu for
     * this screen; findItem must find all four, or setVisible is called on null.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);

        SlidingActivity.setTvAppName(Pagename);

    }

    /**
     * Called on getLogin's background thread. Only a 200 response is read; the body must contain
     * access_token and token_type, which are saved so later requests can send "token_type
     * access_token" as their Authorization header, and on any other status the previously saved
     * values stay in place.
     */
    public void setToken(HttpResponse response,int statuscode) throws ParseException, IOException{
        if(statuscode==200){

            String result = EntityUtils.toString(response.getEntity());

            try {

                JSONObject json =  new JSONObject(result);
                String token = json.getString("access_token");
                String token_type = json.getString("token_type");
                preferenceHelper.savePrefernce("access_token",token);
                preferenceHelper.savePrefernce("token_type",token_type);

            } catch (JSONException e) {

                // A malformed body only prints the trace; the chain still goes on to 9001 with
                // whatever token is stored.
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the users/show body without checking the status code. The fields are assigned in
     * order, so a missing key stops at that line: earlier fields keep their new values, and later
     * ones keep whatever they held before, which for the static fields may be data from an earlier
     * instance.
     */
    public void setUserInfo(HttpResponse response){
        try{
            String result = EntityUtils.toString(response.getEntity());
            JSONObject json =  new JSONObject(result);
            name = json.getString("name");
            screen_name = json.getString("screen_name");
            followers_count = json.getString("followers_count");
            friends_count = json.getString("friends_count");
            statuses_count = json.getString("statuses_count");
            profile_link_color = json.getString("profile_link_color");
            profile_image_url_https = json.getString("profile_image_url_https");
            // Replaces every "normal" in the URL, so a file named "..._normal.jpg" becomes
            // "..._400x400.jpg" and the larger image is loaded instead.
            profile_image_url_https = profile_image_url_https.replace("normal","400x400");
            profile_banner_url = json.getString("profile_banner_url");
            // Appends a size path segment to the banner URL, so the banner is requested at
            // 600x200.
            profile_banner_url = profile_banner_url+"/600x200";
        }catch(Exception e){
            CustomLogger.showLog("twit", "Response twitter : " + e.getCause());
        }
    }

    /**
     * Parses one page of the timeline on a background thread and appends one Tweets object per
     * array element to listTweets. If the status is not 200, the body is not read and only the
     * status is logged. A missing key in any element throws and ends the loop, so the tweets
     * parsed before it stay appended.
     */
    public void addUserTweets(HttpResponse response, int status){

        try {
            if(status==200) {
                String result = EntityUtils.toString(response.getEntity());
                JSONArray json = new JSONArray(result);
                int json_count = json.length();
                CustomLogger.showLog("limo","result : "+result);
                CustomLogger.showLog("limo","result json count  : "+json_count);
                for (int i = 0; i < json_count; i++) {

                    JSONObject tweet = json.getJSONObject(i);

                    JSONObject entities = tweet.getJSONObject("entities");
                    // Each url entity gives the short url found in the text, its expanded form and
                    // a display form; setString uses the short url to find the text and shows the
                    // display form.
                    JSONArray urlArray = entities.getJSONArray("urls");
                    int url_count = urlArray.length();
                    List<TweetUrl> listTweetUrl = new ArrayList<TweetUrl>();
                    for (int j = 0; j < url_count; j++) {

                        JSONObject obj = urlArray.getJSONObject(j);
                        String expanded_string = obj.getString("expanded_url");
                        String url = obj.getString("url");
                        String display_url = obj.getString("display_url");
                        listTweetUrl.add(new TweetUrl(url, expanded_string, display_url));
                    }

                    String text = tweet.getString("text");
                    String createdAt = tweet.getString("created_at");
                    // Kept as a string; getNextTweets parses the last one with Long.parseLong to
                    // build max_id.
                    String id = tweet.getString("id");
                    // Appended in response order, so the last element of listTweets is the tweet
                    // that getNextTweets uses as the page boundary.
                    listTweets.add(new Tweets(createdAt, text, listTweetUrl,id));
                }

                CustomLogger.showLog("twit",
                        "resulttweet : " + result);
            }else{

                CustomLogger.showLog("twit",
                        "resultasd : " + status);

            }

            CustomLogger.showLog("limo","list size : "+listTweets.size());

        } catch (Exception e) {
            CustomLogger.showLog("twit", "error twitter : " + e.getCause());

        }


    }



    /**
     * Runs on the handler thread after getUserInfo. It fills the header from the profile fields
     * and only then posts 9003, so the timeline request starts after the header is set; if any
     * count fails to parse, the exception reaches the handler's catch block and 9003 is never
     * sent.
     */
    protected void setInit() {

        // Load the cover image slightly delayed
        Handler h = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                StaticConstant.getInstance(context)
                        .load(profile_banner_url)
                        .into(ivTwitCover);

            }
        };
        h.postDelayed(r,200);

        tvTwitUserName.setTypeface(FontStyle.mediumFont);
        tvTwitUserName.setText(name);

        // formatCount turns each raw count into a short label, so 25300 is shown as "25K".
        tvTweetsCount.setText(formatCount(statuses_count));
        tvTweetsCount.setTypeface(FontStyle.boldFont);
        tvTweetsCount.setTextColor(Color.parseColor("#FFFFFF"));
        tvFollowersCount.setText(formatCount(followers_count));
        tvFollowersCount.setTextColor(Color.parseColor("#FFFFFF"));
        tvFollowersCount.setTypeface(FontStyle.boldFont);
        tvFollowingCount.setText(formatCount(friends_count));
        tvFollowingCount.setTextColor(Color.parseColor("#FFFFFF"));
        tvFollowingCount.setTypeface(FontStyle.boldFont);

        // Goes through propicTarget, so the bitmap is set by its onBitmapLoaded callback.
        StaticConstant.getInstance(context).load(profile_image_url_https).into(propicTarget);

        // :::: Message send for List generation
        Message msg = handler.obtainMessage();
        msg.what = 9003;
        handler.sendMessage(msg);

    }

    /**
     * Rebuilds the whole list on every call: all rows are removed and one row is inflated per held
     * tweet, so after a load-more the earlier pages are drawn again together with the new one.
     */
    void setTweets() throws IOException{

        int tweetlen = listTweets.size();

        // The load-more button stays visible while fewer tweets are held than the profile's
        // statuses_count. parseInt throws if user info never loaded, and the handler's catch then
        // skips the rest of this method and dismisses the loader itself.
        if(tweetlen<Integer.parseInt(statuses_count)){
            btnloadmore.setVisibility(View.VISIBLE);
        }else
        {
            btnloadmore.setVisibility(View.GONE);
        }

        // Needed because listTweets holds every page; adding only new rows on top of the old ones
        // would show earlier tweets twice.
        lvTweets.removeAllViews();
        for (int i = 0; i < tweetlen ; i++) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            final View view = inflater.inflate(R.layout.crow_tweet, null, false);

            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            tvName.setTypeface(FontStyle.regularFont);
            TextView tvTwithandle = (TextView) view.findViewById(R.id.tvTwithandle);
            tvTwithandle.setTypeface(FontStyle.mediumFont);
            TextView comma = (TextView) view.findViewById(R.id.comma);
            comma.setTypeface(FontStyle.mediumFont);
            TextView tvTwitcreate = (TextView) view.findViewById(R.id.tvTwitcreate);
            tvTwitcreate.setTypeface(FontStyle.mediumFont);
            TextView tvtext = (TextView) view.findViewById(R.id.tvtext);
            tvtext.setTypeface(FontStyle.regularFont);
            TextView btnsharetweet = (TextView) view.findViewById(R.id.btnsharetweet);
            btnsharetweet.setTypeface(FontStyle.boldFont);
            // Color.parseColor throws IllegalArgumentException if the profile colour is not valid
            // hex, which ends this method in the handler's catch block before 9005 is sent.
            btnsharetweet.setTextColor(Color.parseColor("#"+profile_link_color));
            ImageView ivuserimage =  (ImageView) view.findViewById(R.id.ivuserimage);

            final Tweets data = listTweets.get(i);

            tvName.setText(name);
            // Every row shows the same profile image, because the rows all belong to one account.
            StaticConstant.getInstance(context).load(profile_image_url_https).into(ivuserimage);
            String create = getCreated(data.getCreated_At());
            tvTwitcreate.setText(create);
            tvTwithandle.setText("@"+screen_name);
            String tweettext = data.getTweetText();
            List<TweetUrl> obj = data.getListurl();
            // setString turns the short urls into HTML anchors; Html.fromHtml renders them, and
            // LinkMovementMethod makes them clickable inside the TextView.
            String text = setString(obj,tweettext);
            tvtext.setMovementMethod(LinkMovementMethod.getInstance());
            tvtext.setText(Html.fromHtml(text));
            btnsharetweet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For screen_name "abc" and id "123", this builds "Check out @abc's Tweet", a
                    // newline, and then the status URL ending in "/abc/status/123".
                    String shareStringCustom =  "Check out @"+screen_name+"'s Tweet " + "\n "
                            +"https://twitter.com/"+screen_name+"/"+"status"+"/"+data.getId();

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareStringCustom);
                    String subject = "Tweet from " +name+ "(@"+screen_name+")";
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    startActivity(Intent.createChooser(shareIntent, context.getString(R.string.sharetweet)+":"));
                }
            });


            lvTweets.addView(view);


        }

        // Posted only after every row is added, so the loader stays up until the list is drawn.
        Message msg = handler.obtainMessage();
        msg.what = 9005;
        handler.sendMessage(msg);

    }

    /**
     * Turns an API created_at string into a short age label: seconds, minutes or hours for tweets
     * less than a day old, otherwise the month abbreviation and the two-digit day.
     */
    @SuppressLint("SimpleDateFormat")
    public String getCreated(String data){

        // Returned unchanged when parsing throws, so a row whose time cannot be read shows a blank
        // label.
        String create = " ";

        try {
            long diffHours;
            long diffMinutes;
            long diffSeconds;
            long diffDays;

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            DateFormat date = new SimpleDateFormat(
                    "E MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);

            // Formatting and then parsing "now" with the same pattern drops the milliseconds, so
            // both instants are compared at whole-second precision.
            Date currentgmtlocalTime = cal.getTime();
            String current_time = date.format(currentgmtlocalTime);
            Date current = date.parse(current_time);

            Date tweetTime = date.parse(data);
            // The API writes English day and month names, so the parsing pattern above reads
            // them in English; this one shows the month in the default locale.
            SimpleDateFormat cur = new SimpleDateFormat("MMM dd");

            long diff = current.getTime() - tweetTime.getTime();

            // Splits the difference into parts; for example, 7,530,000 ms gives 30 seconds, 5
            // minutes, 2 hours and 0 days, so the label is "2h".
            diffSeconds = diff / 1000 % 60;
            diffMinutes = diff / (60 * 1000) % 60;
            diffHours = diff / (60 * 60 * 1000) % 24;
            diffDays = diff / (24 * 60 * 60 * 1000);

            // The branches are checked from largest unit to smallest, so only the largest nonzero
            // unit is shown; at 0 days, 0 hours and 3 minutes the label is "3m", whatever the
            // seconds.
            if(diffDays>0){
                create = cur.format(tweetTime);
            }
            else if(diffHours>0){
                create = diffHours+"h";
            }
            else if(diffMinutes>0){
                create = diffMinutes+"m";
            }else{
                create = diffSeconds+"s";
            }

        } catch (Exception e) {

            CustomLogger.showLog("twit", "error : " + e.getMessage());

        }

        return create;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size as src with its corners rounded by radius
     * round; src itself is only read.
     */
    public Bitmap roundCornerImage(Bitmap src, float round) {
        Bitmap result;

        int width = src.getWidth();
        int height = src.getHeight();

        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        // Starts from a fully transparent canvas, so the pixels outside the rounded shape stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);

        canvas.drawRoundRect(rectF, round, round, paint);
        // SRC_IN keeps source pixels only where the black rounded rectangle was drawn, so the
        // image is clipped to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);

        return result;
    }

    /**
     * Replaces each short url in the tweet text with an anchor in the profile link colour that
     * links to the short url and shows its display form. For url "U" and display "D", the text
     * "see U" becomes "see  <font><a style=\"color:#C;\" href=\"U\"> D</a></font>", where C is the
     * link colour; String.replace changes every occurrence of that url.
     */
    private String setString(List<TweetUrl> obj, String tweettext) {

        String temp = tweettext;
        for (int i = 0; i < obj.size(); i++) {

            TweetUrl url = obj.get(i);
            String urlstring = url.getUrl();
            String displayurl = url.getDisplay_url();
            String html = " <font><a style=\"color:#"+profile_link_color+";\" href=\""+urlstring+ "\"> "+displayurl ;
            html = html + "</a></font>";
            temp = temp.replace(urlstring, html);

        }

        return  temp;
    }

    /**
     * Shortens a count for display. Values below 10000 are returned unchanged, so 9999 stays
     * "9999"; larger values are divided in int arithmetic, which drops the remainder.
     * Integer.parseInt throws on null, non-numeric or out-of-int-range input, so a failed profile
     * load ends the caller in the handler's catch block.
     */
    String formatCount(String count){
        int co = Integer.parseInt(count);
        if(co>=10000){

            if(9999<co && co< 1000000)
            {
                long n;
                float k;
                // co / 1000 is an int division done before the float assignment, so Math.round
                // only gets a whole number; 15600 gives 15 and the label "15K".
                k = co / 1000;
                n = Math.round(k);
                count = n+"K";

            }
            else if(co>999999 && co<1000000000){
                long n;
                float k;
                // 2,500,000 divides to 2 here, so the label is "2M".
                k = co / 1000000;
                n = Math.round(k);
                count = n+"M";

            }
            else {
                long n;
                float k;
                // Reached only for values of at least 1,000,000,000; an int tops out at
                // 2,147,483,647, so the label here can only be "1B" or "2B".
                k = co / 1000000000;
                n = Math.round(k);
                count = n+"B";

            }

        }

        return count;

    }

    /**
     * Only the load-more button is handled; the handler chooses between a first-page and a
     * next-page request.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()){

            case R.id.btnloadmore :

                handler.setapplictaionContext(context);
                handler.sendEmptyMessage(9010);
                break;

        }

    }

    /**
     * Requests an app-only bearer token with the client_credentials grant and leaves the response
     * to setToken. doInBackground always returns null, and onPostExecute posts 9001 whether or not
     * a token was saved.
     */
    class getLogin extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Sending Http request
            // create a DefaultHttpClient object
            HttpClient httpclient = new DefaultHttpClient();
            String uriString = twitterUrl() + "/oauth2/token";
            // create a HttpPost object with login api endpoint
            HttpPost httppost = new HttpPost(uriString);

            // setting connectiontimeout parameters for this HttpPost object
            HttpParams httpParams = httppost.getParams();
            // Waits at most 10 s to connect and 15 s between reads; a timeout throws into the
            // catch block below and the chain still goes on.
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 15000);

            try {

                // The key and secret are URL-encoded before they are joined with ':' and
                // Base64-encoded, which is the form the token endpoint takes for Basic
                // credentials.
                String encodedConsumerKey = URLEncoder.encode(CONSUMER_KEY,"UTF-8");
                String encodedConsumerSecret = URLEncoder.encode(CONSUMER_SECRET,"UTF-8");
                // NO_WRAP keeps the encoded value on one line, which a header value needs.
                String base64EncodedString = Base64.encodeToString((encodedConsumerKey+":"+encodedConsumerSecret).getBytes("UTF-8"), Base64.NO_WRAP);
                httppost.setHeader("Authorization","Basic "+base64EncodedString);
                httppost.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("grant_type", "client_credentials"));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

                // HttpPost with credentials

                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();

                CustomLogger.showLog("twit",""+ response);
                setToken(response,statusCode);

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, whatever happened in the request.
         */
        @Override
        protected void onPostExecute(final String userInfo) {
            // creating Message object
            Message msg = handler.obtainMessage();
            msg.what = 9001;
            handler.sendMessage(msg);

        }

    }

    /**
     * Fetches the profile for screen_name with the bearer token and passes the response to
     * setUserInfo, which reads the body whatever the status code.
     */
    class getUserInfo extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Sending Http request
            // create a DefaultHttpClient object
            HttpClient httpclient = new DefaultHttpClient();
            String uriString = twitterUrl() + "/1.1/users/show.json?screen_name="+screen_name;
            HttpGet httpget = new HttpGet(uriString);

            // setting connectiontimeout parameters for this HttpGet object
            HttpParams httpParams = httpget.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 15000);

            try {

                String encodedConsumerKey = URLEncoder.encode(CONSUMER_KEY,"UTF-8");
                String encodedConsumerSecret = URLEncoder.encode(CONSUMER_SECRET,"UTF-8");
                String base64EncodedString = Base64.encodeToString((encodedConsumerKey+":"+encodedConsumerSecret).getBytes("UTF-8"), Base64.NO_WRAP);

                // Builds "token_type access_token" from the values looked up under the keys that
                // setToken saves.
                String authorization = preferenceHelper.getName("token_type");
                authorization += " ";
                authorization += preferenceHelper.getName("access_token");

                CustomLogger.showLog("twit","Authorization efrterwt");

                httpget.setHeader("Authorization",authorization);
                httpget.setHeader("Content-Type","application/json");
                httpget.setHeader("Host","api.twitter.com");

                // HttpGet with bearer token
                HttpResponse response = httpclient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                CustomLogger.showLog("twit","statusCode_users : "+statusCode);
                CustomLogger.showLog("twit","Response twitter : "+response);
                setUserInfo(response);

            } catch (Exception e) {

                e.printStackTrace();
            }
            // Sent after a network error too: setInit then fails and the handler dismisses the loader.
            Message msg = handler.obtainMessage();
            msg.what = 9002;
            handler.sendMessage(msg);

            return null;
        }

    }

    /**
     * Fetches the newest page of the timeline, up to 200 tweets, and always posts 9004 afterwards,
     * even when the request throws, so setTweets still runs and posts 9005.
     */
    class getTweet extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Sending Http request
            // create a DefaultHttpClient object
            HttpClient httpclient = new DefaultHttpClient();
            // count=200 asks for up to 200 tweets per page; setTweets keeps the load-more button
            // visible while fewer tweets are held than statuses_count.
            String uriString = twitterUrl() + "/1.1/statuses/user_timeline.json?screen_name="+screen_name+"&count=200";
            HttpGet httpget = new HttpGet(uriString);

            // setting connectiontimeout parameters for this HttpGet object
            HttpParams httpParams = httpget.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 15000);

            try {

                String encodedConsumerKey = URLEncoder.encode(CONSUMER_KEY,"UTF-8");
                String encodedConsumerSecret = URLEncoder.encode(CONSUMER_SECRET,"UTF-8");
                String base64EncodedString = Base64.encodeToString((encodedConsumerKey + ":" + encodedConsumerSecret).getBytes("UTF-8"), Base64.NO_WRAP);

                String authorization = preferenceHelper.getName("token_type");
                authorization += " ";
                authorization += preferenceHelper.getName("access_token");

                httpget.setHeader("Authorization",authorization);
                httpget.setHeader("Content-Type","application/json");
                httpget.setHeader("Host","api.twitter.com");

                // HttpGet with bearer token
                HttpResponse response = httpclient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                CustomLogger.showLog("twit","statusCode_users : "+statusCode);
                CustomLogger.showLog("twit","Response twitter13246 : "+response);
                // Only a 200 response adds tweets; any other status leaves listTweets as it was.
                addUserTweets(response, statusCode);

            } catch (Exception e) {

                e.printStackTrace();
            }
            Message msg = handler.obtainMessage();
            msg.what = 9004;
            handler.sendMessage(msg);

            return null;
        }

    }

    // ::::: Next Tweet Call

    class getNextTweets extends AsyncTask<String, String, String> {

        /**
         * Fetches the page just older than the last tweet held. listTweets must not be empty,
         * since get(size - 1) on an empty list throws here, outside the try; the 9010 case runs
         * getTweet instead when the list is empty.
         */
        @Override
        protected String doInBackground(String... params) {

            // Reads the list on this background thread; no other task is started from 9010 while
            // this one is running, because the loader dialog cannot be cancelled and covers the
            // screen.
            int len = listTweets.size()-1;
            Tweets obj = listTweets.get(len);
            String id = obj.getId();
            CustomLogger.showLog("limo","last id  : "+id);
            HttpClient httpclient = new DefaultHttpClient();
            // max_id is inclusive, so the next page asks for ids below the last tweet already held.
            String uriString = twitterUrl() + "/1.1/statuses/user_timeline.json?screen_name="+screen_name+"&count=200"+"&max_id="+(Long.parseLong(id)-1)  ;
            HttpGet httpget = new HttpGet(uriString);

            // setting connectiontimeout parameters for this HttpGet object
            HttpParams httpParams = httpget.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 15000);

            try {

                String encodedConsumerKey = URLEncoder.encode(CONSUMER_KEY,"UTF-8");
                String encodedConsumerSecret = URLEncoder.encode(CONSUMER_SECRET,"UTF-8");
                String base64EncodedString = Base64.encodeToString((encodedConsumerKey + ":" + encodedConsumerSecret).getBytes("UTF-8"), Base64.NO_WRAP);

                String authorization = preferenceHelper.getName("token_type");
                authorization += " ";
                authorization += preferenceHelper.getName("access_token");

                CustomLogger.showLog("twit", "Authorization iouilk");

                httpget.setHeader("Authorization",authorization);
                httpget.setHeader("Content-Type","application/json");
                httpget.setHeader("Host","api.twitter.com");

                // HttpGet with bearer token
                HttpResponse response = httpclient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                CustomLogger.showLog("twit","statusCode_users : "+statusCode);
                CustomLogger.showLog("twit","Response twitter : "+response);
                // The older tweets are appended after those already held, so the list keeps the
                // order in which the pages came back.
                addUserTweets(response, statusCode);

            } catch (Exception e) {

                e.printStackTrace();
            }

            // Sent outside the try, so the list is redrawn and the loader dismissed even when the
            // request throws.
            Message msg = handler.obtainMessage();
            msg.what = 9004;
            handler.sendMessage(msg);

            return null;
        }

    }



}
