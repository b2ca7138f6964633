package com.ralrolor.hotline.activity;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.HotlineConfig;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.data.BaseDao;
import com.ralrolor.hotline.service.handler.InitializeHandler;
import com.ralrolor.hotline.service.handler.RegisterUserActivityHandler;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.solberix.stubserver.StubServers;
import com.solberix.stubserver.SupportServer;
import com.tordemex.konotor.common.SdkInitializer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh SDK, set up against the support server stand-in, with requests run in place. Loaders and
 * image tasks run on background threads, so waitUntil lets them finish.
 */
abstract class ScreenTestBase {

    static final String APP = "app-1";

    Application app;
    HotlineSettings settings;

    @Before
    public void setUpSdk() throws Exception {
        StubServers.start();
        SupportServer.reset();
        setStatic(HotlineSettings.class, "instance", null);
        setStatic(Hotline.class, "instance", null);
        setStatic(BaseDao.class, "writableDatabase", null);
        setStatic(RegisterUserActivityHandler.class, "activityRegistered", false);
        setStatic(SdkInitializer.class, "alarmScheduled", new AtomicBoolean(false));
        InitializeHandler.initialized.set(false);
        MessageServiceHelper.setExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, "com.google.android.c2dm.permission.RECEIVE");
        settings = HotlineSettings.getInstance(app);
        Hotline.getInstance(app).init(new HotlineConfig(APP, "key-1"));
    }

    /**
     * Marks a message sync long done, so the next fetch runs at once (fetches run at most every
     * 10 s) and is not a first sync (which stores everything as read).
     */
    void syncedLongAgo() {
        app.getSharedPreferences("com.ralrolor.hotline.prefs", 0).edit().putString("messages_last_fetched", "1").commit();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
