/*
 * Robolectric tests that drive the support SDK against a stub support server and check both the
 * server's records and the local stores. setUp resets the server, clears the SDK's static
 * singletons, database handle and registration flags, so each test gets a fresh Robolectric
 * application. It also runs service requests on the calling thread, so assertions can follow a
 * call directly. Most tests call init() first. Some work only on the local DAOs and settings,
 * covering their replace-on-same-id behavior, shared storage under several names, and transaction
 * cleanup after a failed save.
 */
package com.ralrolor.hotline;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.ralrolor.hotline.beans.Category;
import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.data.BaseDao;
import com.ralrolor.hotline.data.KnowledgeBaseStore;
import com.ralrolor.hotline.db.BacklogDao;
import com.ralrolor.hotline.db.BacklogDatabase;
import com.ralrolor.hotline.db.ChannelDao;
import com.ralrolor.hotline.db.ConversationDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.db.HotlineDatabase;
import com.ralrolor.hotline.db.UserMetaDao;
import com.ralrolor.hotline.receiver.HotlineReceiver;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.handler.InitializeHandler;
import com.ralrolor.hotline.service.handler.RegisterUserActivityHandler;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.ConversationReadRequest;
import com.ralrolor.hotline.service.message.FetchImageRequest;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.ralrolor.hotline.service.message.RegisterUserActivityRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.VotingRequest;
import com.ralrolor.hotline.util.HotlineUserIdFile;
import com.solberix.stubserver.StubServers;
import com.solberix.stubserver.SupportServer;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's jobs through its public API and service runner, against the support server stand-in.
 * Requests run in place, so each call has finished when it returns. The SDK does not need the app's
 * Application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotlineTest {

    /**
     * The app id and key passed to init(). The support server files users and reports under APP.
     */
    private static final String APP = "app-1";
    private static final String KEY = "key-1";

    private Application app;
    private Hotline hotline;
    private HotlineSettings settings;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        SupportServer.reset();
        // process-wide state that a new Robolectric application must not inherit
        setStatic(HotlineSettings.class, "instance", null);
        setStatic(Hotline.class, "instance", null);
        // Without this, DAOs would keep the database opened for an earlier test's application.
        setStatic(BaseDao.class, "writableDatabase", null);
        // Reset so that activity registration runs again in this test rather than being skipped as
        // already done.
        setStatic(RegisterUserActivityHandler.class, "activityRegistered", false);
        InitializeHandler.initialized.set(false);
        // Each request runs on the calling thread, so it has finished when send() or start...()
        // returns. The thread test below replaces this executor.
        MessageServiceHelper.setExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, "com.google.android.c2dm.permission.RECEIVE");
        hotline = Hotline.getInstance(app);
        settings = HotlineSettings.getInstance(app);
    }

    /**
     * A null receiver works because only static fields are set here.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void init() {
        hotline.init(new HotlineConfig(APP, KEY));
    }

    @Test
    public void initWithGoodConfigStoresItAndCreatesTheUser() {
        init();
        // With no domain in the config, the stored domain is expected to come from the
        // StubServers.HOTLINE property.
        assertEquals(System.getProperty(StubServers.HOTLINE), settings.getDomain());
        assertEquals(KEY, settings.getAppKey());
        assertTrue(settings.isUserCreated());
        // The server keeps the created user under the locally generated alias, and the SDK fills
        // meta.os itself.
        JsonObject user = SupportServer.user(APP, settings.getUserAlias());
        assertEquals("Android", user.getAsJsonObject("meta").get("os").getAsString());
    }

    @Test
    public void clientVersionAndActivityAreReportedForTheUser() {
        init();
        MessageServiceHelper.send(app, new RegisterUserActivityRequest());
        Map<String, String> reports = SupportServer.reports(APP, settings.getUserAlias());
        assertEquals(String.valueOf(Hotline.getSDKVersionCode()), reports.get("clientVersion"));
        assertNotNull(reports.get("activity"));
        assertFalse(settings.getLastActivityRegistrationTime().isEmpty());
    }

    @Test
    public void initWithBadConfigLogsTheErrorAndStartsNothing() {
        // Three invalid configs: none at all, an empty key, and a domain without a scheme. Each
        // logs its own error code under the HOTLINE tag. None of them stores the app id or creates
        // the user.
        hotline.init(null);
        hotline.init(new HotlineConfig(APP, ""));
        hotline.init(new HotlineConfig(APP, KEY).setDomain("localhost"));
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HOTLINE")) {
            log.append(item.msg);
        }
        assertTrue(log.toString(), log.toString().contains("(ErrorCode : 501)"));
        assertTrue(log.toString().contains("(ErrorCode : 504)"));
        assertTrue(log.toString().contains("(ErrorCode : 505)"));
        assertEquals("", settings.getAppId());
        assertFalse(settings.isUserCreated());
    }

    @Test
    public void failedUserCreateIsBackloggedAndReplayedByTheAlarm() {
        // Nothing listens on port 1, so creating the user fails and the request is saved as a
        // backlog entry of type 1.
        hotline.init(new HotlineConfig(APP, KEY).setDomain("http://127.0.0.1:1"));
        String localAlias = settings.getUserAlias();
        assertFalse(settings.isUserCreated());
        assertTrue(new BacklogDatabase(app).hasBacklog(1));

        settings.setDomain(System.getProperty(StubServers.HOTLINE));
        // An empty intent to the receiver replays the backlog. Once the domain points at the
        // server again, the user is created under the same local alias and the backlog is emptied.
        new HotlineReceiver().onReceive(app, new Intent());

        assertTrue(settings.isUserCreated());
        assertNotNull(SupportServer.user(APP, localAlias));
        assertTrue(new BacklogDatabase(app).getBacklogs().isEmpty());
    }

    @Test
    public void userUpdateAsTheAppsPageMakesItReachesTheServerAndMarksMetaUploaded() {
        init();
        HotlineUser user = hotline.getUser();
        user.setName("Ann");
        user.setEmail("ann@example.com");
        hotline.updateUser(user);

        JsonObject onServer = SupportServer.user(APP, settings.getUserAlias());
        assertEquals("Ann", onServer.get("name").getAsString());
        assertEquals("ann@example.com", onServer.get("email").getAsString());
        // A count of zero means that the successful update marked every meta row as uploaded. The
        // cursor is closed by hand.
        Cursor pending = new UserMetaDao(app).getUnuploadedMeta();
        assertEquals(0, pending.getCount());
        pending.close();
        assertEquals("ann@example.com", hotline.getUser().getEmail());
    }

    @Test
    public void channelSyncKeepsVisibleChannelsAndTheirWelcomeMessages() {
        init();
        List<String> ids = new ArrayList<String>();
        for (Channel channel : new ChannelDao(app).getVisibleChannels()) {
            ids.add(channel.getId());
        }
        // Both channels must be visible, in the order 1 then 2, and channel 1's welcome message is
        // stored already marked as read and from an agent.
        assertEquals(Arrays.asList("1", "2"), ids);
        Message welcome = new DataStore(app).getLatestMessage("1");
        assertEquals("1_welcome_message", welcome.getAlias());
        assertTrue(welcome.isRead());
        assertTrue(welcome.isAgentMessage());
    }

    @Test
    public void faqSyncStoresTheEnabledAndroidCategoriesArticlesAndTags() {
        init();
        KnowledgeBaseStore kb = new KnowledgeBaseStore(app);
        assertEquals(2, kb.getCategories().size());
        // Category 12 is not stored, and the tag "order" maps to exactly articles 101 and 102.
        assertNull(kb.getCategoryById("12"));
        Cursor articles = kb.getArticlesByCategory("10");
        assertEquals(2, articles.getCount());
        articles.close();
        assertEquals(new HashSet<String>(Arrays.asList("101", "102")),
                new HashSet<String>(kb.getArticleIds(Arrays.asList("order"))));
    }

    @Test
    public void fetchedMessagesAreStoredAndMarkReadSendsTheLatestTime() {
        init();
        String alias = settings.getUserAlias();
        // The server's reply JSON supplies the createdMillis that the read marker must later
        // carry.
        JsonObject reply = SupportServer.agentReply(APP, alias, "1", "Your order ships today");
        MessageServiceHelper.startFetchMessages(app, new FetchMessagesRequest());
        Message latest = new DataStore(app).getLatestMessage("1");
        assertEquals("Your order ships today", latest.getText());

        // Marking channel 1 as read must send the latest message time seen for that channel, which
        // is the agent reply's createdMillis.
        MessageServiceHelper.send(app, new ConversationReadRequest("1", null));
        assertEquals(reply.get("createdMillis").getAsLong(), SupportServer.readUpto(APP, alias, "1"));
    }

    @Test
    public void clearUserDataForgetsTheUserButKeepsTheApp() {
        init();
        // Clears the user flag and alias, channels and messages, but keeps the app id.
        Hotline.clearUserData(app);
        assertFalse(settings.isUserCreated());
        assertEquals("", settings.getUserAlias());
        assertEquals(APP, settings.getAppId());
        assertTrue(new ChannelDao(app).getVisibleChannels().isEmpty());
        assertNull(new DataStore(app).getLatestMessage("1"));
    }

    @Test
    public void unreadCountCountsUnreadAgentMessagesOfAllChannels() {
        DataStore store = new DataStore(app);
        // Only a1 and a2, unread type-2 messages in channels 1 and 2, are counted. The read a3 and
        // the type-0 u1 are not, so the count is 2. The result is checked straight after the call,
        // so the callback must already have run.
        store.saveMessage(message("a1", "1", 2, false));
        store.saveMessage(message("a2", "2", 2, false));
        store.saveMessage(message("a3", "1", 2, true));
        store.saveMessage(message("u1", "1", 0, false));
        final Object[] result = new Object[2];
        hotline.getUnreadCountAsync((status, count) -> {
            result[0] = status;
            result[1] = count;
        });
        assertEquals(HotlineCallbackStatus.STATUS_SUCCESS, result[0]);
        assertEquals(2, result[1]);
    }

    @Test
    public void aFailedIconDownloadKeepsTheCategorysIconUrl() {
        KnowledgeBaseStore kb = new KnowledgeBaseStore(app);
        kb.saveCategory(new Category().setId("10").setTitle("Orders").setDescription("")
                .setIconUrl("http://127.0.0.1:1/icon.png"));
        MessageServiceHelper.fetchImages(app, new FetchImageRequest());
        assertEquals("http://127.0.0.1:1/icon.png", kb.getCategoryById("10").getIconUrl());
    }

    private static Message message(String alias, String channelId, int userType, boolean read) {
        Message m = new Message();
        m.setAlias(alias);
        m.setChannelId(channelId);
        m.setMessageUserType(userType);
        m.setRead(read);
        // Timestamped now, so these rows count as recent messages.
        m.setCreatedMillis(System.currentTimeMillis());
        return m;
    }

    @Test
    public void requestsRunOffTheCallingThreadAndAHandlerFailureIsReportedAsFailed() throws Exception {
        // The request goes to an unreachable domain on a real worker thread. The callback must
        // report failure and must run off the test thread. The latch waits up to ten seconds for
        // it.
        settings.setDomain("http://127.0.0.1:1");
        ExecutorService worker = Executors.newSingleThreadExecutor();
        MessageServiceHelper.setExecutor(worker);
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] result = new Object[2];
        MessageServiceHelper.send(app, new VotingRequest("10", "101", VotingRequest.Vote.UPVOTE),
                new ServiceCallback<ISvcResponse>() {
                    @Override
                    public void onResponse(ISvcResponse response, boolean success) {
                        result[0] = success;
                        result[1] = Thread.currentThread();
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        worker.shutdown();
        assertEquals(false, result[0]);
        assertNotEquals(Thread.currentThread(), result[1]);
    }

    @Test
    public void valuesWrittenUnderOneNameAreReadUnderTheOther() {
        // Each value is written through one setter and read through a getter of another name. For
        // example, setUserAlias is read back by getDeviceId, which shows that both names share one
        // stored value.
        settings.setAudioMessagingEnabled(true);
        settings.setAdvertisingId("ad-1");
        settings.setName("Ann");
        settings.setUserId("local-1");
        settings.setUserAlias("alias-1");
        settings.updateFaqLastFetched();
        assertTrue(settings.isVoiceMessagingEnabled());
        assertEquals("ad-1", settings.getAdId());
        assertEquals("Ann", settings.getUserName());
        assertEquals("local-1", settings.getSavedUserId());
        assertEquals("alias-1", settings.getDeviceId());
        assertEquals(settings.getFaqLastFetched(), settings.getLastSolutionsFetchTime());
        assertFalse(settings.getLastSolutionsFetchTime().isEmpty());
    }

    @Test
    public void theBacklogNamesShareOneStoreAndAnAliasSavedAgainReplacesItsEntry() {
        BacklogDao backlog = new BacklogDao(app);
        // Saving the alias "update" twice leaves one entry holding the second data and five
        // retries. The entry inserted through HotlineDatabase lands in the same store, so
        // BacklogDatabase sees 2 entries, including type 1536.
        backlog.saveBacklog(new BacklogEntryBuilder().withAlias("update")
                .withData(Collections.singletonMap("update", "{}")).withRetries(5).build());
        backlog.saveBacklog(new BacklogEntryBuilder().withAlias("update")
                .withData(Collections.singletonMap("update", "{\"user\":{}}")).withRetries(5).build());
        new HotlineDatabase(app).insertBacklogEntry(new BacklogEntryBuilder().withToken("tok").withType(1536).build());

        Map<Long, BacklogEntry> entries = new BacklogDatabase(app).getBacklogs();
        assertEquals(2, entries.size());
        assertTrue(new BacklogDatabase(app).hasBacklog(1536));
        BacklogEntry update = null;
        for (BacklogEntry entry : entries.values()) {
            if ("update".equals(entry.getBacklogId())) update = entry;
        }
        assertEquals("{\"user\":{}}", update.getMeta().get("update"));
        assertEquals(5, update.getRetries());
    }

    @Test
    public void channelsAndConversationsSavedAgainUnderTheirIdReplaceTheRow() {
        ChannelDao channels = new ChannelDao(app);
        Channel channel = new Channel().setId("1").setName("Support").setPosition(1).setChannelType("CHAT").setIconUrl("");
        channels.saveChannels(Arrays.asList(channel));
        // Saving channel 1 again with a new name replaces its row, so one visible channel remains,
        // named "Help". Conversation 7 saved twice is likewise read back once.
        channels.saveChannels(Arrays.asList(channel.setName("Help")));
        assertEquals("Help", channels.getChannel("1").getName());
        assertEquals(1, channels.getVisibleChannelCount());

        Conversation conversation = new Conversation();
        conversation.setConversationId(7);
        conversation.setChannelId("1");
        ConversationDao conversations = new ConversationDao(app);
        conversations.saveConversations(Arrays.asList(conversation));
        conversations.saveConversations(Arrays.asList(conversation));
        assertEquals(7, conversations.getConversationByChannelId("1").getConversationId());
    }

    @Test
    public void aChannelWithoutIconOrAConversationWithoutChannelLeavesNoTransactionOpen() throws Exception {
        try {
            // A channel without an icon URL and a conversation without a channel may throw
            // IllegalArgumentException, which is accepted. Either way, the shared writable
            // database must not be left inside a transaction.
            new ChannelDao(app).saveChannels(Arrays.asList(new Channel().setId("1").setName("Support").setChannelType("CHAT")));
        } catch (IllegalArgumentException expected) {
        }
        Field db = BaseDao.class.getDeclaredField("writableDatabase");
        db.setAccessible(true);
        assertFalse(((SQLiteDatabase) db.get(null)).inTransaction());
        try {
            new ConversationDao(app).saveConversations(Arrays.asList(new Conversation()));
        } catch (IllegalArgumentException expected) {
        }
        assertFalse(((SQLiteDatabase) db.get(null)).inTransaction());
    }

    @Test
    public void channelsWithoutMessagesKeepTheirPositionOrderWhenSorted() {
        ChannelDao channels = new ChannelDao(app);
        // Neither channel has messages, so sorting must fall back to position, which puts channel
        // 1 first.
        channels.saveChannels(Arrays.asList(
                new Channel().setId("1").setName("Support").setPosition(1).setChannelType("CHAT").setIconUrl(""),
                new Channel().setId("2").setName("Sales").setPosition(2).setChannelType("CHAT").setIconUrl("")));
        assertEquals("1", channels.getSortedChannels().get(0).getId());
    }

    @Test
    public void aNewIdWrittenToTheIdFileReplacesTheOldOne() {
        // Storage permissions and a mounted external state are needed before the id file can be
        // written. The second write must replace the first id.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HotlineUserIdFile.writeIdToFile(app, "old-id");
        HotlineUserIdFile.writeIdToFile(app, "new-id");
        assertEquals("new-id", HotlineUserIdFile.getUserId(app));
    }
}
