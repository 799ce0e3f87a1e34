/*
 * Runs the gallery, the single-image geotagging screen and the location picker on native graphics.
 * Gazetteer replaces Geocoder, so addresses come only from the places registered through place.
 * setUp clears preferences, registers MediaStoreProvider, grants location permissions and gives
 * the GPS provider a fix at CITY_HALL's point. Tests write real JPEGs into public storage, with
 * chosen modified times and optional EXIF location. Screens are opened through helpers that wait
 * for their async work: openGallery until the progress bar is gone, and openPicker until the
 * marker options exist. After each test, idle runs the main looper so that ButterKnife's posted
 * re-enable of clicks is not lost.
 */
package com.symedor.gpsmapcamera.activities;

import static android.location.LocationManager.GPS_PROVIDER;
import static app.dialogs.AppConstants.addressExtra;
import static app.dialogs.AppConstants.imagePathExtra;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.*;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import app.dialogs.AppConstants;
import standin.MediaStoreProvider;

/** The gallery, geotagging a gallery image, choosing a location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryTest.Gazetteer.class)
public class GalleryTest {
    /** The phone's geocoder: the known addresses within about 50 m of a point, or by their text. */
    @Implements(Geocoder.class)
    public static class Gazetteer {
        /**
         * Static, so setUp clears it; both lookups read it, and it is filled only through place.
         */
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> near = new ArrayList<>();
            // The cutoff is 5e-4 on the raw latitude and longitude difference, and max is not
            // applied. SAULES (48.8573, 2.3511) lies about 1.3e-3 from the fix, so a lookup at the
            // fix returns only CITY_HALL.
            for (Address a : places) if (Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng) < 5e-4) near.add(a);
            return near;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            // Compares the whole first address line, ignoring case, so a search text has to equal
            // it entirely.
            for (Address a : places) if (a.getAddressLine(0).equalsIgnoreCase(name)) found.add(a);
            return found;
        }
    }

    /**
     * DAY is one day in milliseconds; images are spaced whole days after T0 so that their order is
     * fixed.
     */
    private static final long T0 = 1599998400000L, DAY = 86400000L; // 13 September 2020, 12:00 UTC
    /**
     * TILLEULS is registered at 48.8608, 2.3532, far from the fix; it is where a picked address or
     * a place search moves the pin.
     */
    private static final String CITY_HALL = "Place de l'Hotel de Ville, 75004 Paris", SAULES = "9 Rue des Saules, 75004 Paris",
            TILLEULS = "14 Rue des Tilleuls, 75004 Paris, France"; // a place of the place search's data
    private Application app;
    private LocationManager locations;

    /**
     * Registers one Geocoder result with its first line and coordinates; only those three values
     * are read by Gazetteer.
     */
    private static void place(String line, double lat, double lng) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        Gazetteer.places.add(address);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AppPref.getInstance(app).clear();
        AppPref.getInstance(app).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Location permissions are granted up front for the screens that read the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, true);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        // The fix sits exactly on CITY_HALL's coordinates, so reverse lookups at the fix name it.
        shadowOf(locations).simulateLocation(fix);
        Gazetteer.places.clear();
        place(CITY_HALL, 48.8566, 2.3522);
        place(TILLEULS, 48.8608, 2.3532);
        place(SAULES, 48.8573, 2.3511);
    }

    /** Runs what the last click posted (ButterKnife re-enables clicks so), or the next test's clicks are lost. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a real 64x48 JPEG, since the screens decode it. located adds EXIF GPS at CITY_HALL's
     * point. The modified time is set last because saving the EXIF writes the file again.
     */
    private static File jpeg(String folder, String name, long modified, boolean located) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (located) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setLatLong(48.8566, 2.3522);
            exif.saveAttributes();
        }
        file.setLastModified(modified);
        return file;
    }

    private GalleryActivity openGallery() throws InterruptedException {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)).setup().get();
        // The gallery loads off the main thread; the progress bar disappearing marks the end of
        // that load.
        TestSupport.waitUntil(() -> gallery.findViewById(R.id.pbProgress).getVisibility() == View.GONE);
        return gallery;
    }

    private static View row(RecyclerView list, int position) {
        // Reads the laid-out row at a position; a position with no view holder makes this throw a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(((TextView) row(list, i).findViewById(R.id.tvImageName)).getText().toString());
        return names;
    }

    private GalleryImageActivity openImage(File file) {
        return Robolectric.buildActivity(GalleryImageActivity.class, new Intent(app, GalleryImageActivity.class)
                .putExtra(imagePathExtra, file.getPath())).setup().get();
    }

    private ChooseLocationActivity openPicker(Intent intent) throws InterruptedException {
        ChooseLocationActivity picker = Robolectric.buildActivity(ChooseLocationActivity.class, intent).setup().get();
        // markerOptions is set once the picker has placed its pin, which is what the later checks
        // read.
        TestSupport.waitUntil(() -> picker.markerOptions != null);
        return picker;
    }

    /** Folders (the app's own left out), a folder's images newest first, an image opens, back to folders. */
    @Test
    public void galleryListsFoldersAndOpensOne() throws Exception {
        File older = jpeg("Trips", "a.jpg", T0, false), newer = jpeg("Trips", "b.jpg", T0 + DAY, false);
        jpeg(Environment.DIRECTORY_DCIM + "/Camera", "c.jpg", T0 + 2 * DAY, false);
        // The app's own folder holds the newest image of all but must not appear in the list.
        jpeg(Environment.DIRECTORY_PICTURES + "/GPS Map Camera", "own.jpg", T0 + 3 * DAY, false);
        GalleryActivity gallery = openGallery();
        // Folders are ordered by their newest image: Camera (T0 + 2 days) comes before Trips (T0 +
        // 1 day).
        assertEquals(Arrays.asList("Camera", "Trips"), rowNames(gallery.rvAllPhotos));

        // Row 1 is Trips, by the order checked above.
        row(gallery.rvAllPhotos, 1).performClick();
        assertEquals("Trips", gallery.tvToolbarTitle.getText().toString());
        TestSupport.waitUntil(() -> gallery.photoDataFragment.adapter != null);
        assertEquals(2, gallery.photoDataFragment.images.size());
        // Within a folder, newest first: b.jpg (T0 + DAY) comes before a.jpg (T0).
        assertEquals(newer.getPath(), gallery.photoDataFragment.images.get(0).getImagePath());
        assertEquals(older.getPath(), gallery.photoDataFragment.images.get(1).getImagePath());
        row(gallery.photoDataFragment.getView().findViewById(R.id.rvData), 0).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer.getPath(), opened.getStringExtra(imagePathExtra));

        // Back from a folder returns to the folder list rather than closing the gallery.
        gallery.findViewById(R.id.ivBack).performClick();
        idle();
        assertEquals("Gallery", gallery.tvToolbarTitle.getText().toString());
        assertNull(gallery.getFragmentManager().findFragmentById(R.id.container));
        assertFalse(gallery.isFinishing());
    }

    /** A folder whose newest file was deleted still shows with what is left; an emptied device shows its message. */
    @Test
    public void deletedFilesLeaveFolderUntilItIsEmpty() throws Exception {
        File older = jpeg("Trips", "a.jpg", T0, false), newer = jpeg("Trips", "b.jpg", T0 + DAY, false);
        jpeg(Environment.DIRECTORY_PICTURES + "/GPS Map Camera", "own.jpg", T0 + 2 * DAY, false);
        openGallery();
        // Deleted after a first gallery load; the second gallery below must show Trips with only
        // the remaining file.
        assertTrue(newer.delete());

        GalleryActivity gallery = openGallery();
        assertEquals(Collections.singletonList("Trips"), rowNames(gallery.rvAllPhotos));
        row(gallery.rvAllPhotos, 0).performClick();
        TestSupport.waitUntil(() -> gallery.photoDataFragment.adapter != null);
        assertEquals(1, gallery.photoDataFragment.images.size());
        assertEquals(older.getPath(), gallery.photoDataFragment.images.get(0).getImagePath());

        assertTrue(older.delete());
        GalleryActivity empty = openGallery();
        // With both Trips files gone and the app's folder left out, nothing is listed.
        assertEquals(0, empty.rvAllPhotos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.llEmptyViewMain.getVisibility());
        assertEquals("No images found", ((TextView) empty.llEmptyViewMain.getChildAt(0)).getText().toString());
    }

    /** An image without location gets a picked one; Back asks to save; Save writes a stamped geotagged JPEG, opens the preview. */
    @Test
    public void pickedLocationIsSavedIntoNewImage() throws Exception {
        GalleryImageActivity screen = openImage(jpeg("Trips", "p.jpg", T0, false));
        assertEquals("Location not found", screen.tvCurrentAddress.getText().toString());
        assertEquals(View.GONE, screen.ivSave.getVisibility());
        // Tapping the address starts the picker for a result with request code 18.
        screen.tvCurrentAddress.performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(18, pick.requestCode);
        assertEquals(ChooseLocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Hands back the picked address as the picker would; the screen geocodes it to place the
        // marker.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(addressExtra, TILLEULS));
        TestSupport.waitUntil(() -> screen.marker != null);
        assertEquals(TILLEULS, screen.tvCurrentAddress.getText().toString());
        assertEquals(48.8608, screen.marker.getPosition().latitude, 1e-6);
        assertEquals(View.VISIBLE, screen.ivSave.getVisibility());

        screen.findViewById(R.id.ivBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Save the changes to this image?", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        // cancel() dismisses the save question without choosing either answer, so the screen stays
        // open.
        ask.cancel();
        idle();
        // The app's folder gone (another app removed it): nothing is saved or previewed, Save is offered again.
        File folder = new File(AppConstants.appImageDirectory);
        // delete() succeeds only because the folder is empty at this point.
        assertTrue(folder.delete());
        // TestSupport.tap re-enables ButterKnife's debounce first, so this click is not swallowed.
        TestSupport.tap(screen.ivSave);
        // Save shows again once the failed write has been handled.
        TestSupport.waitUntil(() -> screen.ivSave.getVisibility() == View.VISIBLE);
        assertFalse(screen.isFinishing());
        assertFalse(TestSupport.startedScreens(screen).contains(".activities.CreatedImagePreviewActivity"));
        assertTrue(folder.mkdirs());
        TestSupport.tap(screen.ivSave);
        TestSupport.waitUntil(screen::isFinishing);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreatedImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra(imagePathExtra));
        // The copy is saved into the app's folder, not next to the original.
        assertEquals(AppConstants.appImageDirectory, saved.getParent());
        double[] latLng = new ExifInterface(saved.getPath()).getLatLong();
        assertEquals(48.8608, latLng[0], 1e-5);
        assertEquals(2.3532, latLng[1], 1e-5);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image matches rlMain's laid-out size, so it is a capture of the whole screen
        // area.
        assertEquals(screen.rlMain.getWidth(), image.getWidth());
        assertEquals(screen.rlMain.getHeight(), image.getHeight());
    }

    /** Per SELECTED_LAYOUT_GALLERY: EXIF location's address, file date, pin on the small (Ma) or full (M) map or none (A);
     *  a spot the picker can't name keeps the location and its map, and Save stamps it. */
    @Test
    public void exifLocationShownInEachGalleryLayout() throws Exception {
        File file = jpeg("Trips", "p.jpg", T0, true);
        GalleryImageActivity screen = null;
        // The same file is opened under each layout value; the last screen, Ma, is kept for the
        // picker steps below.
        for (String layout : new String[]{"A", "M", "Ma"}) {
            AppPref.getInstance(app).setValue(AppPref.SELECTED_LAYOUT_GALLERY, layout);
            screen = openImage(file);
            idle();
            assertEquals(CITY_HALL, screen.tvCurrentAddress.getText().toString());
            assertTrue(screen.tvDateTime.getText().toString().contains("September 2020"));
            assertEquals(View.VISIBLE, screen.ivSave.getVisibility());
            // Only M shows the full map and only Ma the small one; A shows neither and sets no
            // marker.
            assertEquals(layout.equals("M") ? View.VISIBLE : View.GONE, screen.rlFullMap.getVisibility());
            assertEquals(layout.equals("Ma") ? View.VISIBLE : View.GONE, screen.rlMapView.getVisibility());
            if (layout.equals("A")) assertNull(screen.marker);
            else assertEquals(48.8566, screen.marker.getPosition().latitude, 1e-6);
        }
        TestSupport.tap(screen.tvCurrentAddress);
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Returning the not-found text for an unnamed spot keeps the EXIF location that the screen
        // already holds.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(addressExtra, app.getString(R.string.not_found)));
        TestSupport.tap(screen.ivSave);
        TestSupport.waitUntil(screen::isFinishing);
        double[] latLng = new ExifInterface(shadowOf(screen).getNextStartedActivity().getStringExtra(imagePathExtra)).getLatLong();
        // The saved copy's EXIF still carries the original latitude of 48.8566.
        assertEquals(48.8566, latLng[0], 1e-5);
    }

    /** Without location: GPS off asks to enable it (10), then the picker (18); a pick the geocoder can't name changes nothing. */
    @Test
    public void gpsOffThenUnnamedPickKeepsLocationNotFound() throws Exception {
        // No known places, so no point can be named.
        Gazetteer.places.clear();
        GalleryImageActivity screen = openImage(jpeg("Trips", "p.jpg", T0, false));
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, false);
        screen.tvCurrentAddress.performClick();
        // tvEnable on the GPS dialog starts the settings screen for a result with request code 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEnable).performClick();
        IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10, settings.requestCode);
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, true);
        // Returning from settings with GPS now on leads straight to the picker, even though the
        // result is RESULT_CANCELED.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(18, pick.requestCode);

        ChooseLocationActivity picker = openPicker(pick.intent);
        // With no place known, Save returns a result that the screen treats as no location.
        picker.findViewById(R.id.rlSave).performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Location not found", screen.tvCurrentAddress.getText().toString());
        assertEquals(View.GONE, screen.ivSave.getVisibility());
    }

    /** A place search moves the pin from the passed address; Save returns the pin's address with RESULT_OK; the map's buttons wait for the map. */
    @Test
    public void placeSearchMovesPinAndSaveReturnsItsAddress() throws Exception {
        // Only created, not resumed, so the map is not ready yet.
        ChooseLocationActivity loading = Robolectric.buildActivity(ChooseLocationActivity.class,
                new Intent(app, ChooseLocationActivity.class).putExtra(addressExtra, SAULES)).create().get();
        // The zoom and location buttons pressed before the map exists must not throw and must
        // leave markerOptions unset.
        for (int button : new int[]{R.id.ivZoomIn, R.id.ivZoomOut, R.id.ivLocation}) loading.onViewClicked(loading.findViewById(button));
        assertNull(loading.markerOptions);

        ChooseLocationActivity picker = openPicker(new Intent(app, ChooseLocationActivity.class).putExtra(addressExtra, SAULES));
        // The picker starts at the geocoded point of the passed address, SAULES' latitude of
        // 48.8573.
        assertEquals(48.8573, picker.latitude, 1e-6);
        EditText search = (EditText) picker.getSupportFragmentManager().findFragmentById(R.id.place_autocomplete).getView();
        // This text matches no Gazetteer line; the place search's own data answers with TILLEULS.
        search.setText("Lumiere");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the pin has left SAULES' latitude.
        TestSupport.waitUntil(() -> picker.latitude != 48.8573);

        picker.findViewById(R.id.rlSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Save reverse-geocodes the pin's point, which lies exactly on the registered TILLEULS
        // place.
        assertEquals(TILLEULS, shadowOf(picker).getResultIntent().getStringExtra(addressExtra));
    }

    /** For an image without location: the pin starts at the fix; a map tap moves it, Save returns the tapped spot's address. */
    @Test
    public void mapTapFromFixReturnsTappedAddress() throws Exception {
        ChooseLocationActivity picker = openPicker(new Intent(app, ChooseLocationActivity.class)
                .putExtra(addressExtra, app.getString(R.string.location_not_found)));
        // The location-not-found text has no point, so the pin starts at the GPS fix.
        assertEquals(48.8566, picker.latitude, 1e-6);
        View map = ((ViewGroup) picker.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        // An ACTION_UP 100 pixels up and to the left of the map's centre counts as a tap there;
        // that point lies close enough to SAULES to be named by it.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f - 100, map.getHeight() / 2f - 100, 0));

        picker.findViewById(R.id.rlSave).performClick();
        assertEquals(SAULES, shadowOf(picker).getResultIntent().getStringExtra(addressExtra));

        // An address the geocoder cannot place (an image's unnamed spot) opens the picker at 0,0.
        ChooseLocationActivity unplaced = openPicker(new Intent(app, ChooseLocationActivity.class)
                .putExtra(addressExtra, app.getString(R.string.not_found)));
        // R.string.not_found cannot be geocoded, so the picker's latitude stays at 0.
        assertEquals(0, unplaced.latitude, 1e-6);
    }
}
