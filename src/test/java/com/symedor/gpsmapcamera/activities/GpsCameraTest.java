package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.GoogleMap;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.otaliastudios.cameraview.*;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.function.Function;

import app.dialogs.AppConstants;
import app.dialogs.AppUtils;

/** The GPS camera, overlay settings as the camera applies them, weather, and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GpsCameraTest.GeocoderAnswer.class)
public class GpsCameraTest {
    private static final String ADDRESS = "Place de l'Hôtel de Ville, 75004 Paris";
    private Application app;
    private AppPref pref;

    /** The phone's geocoding service (ShadowGeocoder answers per instance; the app makes its own). */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, ADDRESS);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        pref = AppPref.getInstance(app);
        pref.clear();
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fixAt("48.8566", "2.3522");
    }

    /** The last fix, as MainActivity stores it before opening the camera. */
    private void fixAt(String lat, String lon) {
        pref.setValue("LATITUDE", lat);
        pref.setValue("LONGITUDE", lon);
    }

    /** MainActivity's Camera card opens the camera; waits for its map when the layout shows one. */
    private CameraImageActivity openCamera() throws Exception {
        CameraImageActivity camera = Robolectric.buildActivity(CameraImageActivity.class, new Intent(app, CameraImageActivity.class)).setup().get();
        TestSupport.waitUntil(() -> !camera.showMap || camera.marker != null);
        return camera;
    }

    private Bitmap capture(CameraImageActivity camera) throws Exception {
        TestSupport.tap(camera.ivCapture);
        TestSupport.waitUntil(() -> camera.rlCreatedImageView.getVisibility() == View.VISIBLE);
        return ((BitmapDrawable) camera.ivCaptureImg.getDrawable()).getBitmap();
    }

    private Bitmap mapOf(CameraImageActivity camera) {
        return AppUtils.viewToBitmap(camera.getSupportFragmentManager().findFragmentById(R.id.mapView).getView());
    }

    /** Opens the settings from the camera's button, picks a choice, and hands the result back. */
    private void choose(CameraImageActivity camera, Function<InformationSettingActivity, View> choice) throws Exception {
        TestSupport.tap(camera.ivCameraSetting);
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(26, request.requestCode);
        InformationSettingActivity settings = Robolectric.buildActivity(InformationSettingActivity.class, request.intent).setup().get();
        TestSupport.tap(choice.apply(settings));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        TestSupport.waitUntil(() -> !camera.showMap || camera.map != null);
    }

    /** Capture shows the stamped upright photo; discard, capture again; Save writes a JPEG with the fix and date in EXIF. */
    @Test
    public void captureSaveWritesGeotaggedJpeg() throws Exception {
        CameraImageActivity camera = openCamera();
        assertEquals(ADDRESS, camera.tvCurrentAddress.getText().toString());
        Bitmap shown = capture(camera);
        assertEquals(camera.rlMain.getWidth() + "x" + camera.rlMain.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        // the photo upright as the preview shows it (sky on top, ground below), the overlay darkening
        // the bottom, the map's snapshot at its 110 px container's place and size (bottom-left)
        assertTrue(Color.blue(shown.getPixel(20, 40)) > 150 && Color.blue(shown.getPixel(20, 320)) < 150);
        assertTrue(Color.blue(shown.getPixel(300, 466)) < 150);
        int mapColor = mapOf(camera).getPixel(0, 0);
        assertEquals(mapColor, shown.getPixel(0, 360));
        assertEquals(mapColor, shown.getPixel(109, 469));
        assertNotEquals(mapColor, shown.getPixel(0, 358));
        assertNotEquals(mapColor, shown.getPixel(111, 469));

        TestSupport.tap(camera.findViewById(R.id.ivDiscard));
        assertEquals(View.VISIBLE, camera.rlCameraView.getVisibility());
        capture(camera);
        TestSupport.tap(camera.findViewById(R.id.ivSave));

        File[] saved = new File(AppConstants.appImageDirectory).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("gpsMapCam_\\d+\\.jpg"));
        ExifInterface exif = new ExifInterface(saved[0].getPath());
        Location location = AppUtils.readExifLocation(exif);
        assertArrayEquals(new double[]{48.8566, 2.3522}, new double[]{location.getLatitude(), location.getLongitude()}, 1e-5);
        assertNotEquals(-1, exif.getDateTime());
        assertEquals(Collections.singletonList(".activities.CreatedImagePreviewActivity"), TestSupport.startedScreens(camera));
        assertTrue(camera.isFinishing());
    }

    /** Offline, capture shows the internet dialog and takes no picture. */
    @Test
    public void offlineCaptureShowsInternetDialog() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CameraImageActivity camera = openCamera();
        TestSupport.tap(camera.ivCapture);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        assertEquals(View.GONE, camera.rlCreatedImageView.getVisibility());
        assertEquals(View.VISIBLE, camera.ivCapture.getVisibility());
    }

    /** Description, rounded metric temperature and icon of the fix's weather; a failure keeps them. */
    @Test
    public void weatherFillsOverlayAndFailureKeepsIt() throws Exception {
        fixAt("40.7143", "-74.006"); // New York, 297.6 K
        ActivityController<CameraImageActivity> controller = Robolectric.buildActivity(CameraImageActivity.class, new Intent(app, CameraImageActivity.class)).setup();
        CameraImageActivity camera = controller.get();
        TestSupport.waitUntil(() -> camera.ivWeather.getDrawable() != null);
        assertEquals("clear sky", camera.tvWeather.getText().toString());
        assertEquals("24.0 \u00b0C", camera.tvTemperature.getText().toString());

        String serviceUrl = OpenWeatherMapHelper.baseUrl;
        OpenWeatherMapHelper.baseUrl = serviceUrl + "down/";
        long clocks = clockThreads();
        try {
            controller.pause().resume();
            TestSupport.waitUntil(() -> false, 1500);
        } finally {
            OpenWeatherMapHelper.baseUrl = serviceUrl;
        }
        assertEquals("clear sky", camera.tvWeather.getText().toString());
        assertEquals("24.0 \u00b0C", camera.tvTemperature.getText().toString());
        assertEquals(clocks, clockThreads()); // the paused screen's clock stopped, the resumed one ticks
    }

    /** The camera screens' date clocks that are running. */
    private static long clockThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getEnclosingClass() == CameraImageActivity.class).count();
    }

    /** Each choice from the camera's settings (marker, layout, map type) and each gallery layout is stored and applied. */
    @Test
    public void settingsChoicesAreStoredAndApplied() throws Exception {
        CameraImageActivity camera = openCamera();
        choose(camera, s -> s.rvMarker.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivMarker));
        Bitmap map = mapOf(camera);
        // the one pin, yellow, 40 px, its tip at the map's centre
        assertEquals(Color.rgb(253, 216, 53), map.getPixel(map.getWidth() / 2, map.getHeight() / 2 - 15));

        Object[][] layouts = {{R.id.llMaw, "VVVG", true}, {R.id.llMa, "VVGG", true}, {R.id.llAw, "GVVG", false},
                {R.id.llAddress, "GVGG", false}, {R.id.llMap, "GGGV", true}};
        for (Object[] layout : layouts) {
            choose(camera, s -> s.findViewById((int) layout[0]));
            String seen = "";
            for (View v : new View[]{camera.rlMapView, camera.rlAddress, camera.llWeatherInfo, camera.rlFullMap})
                seen += v.getVisibility() == View.VISIBLE ? "V" : "G";
            assertEquals(layout[1] + " " + layout[2], seen + " " + camera.showMap);
        }
        int[][] types = {{R.id.rlNormal, GoogleMap.MAP_TYPE_NORMAL}, {R.id.rlTerrain, GoogleMap.MAP_TYPE_TERRAIN},
                {R.id.rlSatellite, GoogleMap.MAP_TYPE_SATELLITE}, {R.id.rlNone, GoogleMap.MAP_TYPE_NONE}};
        for (int[] type : types) {
            choose(camera, s -> s.findViewById(type[0]));
            assertEquals(type[1], camera.map.getMapType());
        }
        Object[][] gallery = {{R.id.llMaG, "Ma"}, {R.id.llAddressG, "A"}, {R.id.llMapG, "M"}};
        for (Object[] choice : gallery) { // as GalleryImageActivity opens the settings
            InformationSettingActivity settings = Robolectric.buildActivity(InformationSettingActivity.class,
                    new Intent(app, InformationSettingActivity.class).putExtra(AppConstants.isGalleryExtra, true)).setup().get();
            assertEquals(View.GONE, settings.llCamSetting.getVisibility());
            TestSupport.tap(settings.findViewById((int) choice[0]));
            assertEquals(choice[1], pref.getValue("SELECTED_LAYOUT_GALLERY", ""));
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        }
    }

    /** Flash cycles OFF, ON, AUTO; the front camera hides it and its capture is upright (no-map layout). */
    @Test
    public void flashCyclesAndFrontCaptureIsUpright() throws Exception {
        pref.setValue("SELECTED_LAYOUT", "A");
        CameraImageActivity camera = openCamera();
        for (Flash expected : new Flash[]{Flash.ON, Flash.AUTO, Flash.OFF}) {
            TestSupport.tap(camera.ivFlash);
            assertEquals(expected, camera.camView.getFlash());
        }
        TestSupport.tap(camera.ivSwitchCam);
        assertEquals(Facing.FRONT, camera.camView.getFacing());
        assertEquals(View.GONE, camera.ivFlash.getVisibility());
        Bitmap shown = capture(camera);
        // upright as the preview shows it: the wall (light) on top, the floor (dark) below
        assertTrue(Color.red(shown.getPixel(20, 40)) > 180 && Color.red(shown.getPixel(20, 320)) < 180);
        TestSupport.tap(camera.ivSwitchCam);
        assertEquals(View.VISIBLE, camera.ivFlash.getVisibility());
    }

    /** Cover scaling fills the screen and crops the photo's centre. */
    @Test
    public void coverScalingCropsTheCentre() {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        photo.setPixels(new int[320 * 480], 0, 320, 320, 0, 320, 480); // right half transparent
        Bitmap cover = AppUtils.scaleBitmapCover(photo, 320, 470);
        assertEquals("320x470 " + Color.RED + " 0", cover.getWidth() + "x" + cover.getHeight() + " " + cover.getPixel(150, 235) + " " + cover.getPixel(170, 235));
    }
}
