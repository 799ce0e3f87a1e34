package com.symedor.gpsmapcamera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;

import java.util.function.BooleanSupplier;

import app.dialogs.AppConstants;
import standin.StandInServer;

/** Points the app's service settings at the stand-in server and waits for async answers. */
public final class TestSupport {
    private static String baseUrl;

    private TestSupport() {
    }

    public static synchronized String startServer() throws Exception {
        if (baseUrl == null) {
            baseUrl = StandInServer.start(0);
        }
        AppConstants.mapsApiBaseUrl = baseUrl;
        AppConstants.consentBaseUrl = baseUrl;
        AppConstants.adBaseUrl = baseUrl;
        AppConstants.storeBaseUrl = baseUrl;
        OpenWeatherMapHelper.baseUrl = baseUrl;
        return baseUrl;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
