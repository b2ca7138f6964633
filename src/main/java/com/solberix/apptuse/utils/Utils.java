package com.solberix.apptuse.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Currency;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Shared helpers: network calls to the app backend, the backend's query format, images kept in
 * app storage, sizes, colours and the string forms in which product options and images are
 * stored.
 *
 * A backend URL is base?app_id=..&hash=..[&data=..], where hash is the catalogue hash stored by
 * GetAllProducts and data is a URL-encoded JSON payload.
 */
public class Utils {
    /** Separator of the option values of a variant. */
    private static final String OPTION_SEPARATOR = ":;";
    private static final String IMAGE_DIR = "imageDir";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String buildUrl(String base, String payload, Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String hash = preferenceHelper.getPreference(StaticConstant.isDemoActive ? StaticConstant.DemoHash.HASH_KEY_D : "hash_key");
        String url = base + "?app_id=" + encode(StaticConstant.appId) + "&hash=" + encode(hash);
        if (payload != null && payload.length() > 0) {
            url += "&data=" + payload;
        }
        return url;
    }

    /** The app list is not tied to one app, so only the payload is sent. */
    public static String buildUrlApp(String base, String payload, Context context) {
        if (payload != null && payload.length() > 0) {
            return base + "?data=" + payload;
        }
        return base;
    }

    /** The timestamps of the cached shop contents and settings, so the server can tell what changed, and the usage insights. */
    public static String genratePayloadHash(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String prefix = StaticConstant.isDemoActive ? "D" : "";
        try {
            JSONObject payload = new JSONObject();
            payload.put("appcontentstimestamp", preferenceHelper.getPreference(prefix + "appcontentkey"));
            payload.put("appsettingstimestamp", preferenceHelper.getPreference(prefix + "appsettingskey"));
            payload.put("insights", StaticConstant.isDemo ? null : IAnalyticsMain.getIJson());
            return encode(payload.toString());
        } catch (Exception e) {
            return "";
        }
    }

    public static String genrateProductIdPayload(Context context, String productId) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("product_id", productId);
            return encode(payload.toString());
        } catch (Exception e) {
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** GET that accepts a gzip body; null when the request fails. */
    public static InputStream getGZipDataStream(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            return in;
        } catch (Exception e) {
            return null;
        }
    }

    /** GET returning the body, also of an error answer. */
    public static String sendDataToServerHttpsGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            return in == null ? "" : readAll(in);
        } finally {
            connection.disconnect();
        }
    }

    /** POSTs the form with the given client, so its cookies go along and are kept. */
    public static String sendDataToServer(List<NameValuePair> nameValuePairs, String url, DefaultHttpClient client) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        HttpResponse response = client.execute(post);
        return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** 32 lower-case hex digits. */
    public static String md5Java(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(message.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            return "";
        }
    }

    public static int dpToPx(int dp, Resources resources) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static int widthDevice(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int heightDevice(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The colour with each channel lowered by the given share (0.45f = 45 % darker); alpha kept. */
    public static String darkColor(String color, float factor) {
        int value = Color.parseColor(color);
        float keep = 1f - factor;
        return String.format("#%02X%02X%02X%02X", Color.alpha(value), (int) (Color.red(value) * keep),
                (int) (Color.green(value) * keep), (int) (Color.blue(value) * keep));
    }

    private static File imageFile(Context context, String name) {
        return new File(context.getDir(IMAGE_DIR, Context.MODE_PRIVATE), name);
    }

    /** Saves the image under the name in app-private storage and returns its path. */
    public static String saveToInternalStorage(Bitmap bitmap, Context context, String name) {
        File file = imageFile(context, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    public static boolean checkImageFolder(Context context, String name) {
        return imageFile(context, name).exists();
    }

    /** The saved image, or null when there is none. */
    public static Bitmap loadImageFromStorage(Context context, String name) {
        return decodeImage(context, name, null);
    }

    /** Decodes the saved image with the given options, e.g. only its size. */
    public static void SetMetricsImages(Context context, String name, BitmapFactory.Options options) {
        decodeImage(context, name, options);
    }

    private static Bitmap decodeImage(Context context, String name, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new FileInputStream(imageFile(context, name));
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The symbol of the shop's currency. "INR" stays "INR": the layouts already show the rupee
     * sign. An unknown code is returned as it is.
     */
    public static String getCurrency(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String code = preferenceHelper.getPreference(StaticConstant.isDemoActive ? "Dcurrency_code" : "currency_code").trim();
        if (code.equalsIgnoreCase("INR")) {
            return "INR";
        }
        try {
            return Currency.getInstance(code.toUpperCase()).getSymbol();
        } catch (Exception e) {
            return code;
        }
    }

    public static String[] convertStringToArray(String str) {
        return str.split(OPTION_SEPARATOR, -1);
    }

    public static String convertArrayToString(String[] array) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                builder.append(OPTION_SEPARATOR);
            }
            builder.append(array[i]);
        }
        return builder.toString();
    }

    public static String convertListToSTring(List<String> list) {
        return convertArrayToString(list.toArray(new String[list.size()]));
    }

    /** "[a, b]": the readers strip the brackets and split on commas. */
    public static String convertListToSTringImages(List<String> list) {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(list.get(i));
        }
        return builder.append("]").toString();
    }

    /** Now, in the form timeDuration reads. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Milliseconds since a time from getCurrentTime. */
    public static long timeDuration(String time) {
        return System.currentTimeMillis() - Long.parseLong(time.trim());
    }

    /** The summed heights of the list's rows and dividers. */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return height;
    }

    /** Gives the list the height of all its rows, so it can sit in a scrolling parent. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView.getAdapter() == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getListViewHeight(listView) + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void setListViewHeightBasedOnChildrenList(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    /** Lets the page keep its data and cached files in the app's storage. */
    public static void enableHTML5AppCache(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
