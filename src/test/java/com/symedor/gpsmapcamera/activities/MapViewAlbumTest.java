/*
 * Robolectric tests drive the map view by year and month, the map preview and the album over real
 * JPEG files whose EXIF location and date the helpers write. setUp resets shared state before each
 * test: preferences, the static AlbumActivity.selectionMode, a media content provider and an
 * enabled GPS provider. photo and cameraPhoto then put files on disk, and each test builds a
 * screen, clicks through its rows and reads the intents it starts to check what the next screen
 * receives. The helpers let the main looper run after a click or before reading rows, since layout
 * and click handling run as queued main-thread work.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import app.dialogs.AppConstants;
import app.dialogs.AppUtils;

/** The map view by year and month, the map preview, the album. */
@RunWith(RobolectricTestRunner.class)
public class MapViewAlbumTest {
    /**
     * Each pair is {latitude, longitude}; the same arrays write the photos' EXIF and later check
     * marker positions, so the two stay in step.
     */
    private static final double[] PARIS = {48.85, 2.35}, TOKYO = {35.68, 139.7};
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * openMapView puts its photos in DCIM/Camera, a different folder from the app folder where
     * cameraPhoto writes.
     */
    private final File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

    @Before
    public void setUp() {
        // Preferences outlive a test in the same application, so they are cleared first; the
        // ads-consent flag is then set again to true after the clear.
        AppPref.getInstance(ctx).clear();
        AppPref.getInstance(ctx).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        // selectionMode is static and outlives an activity, so without this a test that left the
        // album selecting would start the next one in selection.
        AlbumActivity.selectionMode = false;
        // Registers the provider under the "media" authority, so MediaStore queries the screens
        // make are answered inside the test.
        Robolectric.setupContentProvider(standin.MediaStoreProvider.class, "media");
        shadowOf(ctx.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Any screen sets the app's folder, where the camera saves its photos.
        AppUtils.prepareActivity(Robolectric.buildActivity(Activity.class).get());
    }

    /** A JPEG with the given EXIF location and date (each optional), modified at the given second. */
    private static File photo(File dir, String name, double[] latLng, String date, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // ImageIO writes a real 64x48 JPEG so that ExifInterface has a file to read and rewrite.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // A null location or date leaves that tag absent, which is how the undated and unplaced
        // photos are made.
        if (latLng != null) exif.setLatLong(latLng[0], latLng[1]);
        if (date != null) exif.setAttribute(ExifInterface.TAG_DATETIME, date);
        exif.saveAttributes();
        // The modification time is set after saveAttributes, because rewriting EXIF touches the
        // file again; seconds are turned into milliseconds, so 1000 becomes 1,000,000 ms.
        file.setLastModified(modified * 1000);
        return file;
    }

    /** A photo as the camera saves it: in the app's folder, its location and date written to EXIF. */
    private static File cameraPhoto(String name, long modified) throws Exception {
        // The file gets no EXIF from photo, then writeExifLocation adds the London place 51.5,
        // -0.12; the time is set again afterwards because that write touches the file.
        File file = photo(new File(AppConstants.appImageDirectory), name, null, null, modified);
        AppUtils.writeExifLocation(file, 51.5, -0.12);
        file.setLastModified(modified * 1000);
        return file;
    }

    /** Row i of a list, once the list is laid out. */
    private static View row(RecyclerView list, int i) {
        // Idling 100 ms lets pending layout run, so getChildAt sees laid-out rows; it returns null
        // past the last one, which ends the loops in texts and checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(i);
    }

    /** A click, then the main looper runs (ButterKnife takes the next click only after that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // The loop stops at the first missing child, so it reads only laid-out rows, not every
        // adapter item.
        for (int i = 0; row(list, i) != null; i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    private static List<String> paths(Intent intent) {
        List<String> paths = new ArrayList<>();
        // The list keeps the order the screen put under imageListExtra, so tests can compare paths
        // in order.
        for (LocationYearWiseModel model : intent.<LocationYearWiseModel>getParcelableArrayListExtra(AppConstants.imageListExtra))
            paths.add(model.getImagePath());
        return paths;
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one timestamp and point, so the map receives them as a single tap at
        // (x, y).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static GoogleMap mapOf(MapPreviewImageActivity screen) {
        // A one-element array lets the lambda hand the map out; getMapAsync answers on the main
        // looper, so idle() must run before map[0] is read.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static View photoIn(AlbumActivity album, int i) {
        // The placeholder image is the view inside each album row that the tests click and
        // long-press.
        return row(album.rvAlbum, i).findViewById(R.id.ivGalleryPlaceholder);
    }

    private static List<Boolean> checks(AlbumActivity album) {
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; row(album.rvAlbum, i) != null; i++)
            checks.add(album.rvAlbum.getChildAt(i).findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE);
        return checks;
    }

    /** The map view over DCIM photos of March 2021 (a, d), August 2021 (c), 2019 (b), one undated, one unplaced. */
    private YearWiseImagesActivity openMapView() throws Exception {
        photo(dcim, "a.jpg", PARIS, "2021:03:15 12:00:00", 1000);
        photo(dcim, "b.jpg", new double[]{40.71, -74.0}, "2019:07:15 12:00:00", 5000);
        photo(dcim, "c.jpg", new double[]{51.5, -0.12}, "2021:08:15 12:00:00", 3000);
        // d is dated 20 March and a 15 March, yet a has the earlier modified time; this separates
        // ordering by EXIF date from ordering by file time.
        photo(dcim, "d.jpg", TOKYO, "2021:03:20 12:00:00", 2000);
        // nodate.jpg has a place but no date and noplace.jpg a 2020 date but no place; the year
        // list expected later has no 2020, so a photo lacking either is left out.
        photo(dcim, "nodate.jpg", new double[]{1, 1}, null, 4000);
        photo(dcim, "noplace.jpg", null, "2020:01:15 12:00:00", 4500);
        YearWiseImagesActivity screen = Robolectric.buildActivity(YearWiseImagesActivity.class,
                new Intent(ctx, YearWiseImagesActivity.class)).setup().get();
        // The loading panel hides when the photo scan is done, so rows are read only after that.
        TestSupport.waitUntil(() -> screen.rlLoading.getVisibility() == View.GONE);
        return screen;
    }

    /** Photos with a location and a date, by year newest first, a year by month; back returns. */
    @Test
    public void mapViewGroupsLocatedPhotosByYearThenMonth() throws Exception {
        // Modified now, this camera photo supplies the current year, which is listed first as
        // newest.
        cameraPhoto("camera.jpg", System.currentTimeMillis() / 1000);
        YearWiseImagesActivity screen = openMapView();
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(Arrays.asList(thisYear, "2021", "2019"), texts(screen.rvYear, R.id.tvYear));

        // Tapping row 1 (2021) replaces the years with that year's months, newest first: August
        // holds c alone, March holds a and d, hence "1 Photos" and "2 Photos".
        click(row(screen.rvYear, 1));
        assertEquals(Arrays.asList("Aug 2021", "Mar 2021"), texts(screen.rvYear, R.id.tvYear));
        assertEquals(Arrays.asList("1 Photos", "2 Photos"), texts(screen.rvYear, R.id.tvTotal));

        View march = row(screen.rvYear, 1);
        // The March row's map icon starts the album with d before a, that is, newest EXIF date
        // first.
        click(march.findViewById(R.id.ivMap));
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(Arrays.asList(new File(dcim, "d.jpg").getPath(), new File(dcim, "a.jpg").getPath()), paths(album));
        // Tapping the second thumbnail of the row's strip starts the map preview with the month's
        // whole path list, the same one the album got.
        click(row(march.findViewById(R.id.rvYearImgList), 1));
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(MapPreviewImageActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(paths(album), paths(map));

        // The first back returns from months to years without finishing; only the second finishes
        // the screen.
        screen.onBackPressed();
        assertEquals(Arrays.asList(thisYear, "2021", "2019"), texts(screen.rvYear, R.id.tvYear));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** A month's map: one marker per photo at its EXIF place, type and zoom; a marker opens the album. */
    @Test
    public void mapPreviewMarksEachPhotoAndOpensTheAlbum() throws Exception {
        YearWiseImagesActivity years = openMapView();
        // With no camera photo here, row 0 is 2021; in its month list row 1 is March, and its
        // first thumbnail starts the preview for d and a.
        click(row(years.rvYear, 0));
        click(row((RecyclerView) row(years.rvYear, 1).findViewById(R.id.rvYearImgList), 0));
        Intent toMap = shadowOf(years).getNextStartedActivity();
        MapPreviewImageActivity screen = Robolectric.buildActivity(MapPreviewImageActivity.class, toMap).setup().get();
        // markersReady marks the markers placed; the 3 s idle lets the camera move finish before
        // positions and zoom are read.
        TestSupport.waitUntil(() -> screen.markersReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(2, screen.markers.size());
        // Markers are expected in intent order, d (Tokyo) then a (Paris).
        double[][] places = {TOKYO, PARIS};
        for (int i = 0; i < 2; i++) {
            Marker marker = screen.markers.get(i);
            assertEquals(places[i][0], marker.getPosition().latitude, 1e-4);
            assertEquals(places[i][1], marker.getPosition().longitude, 1e-4);
            assertEquals(ctx.getString(R.string.not_found), marker.getTitle());
        }
        GoogleMap map = mapOf(screen);
        // The camera is centred on the first photo's latitude, Tokyo's.
        assertEquals(TOKYO[0], map.getCameraPosition().target.latitude, 1e-4);

        // The map-type icon opens a chooser that shows the satellite option and hides normal;
        // choosing satellite sets the map type, and reopening then offers normal.
        click(screen.findViewById(R.id.ivMapType));
        assertEquals(View.VISIBLE, screen.ivSatellite.getVisibility());
        assertEquals(View.GONE, screen.ivNormal.getVisibility());
        click(screen.ivSatellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(screen.findViewById(R.id.ivMapType));
        assertEquals(View.VISIBLE, screen.ivNormal.getVisibility());
        float zoom = map.getCameraPosition().zoom;
        // One press of zoom-out lowers the zoom by exactly 1 level.
        click(screen.findViewById(R.id.ivZoomOut));
        assertEquals(zoom - 1, map.getCameraPosition().zoom, 0.01);

        // The fragment's first child is the map view; the tap lands 4 px above the centre, where
        // the marker at the camera target is drawn, and starts the album with both paths.
        View mapView = ((ViewGroup) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 4);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(2, paths(album).size());

        // A photo whose location was removed since the map view listed it gets no marker; the other keeps its own.
        photo(dcim, "a.jpg", null, "2021:03:15 12:00:00", 1000);
        // The same intent is reused and still lists a's path; waiting also ends if the screen
        // finishes, so a closing screen does not hang the test.
        MapPreviewImageActivity again = Robolectric.buildActivity(MapPreviewImageActivity.class, toMap).setup().get();
        TestSupport.waitUntil(() -> again.markersReady || again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(again.isFinishing());
        assertEquals(1, again.markers.size());
        assertEquals(TOKYO[0], again.markers.get(0).getPosition().latitude, 1e-4);
    }

    /** The camera's photos newest first; long press, select-all, delete; an image opens the preview. */
    @Test
    public void albumSelectsDeletesAndOpensPhotos() throws Exception {
        // Modified at 1000, 2000 and 3000 s, so 3.jpg is the newest.
        File oldest = cameraPhoto("1.jpg", 1000), middle = cameraPhoto("2.jpg", 2000), newest = cameraPhoto("3.jpg", 3000);
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, new Intent(ctx, AlbumActivity.class)).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < screen.images.size(); i++) shown.add(screen.images.get(i).getImagePath());
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), oldest.getPath()), shown);

        // A long press on row 1 starts selection and shows the delete icon; performLongClick
        // returning true shows it was handled.
        assertTrue(photoIn(screen, 1).performLongClick());
        assertEquals(View.VISIBLE, screen.ivDelete.getVisibility());
        // Select-all, then a tap on row 0 deselects the newest, leaving middle and oldest to be
        // deleted once the dialog's tvEnable confirms.
        click(screen.cbSelectAll);
        click(photoIn(screen, 0));
        click(screen.ivDelete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnable));
        assertTrue(newest.exists());
        assertFalse(middle.exists() || oldest.exists());
        // One photo is left and selection ends, so the delete icon hides again.
        assertEquals(1, screen.rvAlbum.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.ivDelete.getVisibility());

        // Outside selection a tap opens the preview at position 0.
        click(photoIn(screen, 0));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreatedImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra(AppConstants.positionImgExtra, -1));
        // The row's map icon passes a single path under imagePathExtra rather than a list.
        click(row(screen.rvAlbum, 0).findViewById(R.id.ivPreviewMap));
        Intent mapIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(newest.getPath(), mapIntent.getStringExtra(AppConstants.imagePathExtra));
        MapPreviewImageActivity map = Robolectric.buildActivity(MapPreviewImageActivity.class, mapIntent).setup().get();
        // The progress dialog being created and then hidden shows the map is set up; its centre is
        // then the London place cameraPhoto wrote.
        TestSupport.waitUntil(() -> map.progressDialog != null && !map.progressDialog.isShowing());
        LatLng centre = mapOf(map).getCameraPosition().target;
        assertEquals(51.5, centre.latitude, 1e-4);
        assertEquals(-0.12, centre.longitude, 1e-4);
    }

    /** Select-all follows the count; a long press restarts the selection; back leaves selection first. */
    @Test
    public void albumSelectAllFollowsTheSelection() throws Exception {
        cameraPhoto("1.jpg", 1000);
        cameraPhoto("2.jpg", 2000);
        cameraPhoto("3.jpg", 3000);
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, new Intent(ctx, AlbumActivity.class)).setup().get();
        // Row 0 is selected by the long press; with row 1 that makes 2 of 3 and select-all stays
        // unchecked, row 2 makes 3 of 3 and checks it, tapping row 2 again unchecks it.
        photoIn(screen, 0).performLongClick();
        click(photoIn(screen, 1));
        assertFalse(screen.cbSelectAll.isChecked());
        click(photoIn(screen, 2));
        assertTrue(screen.cbSelectAll.isChecked());
        click(photoIn(screen, 2));
        assertFalse(screen.cbSelectAll.isChecked());

        // A long press during selection clears it and selects only the pressed row, giving false,
        // false, true.
        photoIn(screen, 2).performLongClick();
        assertEquals(Arrays.asList(false, false, true), checks(screen));
        click(screen.cbSelectAll);
        assertEquals(Arrays.asList(true, true, true), checks(screen));
        // Back first clears the selection and hides select-all without finishing; the second back
        // finishes.
        screen.onBackPressed();
        assertEquals(Arrays.asList(false, false, false), checks(screen));
        assertEquals(View.GONE, screen.cbSelectAll.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
