/*
 * Each round builds the current activity type with the intent that started it, runs the main
 * looper until that activity starts another one or 20 s pass, then records its visible texts and a
 * PNG of its window. When the activity has a DrawerLayout with id dlsApp, the drawer is opened and
 * recorded a second time. The next round uses the started intent and the class named by its
 * component. The walk stops after six rounds, when nothing is started, or when the intent names no
 * component. collect and shot are the shared helpers for the text list and the image.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberix.stubserver.StubServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: a short host run, not a test with assertions. Starts the stub servers (unless -Dstubs=off), launches
 * StartActivity by the launcher intent, follows each activity it starts and, for each, prints its name and visible
 * texts and writes target/screens/NN-Activity.png. Run: mvn test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @BeforeClass
    public static void servers() throws Exception {
        // Any value of stubs other than "off", including none at all, starts the servers.
        if (!"off".equals(System.getProperty("stubs"))) StubServers.start();
    }

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solberix.apptuse", StartActivity.class.getName());
        Class<? extends Activity> type = StartActivity.class;
        for (int n = 1; type != null && n <= 6; n++) {
            // Each round's intent is the one the previous activity started, so its extras reach
            // the next screen.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                // idleFor moves the looper's clock on by 200 ms so delayed messages fire, and the
                // 100 ms wall sleep gives background threads time to post.
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next == null) Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("== " + n + " " + type.getSimpleName() + ": " + texts);
            shot(root, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
            View drawer = activity.findViewById(R.id.dlsApp);
            if (drawer instanceof DrawerLayout) {
                ((DrawerLayout) drawer).openDrawer(GravityCompat.START, false);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                texts.clear();
                collect(root, texts);
                System.out.println("== " + n + " " + type.getSimpleName() + " (drawer open): " + texts);
                shot(root, new File(dir, String.format("%02d-%s-drawer.png", n, type.getSimpleName())));
            }
            // Texts and screenshots are taken for the last activity too before the walk stops.
            if (next == null || next.getComponent() == null) break;
            intent = next;
            // asSubclass throws ClassCastException if the named class is not an Activity.
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    private static void collect(View v, List<String> out) {
        // A hidden view ends the descent, so texts inside hidden containers are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void shot(View root, File file) throws Exception {
        // createBitmap rejects zero sizes, so a root that was never laid out still yields a 1×1
        // image.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
