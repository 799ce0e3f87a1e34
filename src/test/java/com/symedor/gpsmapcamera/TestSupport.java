package com.symedor.gpsmapcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.dialogs.AppConstants;
import butterknife.internal.DebouncingOnClickListener;
import standin.StandInServer;

/** Points the app's service settings at the stand-in server and waits for async answers. */
public final class TestSupport {
    private static String baseUrl;

    private TestSupport() {
    }

    public static synchronized String startServer() throws Exception {
        // Retrofit hands its callbacks to the main thread only on Android's VM, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        if (baseUrl == null) {
            baseUrl = StandInServer.start(0);
        }
        AppConstants.mapsApiBaseUrl = baseUrl;
        AppConstants.consentBaseUrl = baseUrl;
        AppConstants.adBaseUrl = baseUrl;
        AppConstants.storeBaseUrl = baseUrl;
        OpenWeatherMapHelper.baseUrl = baseUrl;
        AppConstants.weatherIconBaseUrl = baseUrl;
        // As in a freshly started app: ButterKnife's click debounce is on again (a test that ended
        // right after a click dropped the looper's queued re-enable).
        enableClicks();
        return baseUrl;
    }

    /**
     * Creates the manifest's WorkManagerInitializer for this test's application, as a phone does at
     * start (Robolectric creates no manifest provider); WorkManager's instance of an earlier test goes.
     */
    public static void startWorkManager() throws Exception {
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.symedor.gpsmapcamera.workmanager-init");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 10000);
    }

    public static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user's tap, then the main looper runs. ButterKnife ignores taps until its static debounce
     * flag is re-enabled from the main looper; a tap comes after that, even when the re-enable
     * was dropped with an earlier test's looper.
     */
    public static void tap(View view) {
        enableClicks();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screens the activity started, in order, leaving out the system's permission prompt. */
    public static List<String> startedScreens(Activity activity) {
        List<String> screens = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) screens.add(0, intent.getComponent().getShortClassName());
        }
        return screens;
    }
}
