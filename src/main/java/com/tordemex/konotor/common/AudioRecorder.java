package com.tordemex.konotor.common;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordemex.konotor.asynctask.AttachmentFileResolver;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.StringUtils;

import java.io.File;

/**
 * Records one voice message from the microphone into the file where AttachmentFileResolver finds
 * it by the message alias. A recorder error is signalled to the callback as action "kon_m_i_r".
 */
public class AudioRecorder {

    public static final String TAG = AudioRecorder.class.getName();

    private final Context context;
    private MediaRecorder mediaRecorder;
    private Handler.Callback callback;
    private String conversationId;
    private String messageAlias;
    private String messageUserAlias;
    private File file;
    private int startX;
    private int startY;
    private long startTime;
    private long duration;

    public AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getMessageAlias() {
        return messageAlias;
    }

    /**
     * The user's alias, or "temp" before the user exists (the upload swaps in the real one).
     */
    public String getMessageUserAlias() {
        return messageUserAlias;
    }

    /** Length of the last recording in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** Length of the last recording in whole seconds, rounded up. */
    public int getDurationInSecs() {
        return (int) ((duration + 999) / 1000);
    }

    /**
     * Names the new message and starts recording into its file.
     */
    public void startRecording() {
        try {
            messageUserAlias = HotlineSettings.getInstance(context).getUserAlias();
            if (StringUtils.isEmpty(messageUserAlias)) {
                messageUserAlias = "temp";
            }
            messageAlias = messageUserAlias + "_" + System.currentTimeMillis();
            file = new AttachmentFileResolver(context, conversationId).resolveFile(messageAlias);
            duration = 0;

            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    HotlineLog.info(TAG, "Recorder error " + what + " " + extra);
                    signal("kon_m_i_r");
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            CommonUtils.logException(e);
            release();
        }
    }

    /**
     * Ends the recording and returns its file.
     */
    public File stopRecording() {
        if (mediaRecorder != null) {
            duration = System.currentTimeMillis() - startTime;
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
            release();
        }
        return file;
    }

    /**
     * Ends the recording and deletes its file.
     */
    public void cancelRecording() {
        stopRecording();
        if (file != null) {
            file.delete();
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void signal(String action) {
        if (callback != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("kon_a", action);
            message.setData(bundle);
            new Handler(Looper.getMainLooper(), callback).sendMessage(message);
        }
    }
}
