/*
 * Drives the splash screen from launch to the screen it opens next. launch() builds the splash as
 * the launcher would, waits for splashTimer, then moves the main looper four seconds ahead so the
 * timer's work has run, including the location request with code 1210. answer() plays the system's
 * reply to that request, and rationale() returns the explanation dialog after checking its
 * message. The tests cover a first launch that allows access, the deny and rationale loop, and how
 * the stored status, the purchase and the network choose the next screen. tearDown empties
 * BillingClient's static purchase list.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.*;
import static com.symedor.gpsmapcamera.TestSupport.*;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Fine, then coarse location, the pair the splash requests; the tests set the rationale flag
     * only on the fine one.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        startServer();
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        // Cleared so that every test starts as a first launch with nothing stored.
        pref.clear();
    }

    @After
    public void tearDown() {
        // BillingClient keeps purchases in a static list, so a purchase recorded by one test would
        // otherwise be reported in the next.
        BillingClient.setTestPurchase(null, 0);
    }

    /** Launches the splash as the launcher does and runs it until its timer (started at once or by consent) has finished. */
    private SplashActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The timer is created only after consent settles or right away, so the test waits for it
        // before advancing the clock.
        waitUntil(() -> splash.splashTimer != null);
        // idleFor runs every main looper task due within the next four seconds, which launch()
        // treats as the end of the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    private static void answer(SplashActivity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Each request the splash makes in these tests carries code 1210.
        assertEquals(1210, request.requestCode);
        // A grant is also recorded on the application so later permission checks by the activity
        // see it; a denial needs nothing recorded because nothing is granted at the start.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        // The array holds one result for each of the two requested permissions.
        splash.onRequestPermissionsResult(1210, request.requestedPermissions, new int[]{result, result});
    }

    private static Dialog rationale(SplashActivity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is identified by its message, location_access.
        assertEquals(splash.getString(R.string.location_access), ((TextView) dialog.findViewById(R.id.tvPermissionMsg)).getText().toString());
        return dialog;
    }

    /** Online, nothing stored: consent settles, the timer asks 1210, Allow opens StartActivity once. */
    @Test
    public void firstLaunchAllowedOpensStartScreenOnce() throws Exception {
        SplashActivity splash = launch();
        // tvAppVersion ends with the installed version name, 1.1.2.
        assertTrue(splash.tvAppVersion.getText().toString().endsWith("1.1.2"));
        answer(splash, PackageManager.PERMISSION_GRANTED);

        // A single entry shows StartActivity was started exactly once and nothing else was.
        assertEquals(singletonList(".activities.StartActivity"), startedScreens(splash));
        assertTrue(splash.isFinishing());
    }

    /**
     * Deny shows the rationale: its Allow asks again while the system shows a rationale, else opens
     * the app's settings (1210), whose return still denied shows it again; Skip proceeds.
     */
    @Test
    public void deniedShowsRationaleWhoseSkipProceeds() throws Exception {
        SplashActivity splash = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // While the system would show a rationale, Allow in the dialog asks again, which shows up
        // as a new request object.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        answer(splash, PackageManager.PERMISSION_DENIED);
        rationale(splash).findViewById(R.id.tvAllow).performClick();
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        // With the flag false, Allow opens the app details settings for result 1210 instead of
        // asking again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        answer(splash, PackageManager.PERMISSION_DENIED);
        rationale(splash).findViewById(R.id.tvAllow).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1210, settings.requestCode);
        // Coming back from settings with result code 0 while still denied starts nothing and
        // brings the rationale back, which the next rationale() call requires.
        shadowOf(splash).receiveResult(settings.intent, 0, null);
        assertEquals(emptyList(), startedScreens(splash));

        // Skip moves on to StartActivity even though access was denied.
        rationale(splash).findViewById(R.id.tvSkip).performClick();
        assertEquals(singletonList(".activities.StartActivity"), startedScreens(splash));
    }

    /**
     * With isStatusChanged stored: ads removed and paid opens MainActivity; a removal the store does
     * not confirm opens StartActivity; offline opens DemoActivity.
     */
    @Test
    public void nextScreenFollowsPurchaseAndNetwork() throws Exception {
        // Location is granted up front, so each launch goes straight to choosing the next screen
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        pref.setValue(AppPref.IS_STATUS_CHANGED, true);
        // The store reports remove_ads as paid and the stored flag agrees, which leads to
        // MainActivity.
        BillingClient.setTestPurchase("remove_ads", Purchase.PurchaseState.PURCHASED);
        pref.setValue(AppPref.REMOVE_ADS_KEY, true);
        assertEquals(singletonList(".activities.MainActivity"), startedScreens(launch()));

        // Preferences carry over between launches, so REMOVE_ADS_KEY is still true; with no
        // purchase reported, the launch opens StartActivity instead.
        BillingClient.setTestPurchase(null, 0);
        assertEquals(singletonList(".activities.StartActivity"), startedScreens(launch()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: with status changed still stored, the third launch opens
        // DemoActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(singletonList(".activities.DemoActivity"), startedScreens(launch()));
    }
}
