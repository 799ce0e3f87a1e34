/*
 * Shows a gallery image with its location, address and date, optionally with a map, and saves a
 * new JPEG with these details drawn onto it. initialize reads preferences, picks the layout and
 * loads the image, whose EXIF location fills the address and requests the map. Taps on the address
 * or map go to a location picker, and results for GPS enabling, picking and settings arrive in
 * onActivityResult. Saving runs ImageSaveTask, which composites intermediate WebP files in the
 * cache dir. takeMapSnapshot then adds a map snapshot when one is shown, and saveAndPreview writes
 * the JPEG with EXIF coordinates and opens a preview. latitude, longitude, googleMap, layoutType
 * and useMap carry state between these steps.
 */
package com.symedor.gpsmapcamera.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.core.common.interfaces.Presenter;
import app.dialogs.AdHelper;
import app.dialogs.AnalyticsLogger;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.dialogs.Dialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryImageActivity extends BaseActivity implements OnMapReadyCallback, Presenter {
    @BindView(R.id.rlTb)
    RelativeLayout rlTb;
    @BindView(R.id.ivGallerySetting)
    AppCompatImageView ivGallerySetting;
    @BindView(R.id.ivSave)
    AppCompatImageView ivSave;

    @BindView(R.id.tvCurrentAddress)
    AppCompatTextView tvCurrentAddress;
    @BindView(R.id.tvDateTime)
    AppCompatTextView tvDateTime;

    @BindView(R.id.rlImageData)
    RelativeLayout rlImageData;

    @BindView(R.id.rlFullMap)
    RelativeLayout rlFullMap;
    @BindView(R.id.rlFullMapView)
    RelativeLayout rlFullMapView;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;

    @BindView(R.id.rlMapView)
    RelativeLayout rlMapView;

    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;

    @BindView(R.id.ivGalleryImg)
    AppCompatImageView ivGalleryImg;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;

    @BindView(R.id.tvNotFound)
    AppCompatTextView tvNotFound;

    AppPref appPref;
    String imagePath;

    /**
     * Zero in either coordinate makes onMapReady place no marker.
     */
    double latitude;
    double longitude;

    MarkerOptions markerOptions;
    /**
     * False only for layout "A"; decides whether a map is requested and snapshotted.
     */
    boolean useMap = true;

    /**
     * At most one marker is kept; onMapReady removes it before adding a new one.
     */
    Marker marker = null;
    /**
     * Index into markerIcons, read from the MARKER_POS preference with default 0.
     */
    int markerPosition = 1;
    /**
     * One of "M" (full map), "Ma" (small map with address) or "A" (address only), from
     * SELECTED_LAYOUT_GALLERY.
     */
    String layoutType;
    /**
     * Null means loadMap will request the map again; onMapReady sets it.
     */
    GoogleMap googleMap;
    Bitmap originalBitmap;
    Bitmap editedBitmap;

    ArrayList<Bitmap> markerIcons = new ArrayList<>();
    /**
     * Set once the picker returns OK; it makes back offer to save instead of leaving.
     */
    boolean locationChanged = false;
    Location location;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_gallery_image;
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void loadImageFromIntent() {
        if (getIntent().hasExtra(AppConstants.imagePathExtra)) {
            imagePath = getIntent().getStringExtra(AppConstants.imagePathExtra);
            // Without the extra, imagePath and originalBitmap keep their previous values, which
            // are null on first creation.
            originalBitmap = AppUtils.decodeScaledBitmap(imagePath);
        }
        ivGalleryImg.setImageBitmap(originalBitmap);
        loadLocationInfo();
    }

    /**
     * Reads the GPS position from the image file's EXIF. If found, Save appears and the location
     * fills the screen. Otherwise the map and address views are enabled, so tapping them opens the
     * picker, and a not-found text is shown. An IOException is only logged.
     */
    private void loadLocationInfo() {
        try {
            location = AppUtils.readExifLocation(new ExifInterface(imagePath));
            if (location != null) {
                ivSave.setVisibility(View.VISIBLE);
                applyLocation(location);
                // tvNotFound is shown or hidden only while the full-map layout is visible.
                if (rlFullMap.getVisibility() == View.VISIBLE) tvNotFound.setVisibility(View.GONE);
            } else {
                rlMap.setEnabled(true);
                rlFullMapView.setEnabled(true);
                tvCurrentAddress.setEnabled(true);
                ivSave.setVisibility(View.GONE);
                if (rlFullMap.getVisibility() == View.VISIBLE)
                    tvNotFound.setVisibility(View.VISIBLE);
                tvNotFound.setText(getString(R.string.location_not_found));
                tvCurrentAddress.setText(getString(R.string.location_not_found));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters, since MARKER_POS indexes this list: 0 red, 1 black, 2 yellow, 3 blue.
     */
    private void loadMarkerIcons() {
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_red));
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_black));
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_yellow));
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_blue));
    }

    /**
     * Order matters: preferences must load before the marker index and layout are read.
     * applyMapLayout must set layoutType before loadImageFromIntent, because that path reaches
     * loadMap, which calls layoutType.equals.
     */
    private void initialize() {
        AdHelper.loadInterstitial(this);
        appPref = AppPref.getInstance(this);
        markerPosition = appPref.getValue("MARKER_POS", 0);
        applyMapLayout();
        loadMarkerIcons();
        loadImageFromIntent();
    }

    @OnClick({R.id.tvCurrentAddress, R.id.tvNotFound, R.id.rlMap, R.id.rlFullMapView, R.id.ivSave, R.id.ivBack, R.id.ivGallerySetting})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivBack: {
                onBackPressed();
                break;
            }
            case R.id.ivSave:
                new ImageSaveTask().execute();
                break;
            case R.id.ivGallerySetting:
                // Request code 26; a RESULT_OK reloads marker, layout and map.
                startActivityForResult(new Intent(this, InformationSettingActivity.class)
                        .putExtra(AppConstants.isGalleryExtra, true), 26);
                break;
            case R.id.tvNotFound:
            case R.id.tvCurrentAddress:
            case R.id.rlFullMapView:
            case R.id.rlMap:
                pickLocation();
                break;
        }
    }

    /**
     * Needs a network connection. With GPS off, it asks to enable it under request 10, and that
     * result opens the picker without the address extra. Otherwise it opens the picker with the
     * current address text under request 18.
     */
    private void pickLocation() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (!AppUtils.isGpsEnabled(this))
                AppUtils.enableLocationSettings(this, 10);
            else {
                startActivityForResult(new Intent(this, ChooseLocationActivity.class)
                                .putExtra(AppConstants.addressExtra, tvCurrentAddress.getText())
                        , 18);
            }
        } else {
            Dialogs.showInternetConnectionDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10: {
                if (AppUtils.isGpsEnabled(this)) {
                    startActivityForResult(new Intent(this, ChooseLocationActivity.class), 18);
                }
                break;
            }
            case 18: {
                if (resultCode == RESULT_OK) {
                    locationChanged = true;
                    // The picker reports the not_found string when it found nothing. The previous
                    // location and its map are then kept, although locationChanged is already true.
                    if (!data.getStringExtra(AppConstants.addressExtra).equalsIgnoreCase(getString(R.string.not_found))) {
                        // Clearing the map makes loadMap request it again, so onMapReady re-places
                        // the marker at the new coordinates.
                        googleMap = null;
                        tvDateTime.setText(DateUtils.formatDateTime(new File(imagePath).lastModified()));
                        LatLng latLng = AppUtils.getLatLngFromAddress(this, data.getStringExtra(AppConstants.addressExtra));
                        // If the address cannot be turned into coordinates, the previous latitude
                        // and longitude stay, and the address text is rebuilt from them.
                        if (latLng != null) {
                            latitude = latLng.latitude;
                            longitude = latLng.longitude;
                        }
                        tvCurrentAddress.setText(AppUtils.getAddressFromLocation(this, latitude, longitude));
                        loadMap();
                        ivSave.setVisibility(View.VISIBLE);
                        tvNotFound.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 26: {
                if (resultCode == RESULT_OK) {
                    // Settings may change the marker colour, layout and map type, so the map is
                    // dropped and everything is applied again.
                    googleMap = null;
                    markerPosition = appPref.getValue("MARKER_POS", 0);
                    applyMapLayout();
                    loadMap();
                }
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (locationChanged) {
            // Ask whether to save the changed location unless a save is already running
            if (rlLoading.getVisibility() != View.VISIBLE) {
                // The first action saves via ImageSaveTask; the other shows the interstitial and
                // finishes without saving.
                Dialogs.showDiscardConfirmDialog(this, view -> new ImageSaveTask().execute(), view -> {
                    AdHelper.showInterstitial(this);
                    finish();
                });
            }
        } else {
            AdHelper.showInterstitial(this);
            super.onBackPressed();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ImageSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... ts) {
            Bitmap actualBitmap = originalBitmap;
            // Landscape images are rotated to portrait before compositing
            if (actualBitmap.getWidth() > actualBitmap.getHeight()) {
                Matrix matrix = new Matrix();
                // Rotating by 270 degrees swaps the sides; a 4000x3000 image becomes 3000x4000.
                matrix.postRotate(270);
                actualBitmap = Bitmap.createBitmap(actualBitmap, 0, 0, actualBitmap.getWidth(), actualBitmap.getHeight(), matrix, true);
            }
            // Scaled against rlMain's current width and height so it lines up with the captured
            // overlay below.
            Bitmap bitmap = AppUtils.scaleBitmapCover(actualBitmap,
                    rlMain.getWidth(),
                    rlMain.getHeight());
            saveBitmapAsWebp(bitmap,
                    getCacheDir() + File.separator +
                            AppConstants.cameraImageFileName
            );

            Bitmap overlayedView = AppUtils.viewToBitmap(rlMain);

            saveBitmapAsWebp(overlayedView,
                    getCacheDir() + File.separator +
                            AppConstants.overlayImageFileName
            );

            // Both layers are read back from the WebP files just written, not reused from memory.
            Bitmap background = BitmapFactory.decodeFile(getCacheDir() + File.separator +
                    AppConstants.cameraImageFileName);
            Bitmap ov = BitmapFactory.decodeFile(getCacheDir() + File.separator +
                    AppConstants.overlayImageFileName);

            Bitmap finalImage = AppUtils.overlayBitmaps(
                    background,
                    ov,
                    rlMain
            );
            saveBitmapAsWebp(finalImage,
                    getCacheDir() + File.separator +
                            AppConstants.finalImageFileName
            );
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlLoading.setVisibility(View.VISIBLE);
            ivSave.setVisibility(View.GONE);
            rlTb.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rlLoading.setVisibility(View.GONE);
            // Runs on the main thread after the cache files exist; the snapshot step reads the
            // final file.
            takeMapSnapshot();
        }
    }

    /**
     * With a map, the snapshot arrives asynchronously from googleMap, which onMapReady set. It is
     * scaled to the shown map container and combined with the final cache image, then saved.
     * Without a map, the final cache image is saved as is. Either way, the cache dir is cleared
     * afterwards.
     */
    private void takeMapSnapshot() {
        if (useMap) {
            GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                Bitmap bitmap;

                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    bitmap = snapshot;
                    AnalyticsLogger.log("snap", "ready");

                    RelativeLayout layout;
                    // The snapshot is scaled to the container that shows the map: the full-map
                    // view for "M", the small map otherwise.
                    if (layoutType.equals("M")) layout = rlFullMapView;
                    else layout = rlMap;
                    Bitmap background = BitmapFactory.decodeFile(getCacheDir() + File.separator +
                            AppConstants.finalImageFileName);

                    Bitmap ov = Bitmap.createScaledBitmap(bitmap, layout.getWidth(), layout.getHeight(), false);

                    editedBitmap = AppUtils.stackBitmapsBottom(background, ov, rlMain);
                    saveAndPreview(editedBitmap);
                    AppUtils.clearCacheDir(GalleryImageActivity.this);
                }
            };
            googleMap.snapshot(callback);
        } else {
            editedBitmap = BitmapFactory.decodeFile(getCacheDir() + File.separator +
                    AppConstants.finalImageFileName);
            saveAndPreview(editedBitmap);
            AppUtils.clearCacheDir(GalleryImageActivity.this);
        }
    }

    private void saveAndPreview(Bitmap bitmap) {
        // Named from System.currentTimeMillis, so successive saves get different names unless they
        // fall in the same millisecond.
        String imageName = AppConstants.appImageDirectory + File.separator + "gpsMapCam_" + System.currentTimeMillis() + ".jpg";

        try (FileOutputStream out = new FileOutputStream(imageName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was saved: the screen stays, with Save offered again.
            ivSave.setVisibility(View.VISIBLE);
            rlTb.setVisibility(View.VISIBLE);
            return;
        }

        try {
            // A failure here is only logged; the JPEG is kept and previewed without coordinates.
            AppUtils.writeExifLocation(new File(imageName), latitude, longitude);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index the new file so it shows up in media listings.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageName))));
        startActivity(new Intent(GalleryImageActivity.this, CreatedImagePreviewActivity.class).putExtra(AppConstants.imagePathExtra, imageName));
        // Finishing means back from the preview does not return to this screen.
        finish();
    }

    private void applyLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        tvCurrentAddress.setText(AppUtils.getAddressFromLocation(this, location.getLatitude(), location.getLongitude()));
        // The date shown is the file's last-modified time, not an EXIF date.
        tvDateTime.setText(DateUtils.formatDateTime(new File(imagePath).lastModified()));
        loadMap();
    }

    private void loadMap() {
        // Requests a map only when none is held and the layout shows one. The fragment is
        // mapViewFull for "M" and mapView otherwise, and the result arrives in onMapReady.
        if (googleMap == null && useMap) {
            MapsInitializer.initialize(getApplicationContext());
            if (layoutType.equals("M")) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapViewFull);
                mapFragment.getMapAsync(this);
            } else {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
                mapFragment.getMapAsync(this);
            }
        }
    }

    private void applyMapLayout() {
        // Defaults to "Ma". Any other value leaves the views and useMap unchanged, so useMap stays
        // at its starting true.
        layoutType = appPref.getValue("SELECTED_LAYOUT_GALLERY", "Ma");
        switch (layoutType) {
            case "M": {
                useMap = true;
                rlMapView.setVisibility(View.GONE);
                rlFullMap.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
                break;
            }
            case "Ma": {
                rlFullMap.setVisibility(View.GONE);
                useMap = true;
                rlMapView.setVisibility(View.VISIBLE);
                rlMap.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.VISIBLE);
                break;
            }
            case "A":
                rlFullMap.setVisibility(View.GONE);
                useMap = false;
                rlMapView.setVisibility(View.GONE);
                rlMap.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // A point exactly on the equator or the prime meridian gets no marker or camera move, like
        // a missing location.
        if (googleMap != null && latitude != 0 && longitude != 0) {
            // The chosen pin is scaled to a square of the largerPadding dimension.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(markerIcons.get(markerPosition), (int) getResources().getDimension(R.dimen.largerPadding), (int) getResources().getDimension(R.dimen.largerPadding), false));
            if (marker != null)
                marker.remove();
            markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
            markerOptions.icon(bitmapDescriptor);
            marker = this.googleMap.addMarker(markerOptions);
            applyMapType();
            this.googleMap.getUiSettings().setCompassEnabled(false);
            // Centres on the marker at zoom 17, turned to bearing 90 and tilted 40 degrees.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(marker.getPosition())
                    .zoom(17)
                    .bearing(90)
                    .tilt(40)
                    .build();
            this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    private void applyMapType() {
        // Values other than the four listed leave the map's current type unchanged.
        switch (appPref.getValue("MAP_TYPE", "normal")) {
            case "normal":
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case "terrain":
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case "satellite":
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case "none":
                googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                break;
        }
    }


    /**
     * Writes WebP at quality 100. A failure is only logged, and the caller is not told.
     */
    public void saveBitmapAsWebp(Bitmap bitmap, String imageName) {
        try (FileOutputStream out = new FileOutputStream(imageName)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
