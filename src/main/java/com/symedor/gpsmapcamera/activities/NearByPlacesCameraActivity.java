/*
 * Shows a live camera preview with a list of places found by a places search around the saved or
 * GPS location, and narrows that list to the quadrant the device faces as orientation readings
 * arrive. onCreate runs initialize, which reads the search text, loads the location, gives one
 * adapter to both lists and sends the request. onResponse fills places and their distance labels,
 * and shows the whole list only when no sensor was registered. onResume registers the sensor and
 * picks the camera layout or the plain list, and onSensorChanged turns the azimuth into a
 * direction and refilters. A capture passes the JPEG bytes to PhotoProcessTask, which writes the
 * photo and an overlay screenshot to the cache, merges them, saves the JPEG and opens the preview
 * screen.
 */
package com.symedor.gpsmapcamera.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.adapter.NearByPlacesAdapter;
import com.symedor.gpsmapcamera.datalayers.GPSTracker;
import com.symedor.gpsmapcamera.datalayers.model.NearByPlaces;
import com.symedor.gpsmapcamera.datalayers.model.Result;
import com.symedor.gpsmapcamera.datalayers.retrofit.ApiInterface;
import com.symedor.gpsmapcamera.datalayers.retrofit.RetrofitProvider;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;
import com.symedor.gpsmapcamera.utils.view.VideoPlayView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;

import app.core.ui.listeners.AdLoadListener;
import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.AdHelper;
import app.dialogs.Dialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearByPlacesCameraActivity extends BaseActivity implements SensorEventListener, AdLoadListener {

    /**
     * Static, so it is shared by every instance; onResume sets it from registerListener's result
     * and onResponse reads it to decide whether to show the unfiltered list.
     */
    public static boolean sensorRegistered;
    NearByPlacesAdapter adapter;
    /**
     * Written by onPictureTaken just before the task runs; doInBackground decodes these bytes.
     */
    byte[] pictureBytes;
    /**
     * Non-null while the "no place found" toast is up, so repeated empty sensor events do not
     * stack new toasts; cleared once a direction has matches again.
     */
    Toast toast;
    /**
     * Created on the first picture and cancelled and cleared on back press.
     */
    PhotoProcessTask captureTask;
    /**
     * Drawn from rlMain on the UI thread in onPreExecute, then written to the cache in
     * doInBackground.
     */
    Bitmap mainScreenshot;
    @BindView(R.id.camView)
    CameraView camView;
    @BindView(R.id.ivCapture)
    AppCompatImageView ivCapture;
    @BindView(R.id.ivFlash)
    AppCompatImageView ivFlash;
    @BindView(R.id.ivSwitchCam)
    AppCompatImageView ivSwitchCam;
    /**
     * Set on the first item click so further clicks start nothing; only onResume clears it.
     */
    public boolean clickPending;
    /**
     * Filled by loadLocation and used for the request, distance labels, direction filtering and
     * EXIF tags.
     */
    double latitude;
    double longitude;
    AppPref prefs;
    @BindView(R.id.rlCam)
    RelativeLayout rlCam;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.rlTb)
    RelativeLayout rlTb;
    @BindView(R.id.rlVideo)
    RelativeLayout rlVideo;
    @BindView(R.id.rvNearBy)
    CustomRecyclerView rvNearBy;
    @BindView(R.id.rvNearByPlaces)
    CustomRecyclerView rvNearByPlaces;
    /**
     * One map reused for every request; buildRequestParams overwrites the same four keys each
     * time.
     */
    Map<String, Object> requestParams;
    @BindView(R.id.tvGotIt)
    AppCompatTextView tvGotIt;
    @BindView(R.id.tvNotFound)
    AppCompatTextView tvNotFound;
    float azimuth;
    @BindView(R.id.videoView)
    VideoPlayView videoView;
    String searchQuery;
    private SensorManager sensorManager;
    /**
     * One of "north", "east", "south" or "west", set in onSensorChanged before filterByDirection
     * switches on it.
     */
    String direction;
    /**
     * places holds the full last response, and filteredPlaces is the subset handed to the adapter.
     */
    private List<Result> places = new ArrayList<>();
    private List<Result> filteredPlaces = new ArrayList<>();
    ApiInterface apiService;


    private void setupCameraListener() {
        camView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                super.onPictureTaken(picture);
                // Stored before execute because the background step reads the field, not the
                // callback argument.
                pictureBytes = picture;
                if (captureTask == null) {
                    captureTask = new PhotoProcessTask();
                }
                captureTask.execute();
            }
        });
    }

    private void capturePhoto() {
        // Capture needs the network. The spinner stays up until the activity finishes, and the
        // views are hidden before onPreExecute draws rlMain.
        if (AppUtils.isNetworkAvailable(this)) {
            rlLoading.setVisibility(View.VISIBLE);
            ivCapture.setVisibility(View.GONE);
            rlTb.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
            videoView.pause();
            camView.capturePicture();
        } else {
            Dialogs.showInternetConnectionDialog(this);
        }
    }

    private void hideVideoIntro() {
        // playIntroVideo checks this saved flag, so the intro does not return on later visits.
        prefs.setValue("IS_NEAR_BY_PREVIEW", true);
        videoView.pause();
        rlVideo.setVisibility(View.GONE);
    }

    /**
     * Distance is in km, rounded to two decimals. 1234.5 m gives 1.2345, then "1.23", so the label
     * is "1.23 km". 456.7 m gives "0.46", then 460, so the label is "460 meter", which means
     * sub-km labels step by 10 m.
     */
    private void updateDistances() {
        for (int i = 0; i < places.size(); i++) {
            Location locationA = new Location("locationA");
            locationA.setLatitude(latitude);
            locationA.setLongitude(longitude);
            Location locationB = new Location("locationA");
            locationB.setLatitude(places.get(i).getGeometry().getLocation().getLat());
            locationB.setLongitude(places.get(i).getGeometry().getLocation().getLng());

            // A '.' separator in every locale, so that parseDouble reads the text back.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            double dist = 0.0;

            try {
                float distance = locationA.distanceTo(locationB);
                double doubleDistance = distance * 0.001;
                // Formatting and parsing back rounds the value. On any exception dist stays 0.0
                // and the label becomes "0 meter".
                dist = Double.parseDouble(df.format(doubleDistance));
            } catch (Exception ignored) {
            }
            if (dist >= 1.0) {
                places.get(i).setDistance(dist + " km");
            } else {
                dist = dist * 1000.0;
                places.get(i).setDistance((int) dist + " meter");
            }
        }
    }

    /**
     * Without the extra, searchQuery stays null and is sent as the query value.
     */
    private void readIntentQuery() {
        if (getIntent().hasExtra(AppConstants.itemNameExtra)) {
            searchQuery = getIntent().getStringExtra(AppConstants.itemNameExtra);
        }
    }

    /**
     * A stored latitude of "0.0" counts as no saved location. If GPSTracker then cannot get a fix,
     * both fields keep their default 0.0 and nothing is stored.
     */
    private void loadLocation() {
        //Load Location
        if (prefs.getValue("LATITUDE", "").equals("0.0")) {
            //Fetch Location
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
    }

    /**
     * Rebuilds filteredPlaces from places each call. The bearing runs from the place toward the
     * user, in degrees within -180 to 180.
     */
    private void filterByDirection() {
        filteredPlaces.clear();
        for (int i = 0; i < places.size(); i++) {
            Location locNow = new Location("location");
            locNow.setLongitude(longitude);
            locNow.setLatitude(latitude);
            Location locPlace = new Location("location");
            locPlace.setLatitude(places.get(i).getGeometry().getLocation().getLat());
            locPlace.setLongitude(places.get(i).getGeometry().getLocation().getLng());
            float bearingTo = locPlace.bearingTo(locNow);

            // Only the case for the current direction is tested. A bearing of exactly 0 fits both
            // the north and south ranges but lands in whichever one matches direction. For
            // example, bearing 120 with direction "east" is kept.
            switch (direction) {
                case "north":
                    if (bearingTo >= 0 && bearingTo < 90) {
                        filteredPlaces.add(places.get(i));
                    }
                    break;
                case "east":
                    if (bearingTo >= 90 && bearingTo <= 180) {
                        filteredPlaces.add(places.get(i));
                    }
                    break;
                case "south":
                    if (bearingTo <= 0 && bearingTo >= -90) {
                        filteredPlaces.add(places.get(i));
                    }
                    break;
                case "west":
                    if (bearingTo < -90 && bearingTo >= -180) {
                        filteredPlaces.add(places.get(i));
                    }
                    break;
            }
        }
    }

    /**
     * The order matters. prefs must exist before loadLocation, requestParams and the location
     * before buildRequestParams, and the adapter before the request whose callback updates it.
     */
    private void initialize() {
        //Sensors admin
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        prefs = AppPref.getInstance(this);
        requestParams = new WeakHashMap<>();
        apiService = RetrofitProvider.createServiceForPlace(ApiInterface.class);
        readIntentQuery();
        // Clears the cache and makes sure the image directory exists before any capture writes
        // there.
        initUtils();
        loadLocation();
        setupAdapters();
        loadNearbyPlaces(buildRequestParams(searchQuery));
        setupCameraListener();
        AdHelper.loadInterstitial(this);
    }

    private void toggleVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    /**
     * The name is built from the current millis, so each capture gets its own file. Write or EXIF
     * errors are only printed, and the scan and preview still go ahead with that path.
     */
    private void savePhotoAndPreview(Bitmap bitmap) {
        String imageFileName = AppConstants.appImageDirectory + File.separator + "gpsMapCam_" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(imageFileName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Save Location in Meta Data of Image
        try {
            AppUtils.writeExifLocation(new File(imageFileName), latitude, longitude);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Refresh Gallery
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFileName))));
        //Show Preview
        Intent intent = new Intent(NearByPlacesCameraActivity.this, CreatedImagePreviewActivity.class);
        intent.putExtra(AppConstants.imagePathExtra, imageFileName);
        startActivity(intent);
        // Closes this screen once the preview activity has been started.
        finish();
    }

    /**
     * Cycles OFF, then ON, then AUTO, then back to OFF, updating the icon to match. Any other
     * flash mode is left as it is.
     */
    private void toggleFlash() {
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

    /**
     * One adapter serves both lists, so a setResults call updates whichever list is visible.
     */
    private void setupAdapters() {
        adapter = new NearByPlacesAdapter(this, this);
        rvNearBy.setAdapter(adapter);
        rvNearByPlaces.setAdapter(adapter);
    }

    /**
     * Plays until hideVideoIntro saves the flag. The completion listener restarts playback, so the
     * clip loops.
     */
    private void playIntroVideo() {
        if (!prefs.getValue("IS_NEAR_BY_PREVIEW", false)) {
            rlVideo.setVisibility(View.VISIBLE);
            videoView.setVideoPath(getRawVideoUri(R.raw.near_by_place));
            videoView.start();
            videoView.setOnCompletionListener(mp -> videoView.start());
        }
    }

    /**
     * Checks the full places list, not the filtered one.
     */
    private void updateEmptyState() {
        if (places.size() != 0) {
            rvNearBy.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.GONE);
        } else {
            rvNearBy.setVisibility(View.GONE);
            tvNotFound.setVisibility(View.VISIBLE);
        }
    }

    private void initUtils() {
        AppUtils.clearCacheDir(this);
        AppUtils.createAppDirectory();
    }

    /**
     * The flash button is hidden while the front camera is active.
     */
    private void switchCamera() {
        if (camView.getFacing() == Facing.BACK) {
            camView.setFacing(Facing.FRONT);
            ivFlash.setVisibility(View.GONE);
        } else {
            camView.setFacing(Facing.BACK);
            ivFlash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_near_by_places;
    }

    @Override
    public void onItemSelected(int position, boolean isAddMode) {

    }

    @Override
    public void onItemChanged(int pos) {

    }

    @Override
    public void onItemClick(int pos, boolean isAlbum) {
        // Clicks are ignored while the spinner is visible. pos indexes filteredPlaces, the list
        // given to the adapter.
        if (rlLoading.getVisibility() != View.VISIBLE) {
            if (AppUtils.isNetworkAvailable(this)) {
                if (!clickPending) {
                    clickPending = true;
                    if (AppUtils.isGpsEnabled(this)) {
                        startActivity(new Intent(this, NearByDirectionActivity.class)
                                .putExtra(AppConstants.addressExtra, filteredPlaces.get(pos).getPlaceId()));
                    } else {
                        // With GPS off, this opens location settings with request code 10 instead
                        // of navigating. clickPending stays true until the next onResume.
                        AppUtils.enableLocationSettings(this, 10);
                    }
                }
            } else {
                Dialogs.showInternetConnectionDialog(this);
            }
        }
    }

    /**
     * Without a network, nothing is sent and the not-found view shows the no-internet text;
     * tapping it retries through onViewClicked.
     */
    public void loadNearbyPlaces(Map<String, Object> map) {
        if (AppUtils.isNetworkAvailable(this)) {
            rlLoading.setVisibility(View.VISIBLE);
            if (apiService == null) {
                apiService = RetrofitProvider.createServiceForPlace(ApiInterface.class);
            }
            apiService.getNearByPlaces(map).enqueue(new Callback<NearByPlaces>() {
                @Override
                public void onFailure(Call<NearByPlaces> call, Throwable t) {
                    rlLoading.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<NearByPlaces> call, Response<NearByPlaces> response) {
                    // A null body, as on an HTTP error, only hides the spinner.
                    if (response.body() != null) {
                        // Only a non-OK status with no results counts as a failure.
                        // OVER_QUERY_LIMIT also shows the not-found view. A non-OK status that
                        // still has results is handled like success.
                        if (!response.body().getStatus().equalsIgnoreCase("OK") && response.body().getResults().isEmpty()) {
                            if (response.body().getStatus().equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                                rlLoading.setVisibility(View.GONE);
                                tvNotFound.setVisibility(View.VISIBLE);
                            } else {
                                rlLoading.setVisibility(View.GONE);
                            }
                        } else {
                            // Replaces the previous results, then labels them with distances
                            // before the adapter refreshes.
                            if (places != null && !places.isEmpty()) {
                                places.clear();
                            }
                            if (places != null) {
                                places.addAll(response.body().getResults());
                            }
                            updateDistances();
                            if (!isFinishing()) {
                                adapter.notifyDataSetChanged();
                                updateEmptyState();
                                rlLoading.setVisibility(View.GONE);
                                // With a sensor registered, the list stays empty here until
                                // onSensorChanged fills filteredPlaces for the current direction.
                                if (!sensorRegistered) {
                                    filteredPlaces.addAll(places);
                                    adapter.setResults(filteredPlaces);
                                }
                            }
                        }
                        // Reached for any non-null body, so the intro may start even after a
                        // failed status.
                        if (!isFinishing()) {
                            playIntroVideo();
                        }
                    } else {
                        // An HTTP error has no body: hide the spinner as onFailure does.
                        rlLoading.setVisibility(View.GONE);
                    }
                }
            });
            return;
        }
        tvNotFound.setVisibility(View.VISIBLE);
        tvNotFound.setText(getString(R.string.internet_not_available));
        rvNearBy.setVisibility(View.GONE);
    }

    public String getRawVideoUri(int rawId) {
        // Builds an android.resource URI from the package name and the numeric resource id.
        return Uri.parse("android.resource://" + getPackageName() + "/" + rawId).toString();
    }

    /**
     * The location value is taken from the fields at call time, for example "12.5,77.25", so
     * loadLocation must run first.
     */
    public Map<String, Object> buildRequestParams(String query) {
        requestParams.put("key", "YOUR_PLACES_API_KEY");
        requestParams.put("rankby", "distance");
        requestParams.put("query", query);
        requestParams.put("location", latitude + "," + longitude);
        return requestParams;
    }

    public void saveWebp(Bitmap screenshot, String fileName) {
        // Stops and releases the camera before each write. doInBackground calls this twice, so the
        // second call repeats it.
        camView.stop();
        camView.destroy();

        try (FileOutputStream out = new FileOutputStream(fileName)) {
            screenshot.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels a running capture so its onPostExecute does not save or open the preview, then
        // shows the interstitial ad before leaving.
        rlLoading.setVisibility(View.GONE);
        if (captureTask != null) {
            captureTask.cancel(true);
            captureTask = null;
        }
        AdHelper.showInterstitial(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camView != null) {
            camView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        camView.stop();
        // Unregistering stops sensor events, and the refiltering they trigger, while the screen is
        // paused.
        this.sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables item clicks after returning from the direction screen or settings.
        clickPending = false;
        // The static flag set here decides in onResponse whether the list is direction-filtered
        // or shows every place.
        sensorRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        // Without an orientation sensor, registration fails, so the camera is hidden and the plain
        // list is shown instead.
        if (sensorRegistered) {
            rlCam.setVisibility(View.VISIBLE);
            rvNearByPlaces.setVisibility(View.GONE);
            camView.start();
            playIntroVideo();
        } else {
            rlCam.setVisibility(View.GONE);
            rvNearByPlaces.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ivBackPress, R.id.tvGotIt, R.id.tvNotFound, R.id.ivBack, R.id.ivFlash, R.id.ivSwitchCam, R.id.ivCapture, R.id.rlVideoView, R.id.rlVideo})
    public void onViewClicked(View view) {
        // rlVideo is bound here but has no case, so its clicks do nothing.
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.ivBackPress:
                onBackPressed();
                break;
            case R.id.ivCapture:
                capturePhoto();
                break;
            case R.id.tvGotIt:
                hideVideoIntro();
                break;
            case R.id.tvNotFound:
                tvNotFound.setVisibility(View.GONE);
                // Retries the search with the same query after the not-found view is tapped.
                loadNearbyPlaces(buildRequestParams(searchQuery));
                break;
            case R.id.rlVideoView:
                toggleVideo();
                break;
            case R.id.ivSwitchCam:
                switchCamera();
                break;
            case R.id.ivFlash:
                toggleFlash();
                break;
        }
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // values[0] is rounded to whole degrees, so 44.6 becomes 45 and maps to "south". 359.5
        // rounds to 360, which the first branch also treats as "south".
        azimuth = Math.round(sensorEvent.values[0]);

        if ((azimuth >= 0 && azimuth < 90) || azimuth == 360) {
            direction = "south";
        } else if (azimuth >= 90 && azimuth < 180) {
            direction = "east";
        } else if (azimuth >= 180 && azimuth < 270) {
            direction = "north";
        } else if ((azimuth >= 270 && azimuth <= 360) || azimuth == 0) {
            direction = "west";
        }

        // Nothing is filtered until a response has filled places.
        if (!places.isEmpty()) {
            filterByDirection();
            adapter.setResults(filteredPlaces);
            if (filteredPlaces.isEmpty()) {
                if (toast == null) {
                    toast = Toast.makeText(this, getString(R.string.no_place_found), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        }
    }

    /**
     * An inner class, so it holds the activity and reaches its fields and views directly.
     */
    @SuppressLint("StaticFieldLeak")
    class PhotoProcessTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, where the view can be drawn into a bitmap.
            mainScreenshot = AppUtils.viewToBitmap(rlMain);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!isFinishing()) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
                //Rotate Image
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    Matrix matrix = new Matrix();

                    if (camView.getFacing() == Facing.FRONT) {
                        matrix.postRotate(270);
                    } else {
                        matrix.postRotate(90);
                    }

                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                // The front image is mirrored, then scaled to cover rlMain's size, so the photo
                // and overlay files match in size.
                if (camView.getFacing() == Facing.FRONT) {
                    saveWebp(AppUtils.scaleBitmapCover(AppUtils.flipHorizontally(bitmap), rlMain.getWidth(), rlMain.getHeight()), getCacheDir() + File.separator + AppConstants.cameraImageFileName);
                } else {
                    saveWebp(AppUtils.scaleBitmapCover(bitmap, rlMain.getWidth(), rlMain.getHeight()), getCacheDir() + File.separator + AppConstants.cameraImageFileName);
                }

                saveWebp(mainScreenshot, getCacheDir() + File.separator + AppConstants.overlayImageFileName);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // AsyncTask skips this after a cancel. Otherwise both cache files are read back, the
            // overlay is merged onto the photo, and the result is saved.
            if (!isFinishing()) {
                Bitmap photo = BitmapFactory.decodeFile(getCacheDir() + File.separator + AppConstants.cameraImageFileName);
                Bitmap screenshot = BitmapFactory.decodeFile(getCacheDir() + File.separator + AppConstants.overlayImageFileName);
                Bitmap bitmap = AppUtils.overlayBitmaps(photo, screenshot, rlMain);
                savePhotoAndPreview(bitmap);
            }
        }
    }
}
