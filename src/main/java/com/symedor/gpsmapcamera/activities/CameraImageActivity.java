/*
 * Runs a camera screen that stamps each photo with location, address, date and weather, and
 * optionally a Google map snapshot, then saves the composite as a JPEG. The panels shown come from
 * a stored layout code. onCreate reads preferences, shows the matching overlay panels, resolves
 * coordinates, requests the map and weather, and registers a capture listener. On capture, an
 * AsyncTask decodes the camera bytes, rotates and scales them to rlMain, renders rlMain over them
 * and writes WebP files to the cache directory. onPostExecute then reads the final cache file,
 * combines it with a map snapshot when a map is shown, and displays the result. Save writes it to
 * the app image directory and hands the path to a preview activity; discard returns to the live
 * camera.
 */
package com.symedor.gpsmapcamera.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.GPSTracker;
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
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;

import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.dialogs.Dialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraImageActivity extends BaseActivity implements OnMapReadyCallback, Presenter {

    @BindView(R.id.ivCapture)
    AppCompatImageView ivCapture;
    @BindView(R.id.tvCurrentAddress)
    AppCompatTextView tvCurrentAddress;
    @BindView(R.id.tvDateTime)
    AppCompatTextView tvDateTime;
    @BindView(R.id.ivCaptureImg)
    AppCompatImageView ivCaptureImg;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.rlCameraView)
    RelativeLayout rlCameraView;
    @BindView(R.id.rlCreatedImageView)
    RelativeLayout rlCreatedImageView;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.ivSwitchCam)
    AppCompatImageView ivSwitchCam;
    @BindView(R.id.ivFlash)
    AppCompatImageView ivFlash;
    @BindView(R.id.camView)
    CameraView camView;
    @BindView(R.id.rlFullMap)
    RelativeLayout rlFullMap;
    @BindView(R.id.rlMapView)
    RelativeLayout rlMapView;
    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.rlImageData)
    RelativeLayout rlImageData;
    @BindView(R.id.rlFullMapView)
    RelativeLayout rlFullMapView;
    @BindView(R.id.rlTb)
    RelativeLayout rlTb;
    @BindView(R.id.rlImageOption)
    RelativeLayout rlImageOption;
    @BindView(R.id.ivCameraSetting)
    AppCompatImageView ivCameraSetting;
    @BindView(R.id.llWeatherInfo)
    LinearLayout llWeatherInfo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvWeather)
    AppCompatTextView tvWeather;
    @BindView(R.id.tvTemperature)
    AppCompatTextView tvTemperature;
    @BindView(R.id.ivWeather)
    AppCompatImageView ivWeather;

    /**
     * Set to null by resetToCamera and onBackPressed; the capture listener creates a new instance
     * whenever it finds null.
     */
    SaveImageTask imageTask;
    /**
     * A new thread is created on each onResume and interrupted on each onPause.
     */
    Thread clockThread;
    /**
     * Filled by loadLocation; a value of exactly 0 in either one makes onMapReady skip the marker
     * and camera move.
     */
    double latitude, longitude;
    GoogleMap map;
    /**
     * Raw image bytes from the last capture; SaveImageTask decodes them in the background, so they
     * must be set before the task is executed.
     */
    byte[] pictureData;
    AppPref prefs;
    // Initialize Helper
    OpenWeatherMapHelper weatherHelper = new OpenWeatherMapHelper();
    /**
     * Final composite shown in ivCaptureImg and written by saveImage; the cache files it was built
     * from are deleted right after, so this bitmap is the only copy until saved.
     */
    Bitmap capturedBitmap;
    MarkerOptions markerOptions;
    /**
     * Index 0 to 3 holds the red, black, yellow and blue pins, in the order loadMarkerIcons adds
     * them.
     */
    ArrayList<Bitmap> markerIcons = new ArrayList<>();
    /**
     * Replaced from the MARKER_POS preference in initialize before any map is requested, and again
     * in onActivityResult.
     */
    int markerPos = 1;
    /**
     * Kept so onMapReady can remove the previous pin before adding a new one when the map is
     * reloaded.
     */
    Marker marker = null;
    /**
     * Set by applyLayoutSelection; decides whether loadLocation requests a map and whether
     * showCapturedImage adds a map snapshot.
     */
    boolean showMap = false;
    /**
     * One of the codes handled in applyLayoutSelection; "M" also selects the mapViewFull fragment
     * and the rlFullMapView size for the snapshot.
     */
    String selectedLayout;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_camera_image;
    }

    private void setupCameraListener() {
        this.camView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] bytes) {
                super.onPictureTaken(bytes);
                if (bytes != null) {
                    pictureData = bytes;
                    // An AsyncTask instance can execute only once. resetToCamera clears the field
                    // so that the next capture gets a new task here, and a second listener does
                    // not start the task again.
                    if (imageTask == null) {
                        imageTask = new SaveImageTask();
                    }
                    // Only a PENDING task is started; a RUNNING or FINISHED one is left alone, so
                    // a repeated callback while processing does not call execute twice on the same
                    // task.
                    if (imageTask.getStatus() == AsyncTask.Status.PENDING) {
                        imageTask.execute();
                    }
                }
            }
        });
    }

    private void capturePhoto() {
        // Capture needs a connection; offline the dialog is shown and no picture is taken.
        if (AppUtils.isNetworkAvailable(this)) {
            // The loading overlay stays until SaveImageTask.onPostExecute hides it; the capture
            // button and toolbar stay hidden until resetToCamera shows them again.
            rlLoading.setVisibility(View.VISIBLE);
            ivCapture.setVisibility(View.GONE);
            rlTb.setVisibility(View.GONE);
            camView.capturePicture();
        } else {
            Dialogs.showInternetConnectionDialog(this);
        }
    }

    /**
     * Resets the camera view and UI to allow a new photo to be taken.
     * This method hides the created image view,
     * 	shows the camera view,
     * 	 restarts the camera preview,
     * 	 shows the title bar and capture button, and sets up the camera listener for capturing photos.
     */
    private void resetToCamera() {
        imageTask = null;
        rlCreatedImageView.setVisibility(View.GONE);
        rlCameraView.setVisibility(View.VISIBLE);
        // Needed because saveBitmapToFile stops and destroys camView during every capture.
        camView.start();
        rlTb.setVisibility(View.VISIBLE);
        ivCapture.setVisibility(View.VISIBLE);
        setupCameraListener();
    }

    private void loadLocation() {
        // A stored latitude of "0.0" triggers a fresh GPSTracker read, and both coordinates are
        // cached as strings; otherwise the cached strings are parsed. If canGetLocation is false,
        // latitude and longitude keep their previous values.
        if (prefs.getValue("LATITUDE", "").equals("0.0")) {
            GPSTracker gpsTracker = new GPSTracker(this);
            if (gpsTracker.canGetLocation()) {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                prefs.setValue("LATITUDE", Double.toString(latitude));
                prefs.setValue("LONGITUDE", Double.toString(longitude));
            }
        } else {
            latitude = Double.parseDouble(prefs.getValue("LATITUDE", ""));
            longitude = Double.parseDouble(prefs.getValue("LONGITUDE", ""));
        }
        // Initialize the Maps SDK and load the map if its not already initialized
        if (map == null && showMap) {
            MapsInitializer.initialize(getApplicationContext());
            SupportMapFragment mapFragment;
            // The "M" layout uses a separate full-size map fragment, matching the panel
            // applyLayoutSelection makes visible for that code.
            if (selectedLayout.equals("M")) {
                mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapViewFull);
            } else {
                mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
            }
            if (mapFragment != null) {
                // onMapReady receives the map later; until then map stays null.
                mapFragment.getMapAsync(this);
            }
        }
    }

    private void loadMarkerIcons() {
        // Order matters: the list index is the MARKER_POS value that onMapReady uses to pick the
        // pin.
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_red));
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_black));
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_yellow));
        markerIcons.add(AppUtils.resourceToBitmap(this, R.drawable.ic_pin_blue));
    }

    private void initialize() {
        // Preferences are loaded first because every following step reads them.
        prefs = AppPref.getInstance(this);
        weatherHelper.setApiKey("YOUR_OPENWEATHERMAP_API_KEY");
        // Metric units make the returned temperature Celsius, matching the " °C" suffix added in
        // loadWeather.
        weatherHelper.setUnits("metric");
        markerPos = prefs.getValue("MARKER_POS", 0);
        selectedLayout = prefs.getValue("SELECTED_LAYOUT", "Maw");
        imageTask = new SaveImageTask();
        // applyLayoutSelection must run before loadLocation, which uses showMap and selectedLayout
        // to choose a map fragment. loadLocation must run before loadWeather so the coordinates
        // are filled.
        applyLayoutSelection();
        loadMarkerIcons();
        loadLocation();
        updateAddressAndDate();
        loadWeather(latitude, longitude);
        setupCameraListener();
    }


    // Displays the captured image after saving it to the file cache.
    // If the {@code showMap} flag is true, it captures a snapshot of the map,
    // combines it with the captured image, and displays the final image in an ImageView.
    // If {@code showMap} is false, it directly loads the captured image from the file cache into the ImageView.
    // After displaying the image, it hides the camera view and shows the container for the created image view,
    // as well as clears the file cache.
    // <p>
    // Note: This method uses an asynchronous callback to handle the map snapshot.
    // </p>
    private void showCapturedImage() {
        if (showMap) {
            GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                private Bitmap snapshot;

                @Override
                public void onSnapshotReady(@Nullable Bitmap bitmap) {
                    snapshot = bitmap;
                    RelativeLayout layout;
                    if (selectedLayout.equals("M")) {
                        layout = rlFullMapView;
                    } else {
                        layout = rlMap;
                    }
                    // Reads the file SaveImageTask wrote last, so this runs only after that task
                    // has finished.
                    Bitmap resultOverlay = BitmapFactory.decodeFile(getCacheDir() + File.separator + AppConstants.finalImageFileName);
                    // The snapshot is scaled to the on-screen size of the map container
                    // (rlFullMapView for "M", else rlMap) before stackBitmapsBottom combines it
                    // with the overlay, sized against rlMain.
                    capturedBitmap = AppUtils.stackBitmapsBottom(resultOverlay, Bitmap.createScaledBitmap(snapshot, layout.getWidth(), layout.getHeight(), false), rlMain);
                    rlCameraView.setVisibility(View.GONE);
                    rlCreatedImageView.setVisibility(View.VISIBLE);
                    ivCaptureImg.setImageBitmap(capturedBitmap);
                    // The cache files are deleted only after capturedBitmap has been built from
                    // them.
                    AppUtils.clearCacheDir(CameraImageActivity.this);
                }
            };
            // Relies on map having been set by onMapReady; the bitmap arrives later in the
            // callback above.
            map.snapshot(callback);
        } else {
            // Without a map, the final cache file is already the finished image.
            capturedBitmap = BitmapFactory.decodeFile(getCacheDir() + File.separator + AppConstants.finalImageFileName);
            rlCameraView.setVisibility(View.GONE);
            rlCreatedImageView.setVisibility(View.VISIBLE);
            ivCaptureImg.setImageBitmap(capturedBitmap);
            AppUtils.clearCacheDir(this);
        }
    }

    private void saveImage(Bitmap bitmap) {
        // The name carries the current time in milliseconds, so saves made at different
        // milliseconds get different file names.
        String savedFilePath = AppConstants.appImageDirectory + File.separator + "gpsMapCam_" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(savedFilePath)) {
            // JPEG at quality 100, unlike the WebP cache files. Try-with-resources closes the
            // stream before the EXIF step opens the file again.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was saved, so the captured image stays on screen.
            return;
        }
        // Set the latitude and longitude in the EXIF data
        try {
            // A failure here only loses the coordinates in the metadata; the image is still
            // scanned and previewed.
            AppUtils.writeExifLocation(new File(savedFilePath), latitude, longitude);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Refresh the media store
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(savedFilePath));
        mediaScanIntent.setData(contentUri);
        // The media scanner broadcast makes the new file visible to apps that read the media
        // store.
        this.sendBroadcast(mediaScanIntent);
        startActivity(new Intent(CameraImageActivity.this, CreatedImagePreviewActivity.class).putExtra(AppConstants.imagePathExtra, savedFilePath));
        // The activity finishes, so going back from the preview does not return to this screen.
        finish();
    }

    /**
     * Each branch of applyLayoutSelection starts from this all-hidden state and then shows only
     * its own panels.
     */
    private void hideAllLayouts() {
        rlFullMap.setVisibility(View.GONE);
        rlMapView.setVisibility(View.GONE);
        rlMap.setVisibility(View.GONE);
        rlAddress.setVisibility(View.GONE);
        llWeatherInfo.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    private void updateAddressAndDate() {
        // Looking up the address needs the network; offline only the message is shown, and
        // tvDateTime keeps its previous text.
        if (AppUtils.isNetworkAvailable(this)) {
            tvCurrentAddress.setText(AppUtils.getAddressFromLocation(this, latitude, longitude));
            // This sets a UTC-formatted time; once the clock thread is running, it replaces this
            // text every second with DateUtils.formatDateTime.
            tvDateTime.setText(DateUtils.formatUtcDateTime(System.currentTimeMillis()));
        } else {
            tvCurrentAddress.setText(getString(R.string.interenet_connection_msg));
        }
    }

    @OnClick({R.id.ivCapture, R.id.ivDiscard, R.id.ivSave, R.id.ivSwitchCam, R.id.ivBack, R.id.ivFlash, R.id.ivCameraSetting, R.id.rlFullMapView, R.id.rlMap})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivCapture:
                capturePhoto();
                break;
            case R.id.ivSwitchCam:
                switchCamera();
                break;
            case R.id.ivDiscard:
                resetToCamera();
                break;
            case R.id.ivSave:
                // Saves the composite last built by showCapturedImage.
                saveImage(capturedBitmap);
                break;
            case R.id.ivFlash:
                toggleFlash();
                break;
            case R.id.ivCameraSetting:
                // Request code 26 is matched in onActivityResult, which reapplies layout, marker
                // and location when this screen returns RESULT_OK.
                startActivityForResult(new Intent(this, InformationSettingActivity.class), 26);
                break;
        }
    }

    /**
     * Ticks once a second on a background thread and posts the text update to the UI thread. It
     * skips updates while the activity is finishing and ends when onPause interrupts it.
     */
    private void startClock() {
        clockThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // The interrupt from onPause wakes this sleep with InterruptedException,
                        // which the empty catch absorbs, ending the loop.
                        Thread.sleep(1000);
                        if (!CameraImageActivity.this.isFinishing()) {
                            // Views may be changed only on the UI thread, hence the post.
                            runOnUiThread(() -> {
                                tvDateTime.setText(DateUtils.formatDateTime(System.currentTimeMillis()));
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        clockThread.start();
        // Because this runs on every resume, location, address and weather are refreshed each time
        // the screen returns, not only at creation.
        loadLocation();
        updateAddressAndDate();
        loadWeather(latitude, longitude);
    }

    private void toggleFlash() {
        // Each tap advances the cycle OFF → ON → AUTO → OFF and sets the matching icon; any other
        // flash mode is left unchanged.
        if (camView.getFlash() == Flash.OFF) {
            camView.setFlash(Flash.ON);
            ivFlash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flash));
        } else if (camView.getFlash() == Flash.ON) {
            camView.setFlash(Flash.AUTO);
            ivFlash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_auto_flash));
        } else if (camView.getFlash() == Flash.AUTO) {
            camView.setFlash(Flash.OFF);
            ivFlash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flash_off));
        }
    }

    private void applyLayoutSelection() {
        // Read again so that a change made in the settings screen takes effect when
        // onActivityResult calls this.
        selectedLayout = prefs.getValue("SELECTED_LAYOUT", "Maw");
        // "Maw" shows rlMapView, rlMap, rlAddress, llWeatherInfo and view; "Ma" drops the weather
        // panels; "Aw" drops the map; "A" keeps only rlAddress; "M" shows only rlFullMap. An
        // unknown code changes nothing, so showMap and all visibility stay as before.
        switch (selectedLayout) {
            case "Maw":
                hideAllLayouts();
                showMap = true;
                rlMapView.setVisibility(View.VISIBLE);
                rlMap.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.VISIBLE);
                llWeatherInfo.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            case "Ma":
                hideAllLayouts();
                showMap = true;
                rlMapView.setVisibility(View.VISIBLE);
                rlMap.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.VISIBLE);
                break;
            case "Aw":
                hideAllLayouts();
                showMap = false;
                rlAddress.setVisibility(View.VISIBLE);
                llWeatherInfo.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
            case "A":
                hideAllLayouts();
                showMap = false;
                rlAddress.setVisibility(View.VISIBLE);
                break;
            case "M":
                hideAllLayouts();
                showMap = true;
                rlFullMap.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called only from onMapReady after map is set; an unknown MAP_TYPE value keeps the map's
     * current type.
     */
    private void applyMapType() {
        String mapType = prefs.getValue("MAP_TYPE", "normal");
        switch (mapType) {
            case "normal":
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case "terrain":
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case "satellite":
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case "none":
                map.setMapType(GoogleMap.MAP_TYPE_NONE);
                break;
        }
    }

    @Override
    public void onComplete() {

    }

    private void loadWeather(double latitude, double longitude) {
        // Both onFailure and any exception while reading the response leave the previous weather
        // text and icon in place.
        weatherHelper.getCurrentWeatherByGeoCoordinates(latitude, longitude, new OpenWeatherMapHelper.CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                if (currentWeather != null) {
                    try {
                        String weather_description = currentWeather.getWeatherArray().get(0).getDescription();
                        tvWeather.setText(weather_description);
                        // Math.round drops the fraction, but the result is stored as a double, so
                        // 23.6 becomes 24 and is shown as "24.0 °C".
                        double temperature = Math.round(currentWeather.getMain().getTemp());
                        tvTemperature.setText(String.valueOf(temperature).concat(" \u00b0C"));

                        // The icon code of the first weather entry, with any double quotes
                        // stripped, forms the URL weatherIconBaseUrl + "img/w/" + code + ".png".
                        String url = AppConstants.weatherIconBaseUrl + "img/w/" + currentWeather.getWeatherArray().get(0).getIcon().replace("\"", "").replace("\"", "") + ".png";
                        Glide.with(CameraImageActivity.this).load(url).into(ivWeather);
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    private void switchCamera() {
        // The flash button is hidden for the front camera and shown again for the back one.
        if (camView.getFacing() == Facing.BACK) {
            camView.setFacing(Facing.FRONT);
            ivFlash.setVisibility(View.GONE);
        } else {
            camView.setFacing(Facing.BACK);
            ivFlash.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a background thread and reads pictureData, the camera facing and the size of rlMain.
     * It writes three cache files in order: the camera image, the rendered rlMain overlay, and
     * their combination as the final image that showCapturedImage reads.
     */
    @SuppressLint("StaticFieldLeak")
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Any exception inside is swallowed and the method returns null, so onPostExecute
            // still runs.
            try {
                if (!isFinishing()) {
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
                    // A landscape decode is turned to portrait: 90 degrees for the back camera,
                    // 270 for the front. For example, a 4000×3000 back-camera frame becomes
                    // 3000×4000, while a portrait frame is left as it is.
                    if (mBitmap.getWidth() > mBitmap.getHeight()) {
                        Matrix matrix = new Matrix();
                        if (camView.getFacing() == Facing.FRONT) {
                            matrix.postRotate(270);
                        } else {
                            matrix.postRotate(90);
                        }
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                    }
                    // The front image is mirrored horizontally. Both cases are then scaled to
                    // cover rlMain's current width and height, so the photo and the rendered
                    // overlay share one size.
                    if (camView.getFacing() == Facing.FRONT) {
                        Bitmap correctedFrontBitmap = AppUtils.flipHorizontally(mBitmap);
                        mBitmap = AppUtils.scaleBitmapCover(correctedFrontBitmap, rlMain.getWidth(), rlMain.getHeight());
                        saveBitmapToFile(mBitmap, getCacheDir() + File.separator + AppConstants.cameraImageFileName);
                    } else {
                        mBitmap = AppUtils.scaleBitmapCover(mBitmap, rlMain.getWidth(), rlMain.getHeight());
                        saveBitmapToFile(mBitmap, getCacheDir() + File.separator + AppConstants.cameraImageFileName);
                    }
                    // rlMain is rendered as it currently looks, giving the overlay that
                    // overlayBitmaps lays over the camera image.
                    Bitmap mainLayoutBitmap = AppUtils.viewToBitmap(rlMain);
                    saveBitmapToFile(mainLayoutBitmap, getCacheDir() + File.separator + AppConstants.overlayImageFileName);
                    Bitmap result = AppUtils.overlayBitmaps(BitmapFactory.decodeFile(getCacheDir() + File.separator + AppConstants.cameraImageFileName), BitmapFactory.decodeFile(getCacheDir() + File.separator + AppConstants.overlayImageFileName), rlMain);
                    saveBitmapToFile(result, getCacheDir() + File.separator + AppConstants.finalImageFileName);
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skipped when the activity is finishing; if onBackPressed cancelled the task,
            // AsyncTask calls onCancelled instead of this method.
            if (!isFinishing()) {
                rlLoading.setVisibility(View.GONE);
                showCapturedImage();
            }
        }
    }

    /**
     * Saves the given bitmap to the file system at the specified file path.
     * This method stops and destroys the camera view before saving the bitmap.
     * The bitmap is compressed to the WebP format with a quality of 100.
     */
    public void saveBitmapToFile(Bitmap bitmap, String filePath) {
        // Since the camera is stopped and destroyed on every call, the preview comes back only
        // after resetToCamera or onResume calls camView.start.
        camView.stop();
        camView.destroy();
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        camView.stop(); // Stop the camera to release resources when paused
        // Ends the clock loop; onResume builds a new thread rather than reusing this one, since a
        // finished Thread cannot be started again.
        clockThread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        camView.start(); // Restart the camera when resumed
        // onResume also follows onCreate, so the first clock thread starts here.
        startClock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camView != null) {
            camView.destroy(); // Properly destroy the camera view to free resources
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        // With either coordinate exactly 0, no marker is placed and the map keeps its default
        // view.
        if (map != null && latitude != 0 && longitude != 0) {
            // The pin selected by markerPos is scaled to a square whose side is the largerPadding
            // dimension in pixels.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(markerIcons.get(markerPos), (int) getResources().getDimension(R.dimen.largerPadding), (int) getResources().getDimension(R.dimen.largerPadding), false));
            if (marker != null) {
                marker.remove();
            }
            markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
            markerOptions.icon(icon);
            marker = map.addMarker(markerOptions);
            applyMapType();
            map.getUiSettings().setCompassEnabled(false);
            updateAddressAndDate();
            // The camera centres on the new marker at zoom 17, bearing 90 degrees and tilt 40
            // degrees.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(marker.getPosition()) // Marker's position as the target
                    .zoom(17)
                    .bearing(90)
                    .tilt(40)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 26 && resultCode == RESULT_OK) {
            // Clearing map lets loadLocation request a map again from the fragment for the
            // possibly new layout; onMapReady then redraws the marker with the new markerPos.
            map = null;
            markerPos = prefs.getValue("MARKER_POS", 0);
            applyLayoutSelection();
            loadLocation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // cancel(true) interrupts the background work and keeps onPostExecute from running; the
        // field is cleared so no finished or cancelled task is kept.
        if (imageTask != null && !imageTask.isCancelled()) {
            imageTask.cancel(true);
            imageTask = null;
        }
    }
}
