package com.tordemex.konotor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.HotlineConfig;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.activity.ConversationDetailActivity;
import com.ralrolor.hotline.adapter.MessageAdapter;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.data.BaseDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.handler.InitializeHandler;
import com.ralrolor.hotline.service.handler.RegisterUserActivityHandler;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.solberix.stubserver.StubServers;
import com.solberix.stubserver.SupportServer;
import com.tordemex.konotor.asynctask.AttachmentFileResolver;
import com.tordemex.konotor.asynctask.AudioPlayer;
import com.tordemex.konotor.client.HotlineServerClient;
import com.tordemex.konotor.client.MessageRequestBuilder;
import com.tordemex.konotor.common.AudioRecorder;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.SdkInitializer;
import com.tordemex.konotor.layout.MediaProgressBar;
import com.tordemex.konotor.listener.RecordTouchListener;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.ntp.NtpSyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice messages in the support chat: recording from the mic button's touches, playing a message
 * row with its progress bar, and network time. Requests run in place against the support server
 * stand-in; the microphone's bytes are written into the recorder's file by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceMessageTest {

    private static final String APP = "app-1";
    private static final String CHANNEL = "1";

    private Application app;
    private Activity activity;
    private View mic;
    private AudioRecorder recorder;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        SupportServer.reset();
        System.setProperty(NtpSyncTask.NTP_SERVER, "127.0.0.1:9");
        setStatic(HotlineSettings.class, "instance", null);
        setStatic(Hotline.class, "instance", null);
        setStatic(BaseDao.class, "writableDatabase", null);
        setStatic(RegisterUserActivityHandler.class, "activityRegistered", false);
        InitializeHandler.initialized.set(false);
        MessageServiceHelper.setExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, "com.google.android.c2dm.permission.RECEIVE");
        Hotline.getInstance(app).init(new HotlineConfig(APP, "key-1"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_Hotline);
        // the mic button, 60 px high
        mic = new View(activity);
        mic.layout(0, 100, 80, 160);
        recorder = new AudioRecorder(activity);
        mic.setOnTouchListener(new RecordTouchListener(activity, recorder, CHANNEL, "0"));
    }

    @After
    public void tearDown() throws Exception {
        AudioPlayer.reset();
        if (AudioPlayer.mediaPlayer != null) {
            AudioPlayer.mediaPlayer.release();
            AudioPlayer.mediaPlayer = null;
        }
        setStatic(SdkInitializer.class, "ntpClock", null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A touch of the mic at dy pixels below its top edge. */
    private void touch(int action, int dy) {
        int[] location = new int[2];
        mic.getLocationOnScreen(location);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, location[1] + dy, 0));
    }

    /** Presses the mic and puts bytes where the microphone would write them. */
    private File press(byte[] audio) throws Exception {
        touch(MotionEvent.ACTION_DOWN, 30);
        File file = new AttachmentFileResolver(app, "0").resolveFile(recorder.getMessageAlias());
        FileOutputStream out = new FileOutputStream(file);
        out.write(audio);
        out.close();
        return file;
    }

    private void hold(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    /** Answers the short recording's question. */
    private void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Message> voiceMessages() {
        List<Message> voice = new ArrayList<Message>();
        for (Message m : new DataStore(app).getMessages(CHANNEL)) {
            if (m.getMessageType() == 2) {
                voice.add(m);
            }
        }
        return voice;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdingTheConversationsMicSavesBroadcastsAndUploadsTheRecordingWithItsFile() throws Exception {
        HotlineSettings.getInstance(app).setAudioMessagingEnabled(true);
        Intent intent = new Intent(app, ConversationDetailActivity.class).putExtra("channel_id", CHANNEL);
        Activity chat = Robolectric.buildActivity(ConversationDetailActivity.class, intent).setup().get();
        mic = chat.findViewById(R.id.hotline_record);
        await("the mic", () -> mic.getVisibility() == View.VISIBLE);
        final List<Intent> broadcasts = new ArrayList<Intent>();
        BroadcastUtils.getLocalBroadcastManager(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.ralrolor.hotline.actions.MessagesUpdatedAction"));
        List<Runnable> requests = new ArrayList<Runnable>();
        MessageServiceHelper.setExecutor(requests::add);

        touch(MotionEvent.ACTION_DOWN, 30);
        hold(1100);
        touch(MotionEvent.ACTION_UP, 50);
        shadowOf(Looper.getMainLooper()).idle();
        Message saved = voiceMessages().get(0);
        assertEquals(2, saved.getDurationInSecs());
        assertFalse(broadcasts.isEmpty());

        // what the microphone wrote, then the queued upload
        byte[] audio = "\u0000\r\n--voice\u00ff".getBytes("ISO-8859-1");
        FileOutputStream out = new FileOutputStream(new AttachmentFileResolver(app,
                Long.toString(saved.getHostConversationId())).resolveFile(saved.getAlias()));
        out.write(audio);
        out.close();
        for (Runnable request : requests) {
            request.run();
        }
        assertEquals(1, voiceMessages().get(0).getUploadState());
        String userAlias = HotlineSettings.getInstance(app).getUserAlias();
        String url = SupportServer.messages(APP, userAlias, CHANNEL).get(0).get("binaryUrl").getAsString();
        assertArrayEquals(audio, read(new URL(url).openStream()));
    }

    @Test
    public void aTapRecordsUntilTheNextReleaseSlidingAwayCancelsAndAShortOneAsks() throws Exception {
        press(new byte[] {1});
        touch(MotionEvent.ACTION_UP, 30);
        assertTrue(voiceMessages().isEmpty());
        hold(1100);
        touch(MotionEvent.ACTION_DOWN, 30);
        touch(MotionEvent.ACTION_UP, -80);
        assertEquals(1, voiceMessages().size());

        File cancelled = press(new byte[] {2});
        hold(1100);
        touch(MotionEvent.ACTION_UP, -80);
        assertFalse(cancelled.exists());
        assertEquals(1, voiceMessages().size());

        File deleted = press(new byte[] {3});
        hold(500);
        touch(MotionEvent.ACTION_UP, 30);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(deleted.exists());
        assertEquals(1, voiceMessages().size());

        press(new byte[] {4});
        hold(500);
        touch(MotionEvent.ACTION_UP, 30);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, voiceMessages().size());
    }

    /** An agent's unread voice message in conversation 5, bound to a row of the chat's adapter. */
    private View voiceRow(MessageAdapter adapter, List<Message> list, String url) {
        Message message = new Message();
        message.setAlias("agent_voice");
        message.setMessageType(2);
        message.setMessageUserType(2);
        message.setHostConversationId(5);
        message.setChannelId(CHANNEL);
        message.setDurationInSecs(3);
        message.setBinaryUrl(url);
        list.add(message);
        return adapter.getView(0, null, new FrameLayout(activity));
    }

    private File voiceFile() {
        File file = new AttachmentFileResolver(app, "5").resolveFile("agent_voice");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file;
    }

    private int iconOf(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayButtonPlaysTheMessageFromItsUrlShowsStopAndMarksItPlayed() throws Exception {
        byte[] audio = {7, 8, 9};
        Message sent = new Message();
        sent.setMessageType(2);
        sent.setChannelId(CHANNEL);
        String url = new HotlineServerClient(app).createMessage(new MessageRequestBuilder().withAppId(APP)
                .withUserAlias(HotlineSettings.getInstance(app).getUserAlias()).withMessage(sent)
                .withFileStream(new ByteArrayInputStream(audio)).build()).getBinaryUrl();
        List<Message> list = new ArrayList<Message>();
        MessageAdapter adapter = new MessageAdapter(activity, list, activity);
        View row = voiceRow(adapter, list, url);
        final ImageView play = (ImageView) row.findViewById(R.id.hotline_message_voice_play_button);
        File file = voiceFile();
        assertEquals(R.drawable.hotline_ic_play, iconOf(play));

        play.performClick();
        await("playback", () -> AudioPlayer.mediaPlayer != null && AudioPlayer.mediaPlayer.isPlaying());
        assertArrayEquals(audio, read(new FileInputStream(file)));
        assertEquals(R.drawable.hotline_ic_stop, iconOf(play));
        assertTrue(list.get(0).isRead());
        assertTrue(play.getBackground() instanceof TransitionDrawable);

        play.performClick();
        assertFalse(AudioPlayer.mediaPlayer.isPlaying());
        assertEquals(R.drawable.hotline_ic_play, iconOf(play));
        assertNull(SdkInitializer.playingMessageAlias);
    }

    @Test
    public void theProgressBarFollowsPlaybackSeeksAndResetsAtTheEnd() throws Exception {
        List<Message> list = new ArrayList<Message>();
        MessageAdapter adapter = new MessageAdapter(activity, list, activity);
        View row = voiceRow(adapter, list, null);
        final File file = voiceFile();
        new FileOutputStream(file).close();
        final MediaProgressBar bar = (MediaProgressBar) row.findViewById(R.id.hotline_message_voice_play_progress);
        ImageView play = (ImageView) row.findViewById(R.id.hotline_message_voice_play_button);
        assertFalse(bar.isEnabled());

        play.performClick();
        await("playback", () -> AudioPlayer.mediaPlayer != null && AudioPlayer.mediaPlayer.isPlaying());
        adapter.getView(0, row, new FrameLayout(activity));
        assertTrue(bar.isEnabled());
        assertEquals(3000, bar.getMax());
        SystemClock.sleep(1000);
        await("progress", () -> bar.getProgress() >= 1000);

        bar.layout(0, 0, 200, 40);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.mediaPlayer.getCurrentPosition() > 1500);

        SystemClock.sleep(3000);
        await("the end", () -> bar.getProgress() == 0 && Boolean.FALSE.equals(play.getTag()));
        assertEquals(R.drawable.hotline_ic_play, iconOf(play));
    }

    @Test
    public void networkTimeIsDeviceTimeUntilTheTimeServerAnswers() throws Exception {
        setStatic(SdkInitializer.class, "ntpClock", null);
        setStatic(SdkInitializer.class, "lastNtpSyncTime", -1L);
        assertTrue(Math.abs(CommonUtils.getNetworkTime() - System.currentTimeMillis()) < 1000);

        // a time server one hour ahead of this machine
        final DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty(NtpSyncTask.NTP_SERVER, "127.0.0.1:" + server.getLocalPort());
        Thread answer = new Thread(() -> {
            try {
                DatagramPacket request = new DatagramPacket(new byte[48], 48);
                server.receive(request);
                long ntp = (System.currentTimeMillis() + 3600_000L) / 1000 + 2208988800L;
                byte[] reply = new byte[48];
                for (int i = 0; i < 4; i++) {
                    reply[32 + i] = reply[40 + i] = (byte) (ntp >>> (24 - 8 * i));
                }
                server.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        SdkInitializer.refreshNtpClock();
        answer.join(5000);
        server.close();
        await("the clock", () -> SdkInitializer.getNtpClock() != null);
        long offset = CommonUtils.getNetworkTime() - System.currentTimeMillis();
        assertTrue(String.valueOf(offset), Math.abs(offset - 3600_000L) < 2000);
    }
}
