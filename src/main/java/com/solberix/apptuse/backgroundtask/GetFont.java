/*
 * Downloads a font file and saves it as fonts/fa.ttf under the app's folder on external storage.
 * doInBackground opens the URL taken from the apptuse.font.url system property, or a built-in
 * default. It creates the folder if needed, replaces any old file and copies the stream in chunks.
 * onPostExecute then sends RESPONSE_SERVER_TO_GET_FILE to the Handler.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetFont extends AsyncTask<Void, Void, Void> {

    private Context context;
    InputStream is = null;
    StringBuilder sb = null;
    PreferenceHelper preferenceHelper;
    private URL url;
    Boolean requireAllOptionStatus;
    private Handler handler;
    private URLConnection conn;
    private int fileSize;
    private BufferedOutputStream outStream;
    private FileOutputStream fileStream;
    private File outfile;

    public GetFont(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.preferenceHelper = new PreferenceHelper(context);
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {

            url = new URL(System.getProperty("apptuse.font.url", "https://fonts.example/assets/fa.ttf"));
            conn = url.openConnection();
            conn.setUseCaches(false);
            fileSize = conn.getContentLength(); //size of the file
            CustomLogger.showLog("Alpha", "inside getAll Products " + url);

            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
            File folder;
            String folderName = StaticConstant.EXTERNAL_BASE_PATH + context.getString(R.string.app_name) + "/fonts";
            folder = new File(folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String path = folder.getPath() + File.separator + "fa.ttf";
            outfile = new File(path);
            if (outfile.exists()) {
                outfile.delete();
            }
            fileStream = new FileOutputStream(outfile);
            outStream = new BufferedOutputStream(fileStream);
            byte data[] = new byte[8192];
            int nRead;
            // Copies in 8192-byte chunks until read returns -1 at end of stream; a read of 0 bytes
            // simply loops again.
            while ((nRead = inputStream.read(data, 0, data.length)) >= 0) {
                outStream.write(data, 0, nRead);
            }
            // Closing the buffered stream first flushes its remaining bytes into the file before
            // the underlying stream is closed.
            outStream.close();
            fileStream.close();
            inputStream.close();



        } catch (Exception e) {
            // A failure here sends FAIL_SERVER_RESPONSE, and onPostExecute still sends
            // RESPONSE_SERVER_TO_GET_FILE afterwards, so the Handler gets both messages in that
            // order.
            e.printStackTrace();
            CustomLogger.showLog("Alpha", "Exception in getAll doIn " + e.toString());

            Message m = handler.obtainMessage();
            m.what = UIHandler.FAIL_SERVER_RESPONSE;
            handler.sendMessage(m);
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {


        // Sent after every run, successful or not, so this message alone does not show whether the
        // file was written.
        Message m = handler.obtainMessage();
        m.what = UIHandler.RESPONSE_SERVER_TO_GET_FILE;
        handler.sendMessage(m);


        super.onPostExecute(result);
    }
}
