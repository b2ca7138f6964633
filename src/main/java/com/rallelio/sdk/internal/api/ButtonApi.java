/*
 * Builds JSON requests to the service for actions, the asset list, orders and events, and turns
 * the replies into SDK values. Every call goes through request. It opens a connection to the base
 * address plus a path and writes the body when one is given. It rejects any status outside 200 to
 * 299 with an IOException and parses the reply as a JSON object. Failures reach the caller as
 * IOException or JSONException.
 */
package com.rallelio.sdk.internal.api;

import android.net.Uri;

import com.rallelio.sdk.ButtonContext;
import com.rallelio.sdk.LineItem;
import com.rallelio.sdk.context.Location;
import com.rallelio.sdk.models.AppAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The Button service's HTTP API. Every request carries the application id.
 */
public class ButtonApi {

    /** The service's base address; runs and tests point it elsewhere with -Drallelio.api.url. */
    private static String baseUrl() {
        // Read on every request, so setting the property takes effect on the next call.
        return System.getProperty("rallelio.api.url", "https://api.rallelio.com");
    }

    private final String mAppId;

    public ButtonApi(final String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * The action the service offers for this button in this context, or null when it has none.
     */
    public AppAction getAction(final String buttonId, final ButtonContext context) throws IOException, JSONException {
        // A missing location is sent as an explicit JSON null rather than left out; see toJson.
        final JSONObject body = new JSONObject()
                .put("button_id", buttonId)
                .put("subject_location", toJson(context.getSubjectLocation()))
                .put("user_location", toJson(context.getUserLocation()));
        // An empty reply parses to an empty object, so it also lands in the null branch.
        final JSONObject action = request("POST", "/v1/actions", body).optJSONObject("action");
        if (action == null) {
            return null;
        }
        // A missing title becomes an empty string, while a missing preview_url throws
        // JSONException.
        return new AppAction(action.optString("title"), Uri.parse(action.getString("preview_url")));
    }

    public List<Uri> getAssetList() throws IOException, JSONException {
        // Unlike getAction, an empty reply or one without an assets array throws JSONException
        // here.
        final JSONArray assets = request("GET", "/v1/assets", null).getJSONArray("assets");
        final List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < assets.length(); i++) {
            uris.add(Uri.parse(assets.getString(i)));
        }
        return uris;
    }

    public void reportOrder(final int amount, final String referrer, final String currency, final String orderId,
                            final List<LineItem> lineItems) throws IOException, JSONException {
        final JSONArray items = new JSONArray();
        // Null line items are sent as an empty array, not omitted.
        if (lineItems != null) {
            for (final LineItem item : lineItems) {
                items.put(new JSONObject().put("identifier", item.getIdentifier()).put("total", item.getTotal()));
            }
        }
        // A null referrer is put as JSONObject.NULL because org.json drops a key whose value is
        // Java null; the field then reaches the service as null.
        request("POST", "/v1/orders", new JSONObject()
                .put("amount", amount)
                .put("currency", currency)
                .put("order_id", orderId)
                .put("referrer", referrer == null ? JSONObject.NULL : referrer)
                .put("line_items", items));
    }

    public void postEvent(final String name, final JSONObject properties) throws IOException, JSONException {
        request("POST", "/v1/events", new JSONObject().put("name", name).put("properties", properties));
    }

    private static Object toJson(final Location location) throws JSONException {
        if (location == null) {
            return JSONObject.NULL;
        }
        return new JSONObject()
                .put("name", location.getName() == null ? JSONObject.NULL : location.getName())
                .put("lat", location.getLatitude())
                .put("lng", location.getLongitude());
    }

    private JSONObject request(final String method, final String path, final JSONObject body)
            throws IOException, JSONException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            // Both timeouts are in milliseconds, so connecting and each read may wait up to 15
            // seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            // Without an app id the header is left out and the request is still sent.
            if (mAppId != null) {
                connection.setRequestProperty("X-App-Id", mAppId);
            }
            // GET calls pass a null body, so no output stream is opened for them.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                final OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            final int status = connection.getResponseCode();
            // For example 204 passes and gives an empty object, while 404 or 500 throws before the
            // body is read.
            if (status < 200 || status >= 300) {
                throw new IOException(method + " " + path + " failed with status " + status);
            }
            final String response = read(connection.getInputStream());
            return response.isEmpty() ? new JSONObject() : new JSONObject(response);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

}
