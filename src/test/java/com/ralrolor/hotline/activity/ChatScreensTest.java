/*
 * Drives the chat screens under Robolectric against the SupportServer stub. Each test first sets
 * up server or local state, such as an agent reply, a hidden channel or an unreachable domain. It
 * then triggers a fetch or a send through the SDK and uses waitUntil, because the list fills from
 * background loaders. Finally it asserts both on the rendered rows and on what SupportServer
 * recorded for the user alias and channel. openConversation, message and unreadCount are the
 * shared helpers for reaching a conversation and reading results back. Tests that change the
 * domain restore it before the server checks that depend on it.
 */
package com.ralrolor.hotline.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.adapter.MessageAdapter;
import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.db.BacklogDatabase;
import com.ralrolor.hotline.db.ChannelDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.receiver.HotlineReceiver;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.ralrolor.hotline.util.AsyncDrawable;
import com.solberix.stubserver.StubServers;
import com.solberix.stubserver.SupportServer;
import com.tordemex.konotor.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screens with the user and channels that init created on the support server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatScreensTest extends ScreenTestBase {

    /**
     * Builds the conversation screen through its full lifecycle, passing the channel under the
     * "channel_id" extra, the same key the channel list puts on the intent it starts. It returns
     * only once at least one row is loaded, so callers can index row 0 at once.
     */
    private ConversationDetailActivity openConversation(String channelId) throws Exception {
        Intent intent = new Intent(app, ConversationDetailActivity.class).putExtra("channel_id", channelId);
        ConversationDetailActivity activity = Robolectric.buildActivity(ConversationDetailActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.hotline_message_list);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Casts the adapter item, so it assumes every position of the message list adapter holds a
     * Message.
     */
    private static Message message(ListView list, int position) {
        return (Message) list.getAdapter().getItem(position);
    }

    /**
     * Reads the count through the async API via a one-element array, because a lambda can only
     * capture effectively final locals. The result is right only if the callback has run before
     * getUnreadCountAsync returns; otherwise the array's default of 0 comes back.
     */
    private int unreadCount() {
        final int[] count = new int[1];
        Hotline.getInstance(app).getUnreadCountAsync((status, unread) -> count[0] = unread);
        return count[0];
    }

    /**
     * Only channel "2" gets a reply. After the fetch it must sort first, show the reply as its
     * last message and carry an unread badge of 1, while channel 1's badge is hidden.
     */
    @Test
    public void channelListShowsNewestFirstWithLastMessageAndUnreadCount() throws Exception {
        SupportServer.agentReply(APP, settings.getUserAlias(), "2", "Thanks for the idea");
        // Without this the fetch could be skipped by the fetch interval or handled as a first
        // sync, which would store the reply as read and leave no badge of 1.
        syncedLongAgo();
        MessageServiceHelper.startFetchMessages(app, new FetchMessagesRequest());

        // Reaches the channel list as a user would, through the contact button on the FAQ list,
        // and builds it from the intent that click started.
        ArticleListActivity faq = Robolectric.setupActivity(ArticleListActivity.class);
        faq.findViewById(R.id.hotline_contact_button).performClick();
        ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class,
                shadowOf(faq).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.hotline_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("2", ((Channel) list.getAdapter().getItem(0)).getId());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Thanks for the idea",
                ((TextView) row.findViewById(R.id.hotline_channel_last_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.hotline_channel_unread)).getText().toString());
        // INVISIBLE rather than GONE, so a row with nothing unread keeps the badge's layout space.
        assertEquals(View.INVISIBLE,
                list.getAdapter().getView(1, null, list).findViewById(R.id.hotline_channel_unread).getVisibility());

        // Clicking the first row must start the conversation for channel "2".
        list.performItemClick(row, 0, 0);
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("channel_id"));
    }

    /**
     * With channel "2" hidden, only channel "1" is listed. The list screen must therefore finish
     * itself and forward straight to that conversation instead of showing a one-row list.
     */
    @Test
    public void aSingleChannelOpensItsConversationDirectly() throws Exception {
        new ChannelDao(app).hideChannel("2");
        ChannelListActivity activity = Robolectric.setupActivity(ChannelListActivity.class);
        // The forward happens after loading, so the test waits for the finish before reading the
        // started intent.
        waitUntil(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("channel_id"));
    }

    @Test
    public void sentTextReachesTheServerAndShowsAsSentAndRead() throws Exception {
        ConversationDetailActivity activity = openConversation("1");
        final ListView list = (ListView) activity.findViewById(R.id.hotline_message_list);
        // Row 0 is the channel's welcome message, so the text sent below lands at row 1.
        assertEquals("1_welcome_message", message(list, 0).getAlias());

        ((EditText) activity.findViewById(R.id.hotline_compose)).setText("Where is my parcel?");
        activity.findViewById(R.id.hotline_send).performClick();
        // The server copy is read only after row 1 exists and has reached upload state 1, the
        // state the offline test below also waits for after its resend.
        waitUntil(() -> list.getAdapter().getCount() == 2 && message(list, 1).getUploadState() == 1);

        List<JsonObject> onServer = SupportServer.messages(APP, settings.getUserAlias(), "1");
        assertEquals("Where is my parcel?", onServer.get(0).get("text").getAsString());
        Message sent = message(list, 1);
        assertTrue(sent.isRead());
        // The local message must carry the server's createdMillis exactly, not a locally taken
        // time.
        assertEquals(onServer.get(0).get("createdMillis").getAsLong(), sent.getCreatedMillis());
        View row = list.getAdapter().getView(1, null, list);
        // The status icon is identified by the resource id its bitmap was decoded from, read
        // through the bitmap's shadow.
        Bitmap status = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.hotline_message_upload_status))
                .getDrawable()).getBitmap();
        assertEquals(R.drawable.hotline_ic_message_status_sent, shadowOf(status).getCreatedFromResId());
        // A successful send must also empty the compose field.
        assertEquals("", ((EditText) activity.findViewById(R.id.hotline_compose)).getText().toString());
    }

    @Test
    public void anAgentReplyIsFetchedShownAndMarkedReadHereAndOnTheServer() throws Exception {
        // Counts every HotlineUnreadMessageCountChanged local broadcast. The check below expects
        // at least two: one when the fetch raises the count to 1, and one when opening the
        // conversation brings it back to 0.
        final int[] countChanges = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                countChanges[0]++;
            }
        }, new IntentFilter("HotlineUnreadMessageCountChanged"));
        JsonObject reply = SupportServer.agentReply(APP, settings.getUserAlias(), "1", "It ships today");
        syncedLongAgo();
        // Calls the receiver directly with an empty intent; the next line requires the fetch it
        // triggers to be finished when onReceive returns.
        new HotlineReceiver().onReceive(app, new Intent());
        assertEquals(1, unreadCount());

        ConversationDetailActivity activity = openConversation("1");
        final ListView list = (ListView) activity.findViewById(R.id.hotline_message_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("It ships today", message(list, 1).getText());
        // Showing the reply in an open conversation must clear the unread count.
        assertEquals(0, unreadCount());
        assertTrue("count broadcasts: " + countChanges[0], countChanges[0] >= 2); // the screen may fetch again while open
        // The server's read marker for the channel must equal the reply's createdMillis, so the
        // screen reported reading up to exactly that message.
        assertEquals(reply.get("createdMillis").getAsLong(), SupportServer.readUpto(APP, settings.getUserAlias(), "1"));
    }

    /**
     * Sends a picture through the pick flow, then checks the stored message, the server copy and
     * the full-screen viewer.
     */
    @Test
    public void aPickedPictureIsSentWithItsThumbnailAndOpensFullScreen() throws Exception {
        ConversationDetailActivity activity = openConversation("1");
        final ListView list = (ListView) activity.findViewById(R.id.hotline_message_list);
        // Writes a real 640x480 PNG into the cache directory so the pick result points at a
        // decodable file.
        File png = new File(app.getCacheDir(), "parcel.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        activity.findViewById(R.id.hotline_pick_picture).performClick();
        // Answers the ACTION_GET_CONTENT request made by the pick button with a file Uri, the same
        // path a return from a system picker takes.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> list.getAdapter().getCount() == 2 && message(list, 1).getUploadState() == 1);

        Message sent = message(list, 1);
        // Message type 3 is expected for the sent picture. Its thumbnail width must fall in
        // 1..300, so the 640-pixel-wide source must have been scaled down.
        assertEquals(3, sent.getMessageType());
        assertTrue(sent.getPicThumbWidth() > 0 && sent.getPicThumbWidth() <= 300);
        JsonObject onServer = SupportServer.messages(APP, settings.getUserAlias(), "1").get(0);
        // The full picture is stored on the server at a URL under the HOTLINE stub's address, and
        // a thumbnail URL is stored too.
        assertTrue(onServer.get("picUrl").getAsString().startsWith(System.getProperty(StubServers.HOTLINE)));
        assertTrue(onServer.has("picThumbUrl"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.hotline_message_image).performClick();
        // The image click starts the viewer from the application context, hence shadowOf(app) and
        // not the activity.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(sent.getPicUrl(), viewer.getStringExtra("PICTURE_URL"));
        // Replaces the extra with the server's picUrl before building the viewer, so the viewer
        // loads the picture the server stored.
        viewer.putExtra("PICTURE_URL", onServer.get("picUrl").getAsString());
        PictureAttachmentActivity picture = Robolectric.buildActivity(PictureAttachmentActivity.class, viewer)
                .setup().get();
        final ImageView image = (ImageView) picture.findViewById(R.id.hotline_picture);
        // The wait ends only once the image view holds a drawable that is not an AsyncDrawable,
        // and that drawable must have a bitmap.
        waitUntil(() -> image.getDrawable() != null && !(image.getDrawable() instanceof AsyncDrawable));
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * Port 1 on the loopback address refuses connections, so the send fails. The message must stay
     * at upload state 0 with an entry in the backlog database.
     */
    @Test
    public void aMessageSentWhileTheServerIsDownGoesOutWithTheHourlyAlarm() throws Exception {
        ConversationDetailActivity activity = openConversation("1");
        final ListView list = (ListView) activity.findViewById(R.id.hotline_message_list);
        String domain = settings.getDomain();
        settings.setDomain("http://127.0.0.1:1");
        ((EditText) activity.findViewById(R.id.hotline_compose)).setText("Are you there?");
        activity.findViewById(R.id.hotline_send).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(0, message(list, 1).getUploadState());
        assertFalse(new BacklogDatabase(app).getBacklogs().isEmpty());

        // The domain is restored before the alarm runs, so the retry reaches the server.
        settings.setDomain(domain);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The retry alarm repeats every 60 × 60 × 1000 = 3,600,000 ms, one hour.
        assertEquals(60 * 60 * 1000, alarm.interval);
        Intent wakeUp = shadowOf(alarm.operation).getSavedIntent();
        // Exactly one registered receiver matches the alarm's intent; the test then delivers that
        // intent to HotlineReceiver itself.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(wakeUp, 0).size());
        new HotlineReceiver().onReceive(app, wakeUp);
        assertEquals("Are you there?",
                SupportServer.messages(APP, settings.getUserAlias(), "1").get(0).get("text").getAsString());
        // After the resend the row reaches upload state 1 and the backlog is empty.
        waitUntil(() -> message(list, 1).getUploadState() == 1);
        assertTrue(new BacklogDatabase(app).getBacklogs().isEmpty());
    }

    /**
     * A picture message with an empty picUrl but a thumbnail URL and 100x100 thumbnail sizes must
     * still show its image view.
     */
    @Test
    public void aPictureWithOnlyThumbnailSizesShowsTheThumbnail() {
        Message picture = new Message();
        picture.setMessageType(3);
        picture.setMessageUserType(2);
        picture.setPicUrl("");
        picture.setPicThumbUrl(System.getProperty(StubServers.BACKEND) + "/images/logo.png");
        picture.setPicThumbHeight(100);
        picture.setPicThumbWidth(100);
        // Built without an intent or a fetch; the activity serves only as context and listener for
        // the adapter and as parent list, so no waiting is needed.
        ConversationDetailActivity activity = Robolectric.buildActivity(ConversationDetailActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.hotline_message_list);
        View row = new MessageAdapter(activity, Arrays.asList(picture), activity).getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.hotline_message_image).getVisibility());
    }
}
