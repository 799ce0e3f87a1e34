package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.GoogleMap;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import app.dialogs.AppConstants;
import app.dialogs.AppUtils;

/** J5 GPS camera, J6 overlay settings as the camera applies them, J7 weather, and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GpsCameraTest.GeocoderAnswer.class)
public class GpsCameraTest {
    private static final String ADDRESS = "Place de l'Hôtel de Ville, 75004 Paris";
    private Application app;
    private AppPref pref;

    /** The phone's geocoding service: its answer for any point. */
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
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fixAt(48.8566, 2.3522);
    }

    /** A GPS fix, stored as MainActivity stores it. */
    private void fixAt(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        pref.setValue("LATITUDE", Double.toString(lat));
        pref.setValue("LONGITUDE", Double.toString(lon));
    }

    /** MainActivity's Camera card opens the camera; waits for its map when the layout shows one. */
    private CameraImageActivity openCamera() throws Exception {
        CameraImageActivity camera = Robolectric.buildActivity(CameraImageActivity.class, new Intent(app, CameraImageActivity.class)).setup().get();
        TestSupport.waitUntil(() -> !camera.showMap || camera.marker != null);
        return camera;
    }

    private Bitmap capture(CameraImageActivity camera) throws Exception {
        TestSupport.click(camera.ivCapture);
        TestSupport.waitUntil(() -> camera.rlCreatedImageView.getVisibility() == View.VISIBLE);
        return ((BitmapDrawable) camera.ivCaptureImg.getDrawable()).getBitmap();
    }

    /** Opens the settings from the camera's button, picks a choice, and hands the result back. */
    private void choose(CameraImageActivity camera, Function<InformationSettingActivity, View> choice) throws Exception {
        TestSupport.click(camera.ivCameraSetting);
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(26, request.requestCode);
        InformationSettingActivity settings = Robolectric.buildActivity(InformationSettingActivity.class, request.intent).setup().get();
        TestSupport.click(choice.apply(settings));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        TestSupport.waitUntil(() -> !camera.showMap || camera.map != null);
    }

    /** J5: capture shows the stamped upright photo; discard and capture again; Save writes the geotagged JPEG. */
    @Test
    public void captureSaveWritesGeotaggedJpeg() throws Exception {
        CameraImageActivity camera = openCamera();
        assertEquals(ADDRESS, camera.tvCurrentAddress.getText().toString());
        Bitmap shown = capture(camera);
        assertEquals(camera.rlMain.getWidth(), shown.getWidth());
        assertEquals(camera.rlMain.getHeight(), shown.getHeight());
        // the landscape frame turned upright: its ground (green) on the left, its sky on the right
        assertTrue(Color.blue(shown.getPixel(20, 100)) < 150 && Color.blue(shown.getPixel(300, 100)) > 150);

        TestSupport.click(camera.findViewById(R.id.ivDiscard));
        assertEquals(View.VISIBLE, camera.rlCameraView.getVisibility());
        capture(camera);
        TestSupport.click(camera.findViewById(R.id.ivSave));

        File[] saved = new File(AppConstants.appImageDirectory).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("gpsMapCam_\\d+\\.jpg"));
        double[] latLong = new ExifInterface(saved[0].getPath()).getLatLong();
        assertArrayEquals(new double[]{48.8566, 2.3522}, latLong, 1e-5);
        assertEquals(Collections.singletonList(".activities.CreatedImagePreviewActivity"), TestSupport.startedScreens(camera));
        assertTrue(camera.isFinishing());
    }

    /** Offline, capture shows the internet dialog and takes no picture. */
    @Test
    public void offlineCaptureShowsInternetDialog() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CameraImageActivity camera = openCamera();
        TestSupport.click(camera.ivCapture);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        assertEquals(View.GONE, camera.rlCreatedImageView.getVisibility());
        assertEquals(View.VISIBLE, camera.ivCapture.getVisibility());
    }

    /** J7: description, rounded metric temperature and icon of the fix's weather; a failure keeps them. */
    @Test
    public void weatherFillsOverlayAndFailureKeepsIt() throws Exception {
        fixAt(40.7143, -74.006); // 297.6 K
        ActivityController<CameraImageActivity> controller = Robolectric.buildActivity(CameraImageActivity.class, new Intent(app, CameraImageActivity.class)).setup();
        CameraImageActivity camera = controller.get();
        TestSupport.waitUntil(() -> camera.ivWeather.getDrawable() != null);
        assertEquals("clear sky", camera.tvWeather.getText().toString());
        assertEquals("24.0 \u00b0C", camera.tvTemperature.getText().toString());
        assertNotNull(camera.ivWeather.getDrawable());

        String serviceUrl = OpenWeatherMapHelper.baseUrl;
        OpenWeatherMapHelper.baseUrl = serviceUrl + "down/";
        try {
            controller.pause().resume();
            TestSupport.waitUntil(() -> false, 1500);
        } finally {
            OpenWeatherMapHelper.baseUrl = serviceUrl;
        }
        assertEquals("clear sky", camera.tvWeather.getText().toString());
        assertEquals("24.0 \u00b0C", camera.tvTemperature.getText().toString());
    }

    /** J6: a marker, a map type and a layout chosen from the camera's settings are stored and applied. */
    @Test
    public void settingsChoicesAreStoredAndApplied() throws Exception {
        CameraImageActivity camera = openCamera();
        choose(camera, s -> s.rvMarker.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivMarker));
        assertEquals(2, pref.getValue("MARKER_POS", 0));
        View mapView = camera.getSupportFragmentManager().findFragmentById(R.id.mapView).getView();
        Bitmap map = AppUtils.viewToBitmap(mapView);
        // the yellow pin (40 px, anchored at its tip) at the map's centre
        assertEquals(Color.rgb(253, 216, 53), map.getPixel(map.getWidth() / 2, map.getHeight() / 2 - 15));

        choose(camera, s -> s.rlSatellite);
        assertEquals("satellite", pref.getValue("MAP_TYPE", ""));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, camera.map.getMapType());

        choose(camera, s -> s.llAw);
        assertEquals("Aw", pref.getValue("SELECTED_LAYOUT", ""));
        assertFalse(camera.showMap);
        assertEquals(View.GONE, camera.rlMapView.getVisibility());
    }

    /** Each layout's overlay views and map; each map type; each gallery layout. */
    @Test
    public void everyChoiceMapsToItsOverlay() throws Exception {
        CameraImageActivity camera = openCamera();
        Object[][] layouts = {{"llMaw", "VVVG", true}, {"llMa", "VVGG", true}, {"llAw", "GVVG", false},
                {"llAddress", "GVGG", false}, {"llMap", "GGGV", true}};
        for (Object[] layout : layouts) {
            choose(camera, s -> s.findViewById(app.getResources().getIdentifier((String) layout[0], "id", app.getPackageName())));
            String seen = "";
            for (View v : new View[]{camera.rlMapView, camera.rlAddress, camera.llWeatherInfo, camera.rlFullMap})
                seen += v.getVisibility() == View.VISIBLE ? "V" : "G";
            assertEquals(layout[0] + " views", layout[1], seen);
            assertEquals(layout[0] + " map", layout[2], camera.showMap);
        }
        Object[][] types = {{"rlNormal", GoogleMap.MAP_TYPE_NORMAL}, {"rlTerrain", GoogleMap.MAP_TYPE_TERRAIN},
                {"rlSatellite", GoogleMap.MAP_TYPE_SATELLITE}, {"rlNone", GoogleMap.MAP_TYPE_NONE}};
        for (Object[] type : types) {
            choose(camera, s -> s.findViewById(app.getResources().getIdentifier((String) type[0], "id", app.getPackageName())));
            assertEquals((String) type[0], type[1], camera.map.getMapType());
        }
        String[][] gallery = {{"llMaG", "Ma"}, {"llAddressG", "A"}, {"llMapG", "M"}};
        for (String[] choice : gallery) {
            InformationSettingActivity settings = Robolectric.buildActivity(InformationSettingActivity.class,
                    new Intent(app, InformationSettingActivity.class).putExtra(AppConstants.isGalleryExtra, true)).setup().get();
            assertEquals(View.GONE, settings.llCamSetting.getVisibility());
            TestSupport.click(settings.findViewById(app.getResources().getIdentifier(choice[0], "id", app.getPackageName())));
            assertEquals(choice[1], pref.getValue("SELECTED_LAYOUT_GALLERY", ""));
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        }
    }

    /** Flash cycles OFF, ON, AUTO; the front camera hides it and its capture is upright and mirrored (no-map layout). */
    @Test
    public void flashCyclesAndFrontCaptureIsMirrored() throws Exception {
        pref.setValue("SELECTED_LAYOUT", "A");
        CameraImageActivity camera = openCamera();
        for (Flash expected : new Flash[]{Flash.ON, Flash.AUTO, Flash.OFF}) {
            TestSupport.click(camera.ivFlash);
            assertEquals(expected, camera.camView.getFlash());
        }
        TestSupport.click(camera.ivSwitchCam);
        assertEquals(Facing.FRONT, camera.camView.getFacing());
        assertEquals(View.GONE, camera.ivFlash.getVisibility());
        Bitmap shown = capture(camera);
        // the frame's floor (dark) on the left, its wall (light) on the right
        assertTrue(Color.red(shown.getPixel(20, 100)) < 180 && Color.red(shown.getPixel(300, 100)) > 180);
        TestSupport.click(camera.ivSwitchCam);
        assertEquals(View.VISIBLE, camera.ivFlash.getVisibility());
    }

    /** EXIF: the location (both hemispheres' signs) and the date-time are written and read back; none reads null. */
    @Test
    public void exifLocationWrittenAndReadBack() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertNull(AppUtils.readExifLocation(new ExifInterface(file.getPath())));
        AppUtils.writeExifLocation(file, -22.9068, -43.1729);
        ExifInterface exif = new ExifInterface(file.getPath());
        Location location = AppUtils.readExifLocation(exif);
        assertEquals(-22.9068, location.getLatitude(), 1e-5);
        assertEquals(-43.1729, location.getLongitude(), 1e-5);
        assertNotEquals(-1, exif.getDateTime());
    }

    /** Cover scaling crops the centre; the overlay stretches over the photo; the map is stacked bottom-left at the view's scale. */
    @Test
    public void coverScalingAndOverlaySizes() {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        photo.setPixels(new int[320 * 480], 0, 320, 320, 0, 320, 480); // right half transparent
        Bitmap cover = AppUtils.scaleBitmapCover(photo, 320, 470);
        assertEquals(320, cover.getWidth());
        assertEquals(470, cover.getHeight());
        assertEquals(Color.RED, cover.getPixel(150, 235));
        assertEquals(0, cover.getPixel(170, 235));

        Bitmap overlay = Bitmap.createBitmap(160, 235, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.BLUE);
        Bitmap stamped = AppUtils.overlayBitmaps(cover, overlay, null);
        assertEquals(320, stamped.getWidth());
        assertEquals(Color.BLUE, stamped.getPixel(310, 460));

        View screen = new View(app);
        screen.layout(0, 0, 160, 235);
        Bitmap map = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        map.eraseColor(Color.GREEN);
        Bitmap stacked = AppUtils.stackBitmapsBottom(stamped, map, screen);
        assertEquals(470, stacked.getHeight());
        assertEquals(Color.GREEN, stacked.getPixel(98, 469));
        assertEquals(Color.GREEN, stacked.getPixel(0, 370));
        assertEquals(Color.BLUE, stacked.getPixel(102, 469));
        assertEquals(Color.BLUE, stacked.getPixel(0, 368));
    }
}
