/*
 * Robolectric tests that drive the home screen the way a user would, by tapping its cards, drawer
 * rows and dialog buttons, and that check what it stores, which permissions it requests and which
 * screens it starts. setUp resets preferences and the static consent state and starts the local
 * server and work manager. Each test then opens MainActivity, through open() when it has to wait
 * for the consent and ads answers. Permission results and settings returns are delivered by
 * calling the activity's callbacks through Robolectric shadows. tearDown clears the static EEA
 * flags, which would otherwise carry over to later tests in the same JVM.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.*;
import static com.symedor.gpsmapcamera.TestSupport.*;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;


import com.google.ads.consent.ConsentInformation;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialogs.AppConstants;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order inside each array matters, because the tests compare requested permissions with
     * assertArrayEquals, which is order-sensitive.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Camera, then storage, then location: the exact order MainActivity must request when it asks
     * for everything.
     */
    private static final String[] ALL = {Manifest.permission.CAMERA, STORAGE[0], STORAGE[1], LOCATION[0], LOCATION[1]};
    /** card, request code, permissions asked without an orientation sensor, screen opened */
    private static final Object[][] CARDS = {
            {R.id.cvCamera, 27, ALL, ".activities.CameraImageActivity"},
            {R.id.cvGallery, 20, STORAGE, ".activities.GalleryActivity"},
            {R.id.cvMapView, 29, STORAGE, ".activities.YearWiseImagesActivity"},
            {R.id.cvNearBy, 28, LOCATION, ".activities.NearByActivity"},
            {R.id.cvAlbum, 30, STORAGE, ".activities.AlbumActivity"}};
    private Application app;
    private AppPref pref;
    /**
     * Kept so the tests can set the last-known fix and switch location on and off through its
     * shadow.
     */
    private LocationManager locations;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because open() waits for answers that only this
        // server provides.
        startServer();
        app = RuntimeEnvironment.getApplication();
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        pref = AppPref.getInstance(app);
        pref.clear();
        // The field is static and outlives each test. Without this reset, the waits on consent !=
        // null in the drawer tests would pass at once on a value left over from an earlier test.
        AppConstants.consent = null;
        startWorkManager();
    }

    @After
    public void tearDown() {
        // Both flags are static. Resetting them keeps the next test outside the EEA unless it opts
        // in.
        ConsentInformation.inEea = false;
        StandInServer.eeaUser = false;
    }

    /** Opens home with the intent StartActivity builds; waits for the consent and server-ads answers it asks for. */
    private ActivityController<MainActivity> open() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        File ads = new File(app.getApplicationInfo().dataDir, AppConstants.adDataFileName);
        // && binds tighter than ||, so the wait ends when ads are removed, or when consent is set
        // and either the ad data file exists or the user is in the EEA. For example, outside the
        // EEA and not ad-free, it waits for both the consent key and the file.
        waitUntil(() -> pref.getValue(AppPref.REMOVE_ADS_KEY, false)
                || pref.getValue(AppPref.ADS_CONSENT_SET_KEY, false) && (ads.exists() || ConsentInformation.inEea));
        return controller;
    }

    /**
     * Every requested permission gets the same result, so a partial grant cannot be expressed
     * here.
     */
    private static void answer(MainActivity main, ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Robolectric does not deliver this callback after requestPermissions, so the test calls
        // it directly with the request's own code and names.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static <T extends View> T dialogView(int id) {
        // Checked first, so a test fails clearly if no dialog is showing. The id lookup then tells
        // which dialog it is, and returns null if that dialog lacks the view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Opens the drawer and taps the item's row, as a user does. */
    private static void tapMenu(MainActivity main, int itemId) throws Exception {
        tap(main.ivNavigation);
        ArrayList<View> rows = new ArrayList<>();
        // Finds the TextView whose text is the item's title. rows.get(0) throws if the drawer has
        // no row with that title.
        main.navView.findViewsWithText(rows, main.navView.getMenu().findItem(itemId).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        // The title's parent is the row that handles the click, so tapping the text alone would
        // not select the item.
        tap((View) rows.get(0).getParent());
    }

    /** With permissions and location, resume stores the fix and each card opens its screen once. */
    @Test
    public void cardsOpenTheirScreenOnceAndStoreTheFix() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Only latitude is set; longitude stays 0.0. The later check is on the latitude string
        // "48.8584".
        fix.setLatitude(48.8584);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        assertEquals("48.8584", pref.getValue(AppPref.LATITUDE, ""));
        for (Object[] card : CARDS) {
            tap(main.findViewById((int) card[0]));
            // A second tap on the same card must not start a second screen: startedScreens must
            // still hold exactly one entry.
            tap(main.findViewById((int) card[0]));
            assertEquals(singletonList(card[3]), startedScreens(main));
            // Pauses and resumes between cards, as returning from the opened screen would.
            controller.pause().resume();
        }
    }

    /** Each card asks its permissions (code), a denial shows the dialog whose Allow asks again; then location off asks to enable it and the settings' return (code) opens the screen. */
    @Test
    public void cardsAskPermissionsThenLocationThenOpen() throws Exception {
        // Reporting a rationale for every permission makes a denial lead to the dialog with the
        // Allow button.
        for (String permission : ALL) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // With registration failing, the cards ask for the CARDS column; Near by asks for location
        // only.
        shadowOf(sensors).setForceListenersToFail(true); // registering fails as on a phone without the sensor
        shadowOf(locations).setLocationEnabled(false);
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        // Location is off, so resume stores no fix and the latitude keeps the empty default.
        assertEquals("", pref.getValue(AppPref.LATITUDE, ""));
        for (Object[] card : CARDS) {
            // Re-denied on every pass, because the previous card's permissions were granted.
            shadowOf(app).denyPermissions(ALL);
            tap(main.findViewById((int) card[0]));
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(card[1], request.requestCode);
            assertArrayEquals((String[]) card[2], request.requestedPermissions);
            answer(main, request, PackageManager.PERMISSION_DENIED);
            tap(dialogView(R.id.tvAllow));
            // Allow must issue a new request, not leave the denied one as the last.
            assertNotSame(request, shadowOf(main).getLastRequestedPermission());
            // Granted in the shadow application before answering, so the activity's own permission
            // check agrees with the result.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            answer(main, shadowOf(main).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);

            // Location is still off, so after the grant the activity shows the enable dialog
            // instead of the screen.
            tap(dialogView(R.id.tvEnable));
            ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
            // The settings request reuses the card's permission request code.
            assertEquals(card[1], settings.requestCode);
            assertEquals(emptyList(), startedScreens(main));
            shadowOf(locations).setLocationEnabled(true);
            // Result code 0 with no data still opens the card's screen, once location has been
            // enabled.
            shadowOf(main).receiveResult(settings.intent, 0, null);
            assertEquals(singletonList(card[3]), startedScreens(main));
            // Location is switched off again so that the next card also goes through the enable
            // dialog.
            shadowOf(locations).setLocationEnabled(false);
            controller.pause().resume();
        }
        // With an orientation sensor, Near by asks for camera, storage and location.
        shadowOf(sensors).setForceListenersToFail(false);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // The resume runs with the orientation sensor present, and Near by then requests all five
        // permissions in ALL's order.
        controller.pause().resume();
        shadowOf(app).denyPermissions(ALL);
        tap(main.cvNearBy);
        assertArrayEquals(ALL, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    /** In the EEA the first run shows the disclaimer, accepting stores it, and the drawer works there too. */
    @Test
    public void eeaFirstRunShowsDisclaimerAndTheDrawerWorks() throws Exception {
        ConsentInformation.inEea = true;
        MainActivity main = open().get();
        // Accepting the first-run disclaimer must store DECLAIMER as true.
        tap(dialogView(R.id.tvOk));
        assertTrue(pref.getValue(AppPref.DECLAIMER, false));
        tapMenu(main, R.id.rateUs);
        assertNotNull(dialogView(R.id.tvRateNow));
    }

    /** Each drawer item of a store install in the EEA does its work. */
    @Test
    public void drawerItemsDoTheirWork() throws Exception {
        pref.setValue(AppPref.IS_FROM_PLAY_STORE, true);
        pref.setValue(AppPref.EEA_USER_KEY, true);
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        // Set on the server as well as in preferences, so the consent the drawer fetches also
        // reports an EEA user.
        StandInServer.eeaUser = true;
        MainActivity main = open().get();

        tapMenu(main, R.id.privacyPolicy); // consent is fetched, then the policy opens
        // The policy screen starts only after consent arrives, so the next started activity is
        // read after this wait.
        waitUntil(() -> AppConstants.consent != null);
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(".activities.PrivacyPolicyActivity", policy.getComponent().getShortClassName());
        assertTrue(policy.getStringExtra("url").endsWith("/policy.html"));
        PrivacyPolicyActivity policyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        // The policy screen loads exactly the url passed in the intent extra.
        assertEquals(policy.getStringExtra("url"), shadowOf(policyScreen.wvAll).getLastLoadedUrl());

        tapMenu(main, R.id.licenceCredits);
        LicenseDetailActivity licences = Robolectric.buildActivity(LicenseDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/license/license.html", shadowOf(licences.wvAll).getLastLoadedUrl());
        // Opening the asset fails if license.html is not packaged; the stream is closed at once.
        licences.getAssets().open("license/license.html").close();

        tapMenu(main, R.id.rateUs);
        tap(dialogView(R.id.tvRateNow));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        tapMenu(main, R.id.checkUpdate);
        assertNotNull(dialogView(R.id.tvUpdateNow));
        tapMenu(main, R.id.shareApp);
        // The share action starts a chooser, and the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app_message)));
        tapMenu(main, R.id.buyAdFree);
        tap(dialogView(R.id.tvBuy));
        // Tapping Buy alone does not remove ads; the flag stays false.
        assertFalse(pref.getValue(AppPref.REMOVE_ADS_KEY, false));
        tapMenu(main, R.id.userConsent);
        assertNotNull(dialogView(R.id.tvPersonalized));
        tapMenu(main, R.id.disclaimer);
        assertNotNull(dialogView(R.id.tvDisclaimer));
    }

    /**
     * Started offline: the store's items hide, privacy policy shows the internet dialog; online, it
     * fetches consent and the policy screen opens. Back leaves, or opens ExitActivity with ads removed.
     */
    @Test
    public void drawerAndBackFollowStoreNetworkAndAds() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online after starting offline; null network info means
        // offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Built without open(), so nothing waits for the consent and ads answers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The store-only items stay hidden, because IS_FROM_PLAY_STORE was cleared in setUp.
        assertFalse(main.navView.getMenu().findItem(R.id.buyAdFree).isVisible());
        assertFalse(main.navView.getMenu().findItem(R.id.userConsent).isVisible());
        tapMenu(main, R.id.privacyPolicy);
        assertNotNull(dialogView(R.id.ivClose));
        shadowOf(network).setActiveNetworkInfo(online);
        tapMenu(main, R.id.privacyPolicy);
        waitUntil(() -> AppConstants.consent != null);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the policy screen reports its consent as no longer loading before going
        // back.
        waitUntil(() -> !policy.consentLoaded);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Without REMOVE_ADS_KEY, back finishes home and starts no screen.
        assertEquals(emptyList(), startedScreens(main));

        pref.setValue(AppPref.REMOVE_ADS_KEY, true);
        MainActivity adFree = open().get();
        adFree.onBackPressed();
        // With ads removed, back starts ExitActivity instead.
        assertEquals(singletonList(".activities.ExitActivity"), startedScreens(adFree));
    }
}
