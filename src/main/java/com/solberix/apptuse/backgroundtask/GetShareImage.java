package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.staticconstant.StaticConstant;

/**
 * Downloads a product image and saves it in the shared pictures, so that another app can receive
 * it, then sends 943 with the image's Uri (null when the download or the save failed).
 */
public class GetShareImage extends AsyncTask<Void, Void, Uri> {

    private Context context;
    private String imageUrl;
    private Handler handler;

    public GetShareImage(Context context, String imageUrl, Handler handler) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        try {
            Bitmap bitmap = StaticConstant.getInstance(context).load(imageUrl).get();
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
            return path == null ? null : Uri.parse(path);
        } catch (Exception e) {
            CustomLogger.showLog("Share", "Exception in share image " + e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        Message msg = handler.obtainMessage();
        msg.what = 943;
        msg.obj = uri;
        handler.sendMessage(msg);
    }
}
