/*
 * Runs inside Robolectric with native graphics so that views really render. launch starts the
 * server from TestSupport and builds the activity named by the launch intent. It then asks
 * nextScreen which in-app intent that screen starts, building each one in turn. The loop ends when
 * a screen opens nothing in the app's own package within its time budget, and the final screen's
 * decor view is drawn to a PNG.
 */
package com.symedor.gpsmapcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the stand-in server, launches the app's LAUNCHER activity
 * as a phone's launcher does, allows the permission prompt, prints each screen it reaches and
 * writes a PNG of the last one to target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in server: " + TestSupport.startServer());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // setup runs create, start, postCreate, resume and visible, so the screen's click
            // wiring and views exist before nextScreen inspects it.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = nextScreen(screen);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen drawn to " + png.getAbsolutePath());
    }

    /** Lets the screen run for up to 30 s, allowing any permission prompt; returns what it opens. */
    private static Intent nextScreen(Activity screen) throws Exception {
        print(screen);
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.PermissionsRequest answered = null;
        // 60 rounds of 500 ms of main-looper time make the 30 s budget. The looper clock is
        // virtual, so the budget passes faster than wall time.
        for (int i = 0; i < 60; i++) {
            TestSupport.waitUntil(() -> false, 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Comparing by identity answers each distinct request once, although
            // getLastRequestedPermission keeps returning it on later rounds.
            if (request != null && request != answered) {
                answered = request;
                System.out.println("  permission prompt: Allow");
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
                // A zero-filled array means PERMISSION_GRANTED for every entry, matching the grant
                // just made on the shadow application.
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            Intent next;
            // Drains the started intents in order and skips implicit ones or ones aimed at other
            // packages. The first intent for this app ends the wait.
            while ((next = shadow.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                    return next;
                }
            }
        }
        // Null ends the loop in launch, which makes this screen the one that is drawn.
        return null;
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped with its whole subtree, so only visible text is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
