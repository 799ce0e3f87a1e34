/*
 * Robolectric tests follow the near-by flow from the home card through the category tiles, the
 * places list, with or without the compass camera, and the place details. setUp starts
 * TestSupport's server, stores a Paris location in preferences and in the shadow LocationManager,
 * grants permissions and resets a static sensor flag. Tests build each screen from the intent the
 * previous one started and wait for its loading panel to hide before reading rows. Some tests
 * change process-wide statics (the maps base URL, the cached Retrofit, the default Locale) and
 * restore them in finally, so later tests see the original values.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;


import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.retrofit.RetrofitProvider;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.dialogs.AppConstants;

/** Near by and place details around a fix in Paris, answered by the places stand-in service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearByPlacesTest {
    private Application app;
    private LocationManager locations;
    private SensorManager sensors;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AppPref.getInstance(app).clear();
        AppPref.getInstance(app).setValue(AppPref.ADS_CONSENT_SET_KEY, true); // settled at the splash
        // The stored location is kept as strings under LATITUDE and LONGITUDE; the last test
        // overwrites it with New York.
        AppPref.getInstance(app).setValue("LATITUDE", Double.toString(48.8566));
        AppPref.getInstance(app).setValue("LONGITUDE", Double.toString(2.3522));
        // Every permission the flow asks for is granted up front, so no permission prompt
        // interrupts a screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setTime(System.currentTimeMillis());
        // The shadow delivers this location for GPS; its time is set to now.
        shadowOf(locations).simulateLocation(fix);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // sensorRegistered is static and would carry over from an earlier test otherwise.
        NearByPlacesCameraActivity.sensorRegistered = false; // as in a freshly started app
    }

    /** The text of view id in each laid-out row, "-" where it is hidden. */
    private static List<String> rows(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Three outcomes: "-" when hidden, the text for a TextView, "+" for any other visible
            // view, so a rating-bar column reads "+" or "-".
            texts.add(view.getVisibility() != View.VISIBLE ? "-" : view instanceof TextView ? ((TextView) view).getText().toString() : "+");
        }
        return texts;
    }

    /** The places screen as a category tile opens it, once its answer is in. */
    private ActivityController<NearByPlacesCameraActivity> placesScreen(Intent intent) throws Exception {
        // setup runs create through resume; checking after the wait fails the test here if loading
        // is still shown.
        ActivityController<NearByPlacesCameraActivity> controller = Robolectric.buildActivity(NearByPlacesCameraActivity.class, intent).setup();
        TestSupport.waitUntil(() -> controller.get().rlLoading.getVisibility() == View.GONE);
        assertEquals(View.GONE, controller.get().rlLoading.getVisibility());
        return controller;
    }

    private ActivityController<NearByPlacesCameraActivity> placesScreen(String keyword) throws Exception {
        // The keyword goes under itemNameExtra, the same extra a category tile sets.
        return placesScreen(new Intent(app, NearByPlacesCameraActivity.class).putExtra(AppConstants.itemNameExtra, keyword));
    }

    /** Taps a row of the plain list and opens the details screen it starts. */
    private NearByDirectionActivity details(NearByPlacesCameraActivity places, int row) throws Exception {
        // The click's started intent builds the details screen, which is read only after its
        // loading panel hides.
        places.rvNearByPlaces.getChildAt(row).performClick();
        NearByDirectionActivity details = Robolectric.buildActivity(NearByDirectionActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> details.rlLoading.getVisibility() == View.GONE);
        return details;
    }

    /** Without an orientation sensor: Near by card, restaurant tile, every place nearest first, a place opens its details. */
    @Test
    public void nearByCardListsRestaurantsAndOpensOne() throws Exception {
        // With registration failing, NearByActivity shows the sensor dialog; tvDont then tvOk
        // store "don't show again".
        shadowOf(sensors).setForceListenersToFail(true); // registering fails as on a phone without the sensor
        TestSupport.startWorkManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.cvNearBy.performClick();
        Intent toNearBy = shadowOf(main).getNextStartedActivity();
        NearByActivity nearBy = Robolectric.buildActivity(NearByActivity.class, toNearBy).setup().get();
        Dialog sensorDialog = ShadowDialog.getLatestDialog();
        sensorDialog.findViewById(R.id.tvDont).performClick();
        sensorDialog.findViewById(R.id.tvOk).performClick();
        nearBy.findViewById(R.id.llRestaurant).performClick();

        NearByPlacesCameraActivity places = placesScreen(shadowOf(nearBy).getNextStartedActivity()).get();
        // Without the sensor the camera panel stays hidden and only the plain list is shown.
        assertEquals(View.GONE, places.rlCam.getVisibility());
        assertEquals(Arrays.asList("Le Jardin Bleu", "Le Zinc Rouge", "Chez Marcelin", "La Table Ronde"), rows(places.rvNearByPlaces, R.id.tvPlaceName));
        // Under 1 km a distance reads in meters, past it in km with two decimals: 1240 m reads
        // "1.24 km".
        assertEquals(Arrays.asList("370 meter", "760 meter", "870 meter", "1.24 km"), rows(places.rvNearByPlaces, R.id.tvDistance));
        // Only the first and last places show a rating bar; the middle two have none.
        assertEquals(Arrays.asList("+", "-", "-", "+"), rows(places.rvNearByPlaces, R.id.ratingBar));
        places.rvNearByPlaces.getChildAt(1).performClick();
        // Row 1 is Le Zinc Rouge; the started intent carries the service's value for it under
        // addressExtra.
        assertEquals("standin-place-09", shadowOf(places).getNextStartedActivity().getStringExtra(AppConstants.addressExtra));

        // "Don't show again" was stored: the next visit shows no sensor dialog.
        Robolectric.buildActivity(NearByActivity.class, toNearBy).setup();
        assertSame(sensorDialog, ShadowDialog.getLatestDialog());
    }

    /** With an orientation sensor: each quarter of the azimuth filters the camera's list; intro once; capture. */
    @Test
    public void compassFiltersPlacesAndCaptureSavesStampedPhoto() throws Exception {
        // Adding an orientation sensor lets registration succeed, so the camera panel shows and
        // the intro video starts.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        NearByPlacesCameraActivity places = placesScreen("restaurant").get();
        assertEquals(View.VISIBLE, places.rlCam.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(places.videoView).getCurrentVideoState());

        List<List<String>> seen = new ArrayList<>();
        // One azimuth per quarter, with 225 sent twice; each event rebuilds rvNearBy to the places
        // lying in that quarter.
        for (float azimuth : new float[]{45, 135, 225, 225, 315}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{azimuth, 0, 0}).build());
            seen.add(rows(places.rvNearBy, R.id.tvPlaceName));
        }
        assertEquals(Arrays.asList(Collections.singletonList("Chez Marcelin"), Arrays.asList("Le Jardin Bleu", "La Table Ronde"),
                Collections.emptyList(), Collections.emptyList(), Collections.singletonList("Le Zinc Rouge")), seen);
        // After 315 the single row is Le Zinc Rouge, unrated, and its star text is empty though a
        // recycled row showed a rating before.
        assertEquals(Collections.singletonList(""), rows(places.rvNearBy, R.id.tvStar)); // unrated, in a row that showed a rating
        // The empty 225 quarter came twice yet only one toast was shown.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_place_found), ShadowToast.getTextOfLatestToast());
        // A tap on a row of the compass list opens its place once the finger lifts, not on touching down.
        View row = places.rvNearBy.getChildAt(0);
        // Down at 0 ms and up at 50 ms on the same point; only the up starts the activity.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(shadowOf(places).peekNextStartedActivity());
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("standin-place-09", shadowOf(places).getNextStartedActivity().getStringExtra(AppConstants.addressExtra));

        // tvGotIt hides the intro and a newly opened screen keeps it hidden, so the choice is
        // stored.
        places.tvGotIt.performClick();
        assertEquals(View.GONE, places.rlVideo.getVisibility());
        assertEquals(View.GONE, placesScreen("restaurant").get().rlVideo.getVisibility());

        // The capture runs asynchronously, so the test waits for the preview to start; the saved
        // file's EXIF holds the Paris location and the places screen finishes.
        places.ivCapture.performClick();
        TestSupport.waitUntil(() -> shadowOf(places).peekNextStartedActivity() != null);
        Intent preview = shadowOf(places).getNextStartedActivity();
        assertEquals(CreatedImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        double[] latLong = new ExifInterface(preview.getStringExtra(AppConstants.imagePathExtra)).getLatLong();
        assertEquals(48.8566, latLong[0], 1e-4);
        assertEquals(2.3522, latLong[1], 1e-4);
        assertTrue(places.isFinishing());

        // The near-by screen holds the orientation sensor while it is open, and lets it go when it closes.
        ActivityController<NearByActivity> nearBy = Robolectric.buildActivity(NearByActivity.class).setup();
        assertTrue(shadowOf(sensors).hasListener(nearBy.get()));
        assertFalse(shadowOf(sensors).hasListener(nearBy.destroy().get()));
    }

    /** The tapped place's name, address, rating and stars, phone, distance and a marker titled with the address; a failing service shows nothing. */
    @Test
    public void placeDetailsShowTheTappedPlace() throws Exception {
        shadowOf(sensors).setForceListenersToFail(true);
        ActivityController<NearByPlacesCameraActivity> list = placesScreen("restaurant");
        NearByPlacesCameraActivity places = list.get();
        // mapsApiBaseUrl is static; the "down/" path makes the details request answer 404, and
        // finally restores it for later requests and tests.
        String service = AppConstants.mapsApiBaseUrl;
        AppConstants.mapsApiBaseUrl = service + "down/"; // the details request answers HTTP 404
        try {
            places.rvNearByPlaces.getChildAt(0).performClick();
            NearByDirectionActivity failed = Robolectric.buildActivity(NearByDirectionActivity.class,
                    shadowOf(places).getNextStartedActivity()).setup().get();
            // The condition never holds, so this only gives the failing request its full limit of
            // 1500 to answer before the checks.
            TestSupport.waitUntil(() -> false, 1500);
            assertEquals("", failed.tvPlaceName.getText().toString());
            // After the failed request the name stays empty and the loading panel never hides.
            assertEquals(View.VISIBLE, failed.rlLoading.getVisibility());
        } finally {
            AppConstants.mapsApiBaseUrl = service;
        }

        // The list is paused and resumed before the next tap, as it is on return from a details
        // screen.
        list.pause().resume();
        NearByDirectionActivity details = details(places, 0);
        assertEquals("Le Jardin Bleu", details.tvPlaceName.getText().toString());
        assertEquals("5 Place des Glycines, 75004 Paris, France", details.tvAddress.getText().toString());
        assertEquals("4.4", details.tvStar.getText().toString());
        assertEquals(4.4f, details.ratingBar.getRating(), 0.05f);
        assertEquals("+33 1 40 00 10 05", details.tvContact.getText().toString());
        // Details write "Meter" with a capital, unlike the list's "meter".
        assertEquals("370 Meter", details.tvDistance.getText().toString());
        assertEquals("5 Place des Glycines, 75004 Paris, France", details.marker.getTitle());
        assertEquals(48.8578, details.marker.getPosition().latitude, 1e-9);
    }

    /** Rules: no rating reads 0.0, no phone hides the row, "Km" past 1 km, in a locale with a decimal comma too; GPS off asks for location instead. */
    @Test
    public void placeDetailsWithoutRatingOrPhoneAndBeyondOneKm() throws Exception {
        shadowOf(sensors).setForceListenersToFail(true);
        Locale locale = Locale.getDefault();
        // France uses a decimal comma, yet the list and details still read "1.24"; finally
        // restores the default for later tests.
        Locale.setDefault(Locale.FRANCE);
        ActivityController<NearByPlacesCameraActivity> list;
        try {
            list = placesScreen("restaurant");
            assertEquals(Arrays.asList("370 meter", "760 meter", "870 meter", "1.24 km"), rows(list.get().rvNearByPlaces, R.id.tvDistance));
            NearByDirectionActivity zinc = details(list.get(), 1);
            // A place without rating reads "0.0" with its star row still shown; without a phone
            // the contact row is hidden.
            assertEquals("0.0", zinc.tvStar.getText().toString());
            assertEquals(View.VISIBLE, zinc.rlStar.getVisibility());
            assertEquals(View.GONE, zinc.tvContact.getVisibility());
            assertEquals("760 Meter", zinc.tvDistance.getText().toString());

            list.pause().resume();
            assertEquals("1.24 Km", details(list.get(), 3).tvDistance.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }

        list.pause().resume();
        // With GPS and network providers off, a tap on a place starts nothing and shows the dialog
        // holding tvEnable.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        list.get().rvNearByPlaces.getChildAt(0).performClick();
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnable));
    }

    /** No place within reach of the stored fix (ZERO_RESULTS) or an HTTP error: the spinner goes, nothing is listed; offline a tile only warns. */
    @Test
    public void noPlacesNearTheFixServiceErrorAndOffline() throws Exception {
        // Near New York the service returns no places, so the list adapter stays empty.
        AppPref.getInstance(app).setValue("LATITUDE", Double.toString(40.7128));
        AppPref.getInstance(app).setValue("LONGITUDE", Double.toString(-74.006));
        NearByPlacesCameraActivity places = placesScreen("restaurant").get();
        assertEquals(0, places.rvNearByPlaces.getAdapter().getItemCount());

        // RetrofitProvider caches its instance in a static field; setting it to null makes the
        // next request build one with the changed base URL, and again in finally so later ones use
        // the restored URL.
        Field retrofit = RetrofitProvider.class.getDeclaredField("retrofit"); // built once per app run
        retrofit.setAccessible(true);
        String service = AppConstants.mapsApiBaseUrl;
        AppConstants.mapsApiBaseUrl = service + "down/"; // the text search answers HTTP 404
        retrofit.set(null, null);
        try {
            assertEquals(0, placesScreen("restaurant").get().rvNearByPlaces.getAdapter().getItemCount());
        } finally {
            AppConstants.mapsApiBaseUrl = service;
            retrofit.set(null, null);
        }

        // With no active network a bank tile tap starts nothing and shows the dialog holding
        // ivClose.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NearByActivity nearBy = Robolectric.buildActivity(NearByActivity.class, new Intent(app, NearByActivity.class)).setup().get();
        nearBy.findViewById(R.id.llBank).performClick();
        // Idling runs the click's queued work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nearBy).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
    }
}
