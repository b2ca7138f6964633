/*
 * Returns an image's bytes for a URI. When a disk file named after the URI's MD5 hash exists, the
 * bytes come from that file; otherwise they are downloaded over HTTP and written to that file
 * first. getImageData is synchronized, so two callers never download or write a file at the same
 * time, and read drains a stream and closes it.
 */
package com.rallelio.sdk.internal;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Loads images for the SDK's views and keeps them in a disk cache under the app's cache folder.
 */
public class ImageLoader {

    /**
     * Folder under the app's cache directory; it is created just before a file is first written,
     * not here.
     */
    private final File mCacheDir;

    public ImageLoader(final Context context) {
        mCacheDir = new File(context.getCacheDir(), "rallelio-images");
    }

    /**
     * The image's bytes, from the cache when present, else downloaded and cached.
     */
    public synchronized byte[] getImageData(final Uri uri) throws IOException {
        // The file name depends only on the URI's string form, so URIs differing in any character
        // are cached apart.
        final File file = new File(mCacheDir, cacheName(uri));
        if (file.exists()) {
            return read(new FileInputStream(file));
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            // Only status 200 is accepted; for any other code nothing is cached and the caller
            // gets an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Image request failed (" + connection.getResponseCode() + "): " + uri);
            }
            final byte[] data = read(connection.getInputStream());
            mCacheDir.mkdirs();
            final OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return data;
        } finally {
            connection.disconnect();
        }
    }

    private static String cacheName(final Uri uri) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(uri.toString().getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x pads to 32 hex digits, so a digest
            // starting with a zero byte still gives a 32-character name.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

}
