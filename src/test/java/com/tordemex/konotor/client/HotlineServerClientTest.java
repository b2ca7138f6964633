/*
 * Robolectric tests that drive HotlineServerClient and UploadMessageHandler against SupportServer,
 * then read back what the server recorded. setUp starts every test from scratch: it starts the
 * servers, resets SupportServer and clears two static fields by reflection, so settings and the
 * database are rebuilt for the new application. It then points settings at the server with app id
 * app1 and key key1 before building the client. Tests create users through createUser and check
 * both the client's return values and SupportServer's records.
 */
package com.tordemex.konotor.client;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.data.BaseDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.handler.UploadMessageHandler;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.UploadMessageRequest;
import com.solberix.stubserver.StubServers;
import com.solberix.stubserver.SupportServer;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The chat client's calls against the support server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotlineServerClientTest {

    private Context context;
    private HotlineSettings settings;
    /**
     * Built last in setUp, after settings already hold the domain, app id and key.
     */
    private HotlineServerClient client;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Later assertions expect absent users and exactly one message, so each test relies on the
        // server starting without earlier tests' data.
        SupportServer.reset();
        // process-wide state that a new Robolectric application must not inherit
        setStatic(HotlineSettings.class, "instance", null);
        setStatic(BaseDao.class, "writableDatabase", null);
        context = RuntimeEnvironment.getApplication();
        // With the static instance cleared, this builds settings for the current test's
        // application.
        settings = HotlineSettings.getInstance(context);
        // The server's address comes from the system property named by StubServers.HOTLINE.
        settings.setDomain(System.getProperty(StubServers.HOTLINE));
        settings.setAppId("app1");
        settings.setAppKey("key1");
        client = new HotlineServerClient(context);
    }

    /**
     * Writes a possibly private static field; the null receiver is what Field.set takes for a
     * static field, and a wrong name throws NoSuchFieldException.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Every user gets the same name and email and an empty meta map, under app id app1 as
     * configured in setUp.
     */
    private User createUser(String alias) {
        CreateUserRequest request = new CreateUserRequest();
        request.setUser(new User.Builder().alias(alias).name("Ann").email("ann@example.com")
                .meta(new HashMap<String, String>()).build());
        return client.createUser(request, "app1");
    }

    /**
     * All test messages go to channel 1, the channel the tests later query.
     */
    private Message textMessage(String alias, String text) {
        Message message = new Message();
        message.setAlias(alias);
        message.setChannelId("1");
        message.setMessageType(1);
        message.setText(text);
        return message;
    }

    @Test
    public void createUserStoresTheUserOnceAndRejectsABadKey() {
        User created = createUser("local-1");
        assertEquals("local-1", created.getAlias());
        assertEquals("ann@example.com", SupportServer.user("app1", "local-1").get("email").getAsString());

        // the same alias again: 304, the request's own user comes back
        CreateUserRequest again = new CreateUserRequest();
        User mine = new User.Builder().alias("local-1").build();
        again.setUser(mine);
        assertSame(mine, client.createUser(again, "app1"));

        // With an empty key the server answers 401, which the client turns into a ServerException
        // whose message starts with the status.
        settings.setAppKey("");
        try {
            createUser("local-2");
            fail("a 401 must throw");
        } catch (ServerException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("sc: 401"));
        }
        // The rejected request must leave no user behind on the server.
        assertNull(SupportServer.user("app1", "local-2"));
    }

    @Test
    public void aMessageSentThroughTheUploadHandlerKeepsTheServersTimeAndIsMarkedSent() throws Exception {
        createUser("u1");
        settings.setUserAlias("u1");
        // The upload handler is given these settings below, so they must already name u1 as a
        // created user.
        settings.markUserCreated();
        Message local = textMessage("u1_1", "Where is my order?");
        local.setMessageUserAlias("u1");
        // A local time of 5 ms, which the final checks expect to be replaced by the server's
        // createdMillis.
        local.setCreatedMillis(5);
        DataStore store = new DataStore(context);
        store.saveMessage(local);
        // Arbitrary bytes, a zero among them, compared byte for byte after the upload round trip.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, 1, 2};
        Conversation conversation = new Conversation.Builder().conversationHostUserAlias("u1")
                .messages(new ArrayList<Message>(Collections.singletonList(local))).build();
        UploadMessageHandler handler = new UploadMessageHandler();
        handler.setContext(context);
        handler.setPrefs(settings);

        GenericSvcResponse response = (GenericSvcResponse) handler.handle(new UploadMessageRequest()
                .setConversation(conversation).setPicInputStream(new ByteArrayInputStream(picture)));

        assertTrue(response.isSuccess());
        List<JsonObject> onServer = SupportServer.messages("app1", "u1", "1");
        assertEquals(1, onServer.size());
        assertEquals("Where is my order?", onServer.get(0).get("text").getAsString());
        InputStream in = CommonUtils.openUrlStream(onServer.get(0).get("picUrl").getAsString());
        // The \A delimiter makes Scanner return the whole stream as one token, and ISO-8859-1 maps
        // each byte to one char and back, so every byte value survives.
        assertArrayEquals(picture, new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next().getBytes("ISO-8859-1"));
        List<Message> stored = store.getMessages("1");
        assertEquals(1, stored.size());
        assertEquals(onServer.get(0).get("createdMillis").getAsLong(), stored.get(0).getCreatedMillis());
        // The test treats upload state 1 as sent.
        assertEquals(1, stored.get(0).getUploadState());
    }

    @Test
    public void fetchConversationsReturnsMessagesAfterTheGivenTime() {
        createUser("u2");
        client.createMessage(new MessageRequestBuilder().withAppId("app1").withUserAlias("u2")
                .withMessage(textMessage("u2_1", "Hello")).build());
        // The reply's server time becomes the cutoff for the fetches below.
        long reply = SupportServer.agentReply("app1", "u2", "1", "Hi, how can we help?").get("createdMillis").getAsLong();

        // A null cutoff returns everything: the user's Hello and the agent's reply.
        List<Conversation> all = client.fetchConversations("app1", "u2", null).getConversations();
        assertEquals(1, all.size());
        assertEquals("1", all.get(0).getChannelId());
        assertEquals(2, all.get(0).getMessages().size());

        // With reply at, say, 1000, a cutoff of 999 returns only the reply, so the first message
        // is the agent's.
        Message agent = client.fetchConversations("app1", "u2", String.valueOf(reply - 1))
                .getConversations().get(0).getMessages().get(0);
        assertEquals("Hi, how can we help?", agent.getText());
        assertTrue(agent.isAgentMessage());
        // A cutoff equal to the reply's time returns no conversation, so only strictly later
        // messages count.
        assertEquals(0, client.fetchConversations("app1", "u2", String.valueOf(reply)).getConversations().size());
    }

    @Test
    public void userReportsReachTheServerAndActivityFailsLoudly() {
        try {
            client.registerActivity("app1", "nobody");
            fail("an unknown user's activity must throw, so it is backlogged");
        } catch (ServerException expected) {
        }
        createUser("u3");
        assertTrue(client.registerActivity("app1", "u3"));
        // This call returns the HTTP status rather than a boolean.
        assertEquals(200, client.updateClientVersion("app1", "u3"));
        assertTrue(client.registerWithServer("app1", "u3", "token-9"));

        // The server stores the SDK version code as a string.
        assertEquals(String.valueOf(Hotline.getSDKVersionCode()), SupportServer.reports("app1", "u3").get("clientVersion"));
        assertEquals("token-9", SupportServer.reports("app1", "u3").get("deviceToken"));
        assertTrue(SupportServer.reports("app1", "u3").containsKey("activity"));
    }
}
