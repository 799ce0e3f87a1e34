/*
 * Shows photos on a Google map at the location recorded in their EXIF data. onCreate starts
 * InitTask, which opens a progress dialog, reads the intent extras off the main thread, and then
 * asks the map fragment for the map; onMapReady then runs setupMap. With a single image path, one
 * thumbnail marker is added and the camera flies to it. With an image list, MarkerLoadTask reads
 * each image's location in the background and posts markers to the map one at a time. The latitude
 * and longitude fields are shared scratch state written by loadLocationFromPath and read right
 * after each call, and markersReady gates the marker click that opens the album.
 */
package com.symedor.gpsmapcamera.activities;

import androidx.exifinterface.media.ExifInterface;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

public class MapPreviewImageActivity extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.ivMapType) AppCompatImageView ivMapType;
    @BindView(R.id.llMapType) LinearLayout llMapType;
    @BindView(R.id.llZoom) LinearLayout llZoom;
    @BindView(R.id.ivNormal) AppCompatImageView ivNormal;
    @BindView(R.id.ivSatellite) AppCompatImageView ivSatellite;

    /**
     * Null until onMapReady.
     */
    private GoogleMap googleMap;
    ArrayList<LocationYearWiseModel> locationModels = new ArrayList<LocationYearWiseModel>();
    /**
     * Last location read from EXIF; overwritten for each image while MarkerLoadTask runs.
     */
    double latitude, longitude;
    MarkerOptions markerOptions;
    String imagePath;
    ProgressDialog progressDialog;
    ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    ArrayList<Marker> markers = new ArrayList<>();
    MarkerLoadTask markerLoadTask;
    /**
     * Chooses between the single-marker and list paths in setupMap, and keeps loadLocationFromPath
     * from closing the screen on an image without a location.
     */
    boolean hasMultipleImages = false;
    /**
     * False until MarkerLoadTask's onPostExecute, so taps during loading don't open the album.
     */
    boolean markersReady = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_map_preview_image;
    }

    @Override
    public void onBackPressed() {
        // The dialog and task are torn down only when a list load is still running; cancel(true)
        // lets doInBackground stop at its next isCancelled check, between images.
        super.onBackPressed();
        if (markerLoadTask != null && !markerLoadTask.isCancelled()) {
            progressDialog.dismiss();
            markerLoadTask.cancel(true);
            markerLoadTask = null;
        }
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AsyncTask callbacks fix the order the rest relies on: the dialog exists before
        // setupMap or MarkerLoadTask dismisses it, and the extras are read before the map can be
        // ready.
        new InitTask().execute();
    }

    @OnClick({R.id.ivMapType, R.id.ivNormal, R.id.ivSatellite, R.id.ivZoomIn, R.id.ivZoomOut, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The map's buttons do nothing until onMapReady has set googleMap.
            case R.id.ivMapType:
                if (googleMap != null) toggleMapTypeMenu();
                break;
            case R.id.ivNormal:
                showNormalMap();
                break;
            case R.id.ivSatellite:
                showSatelliteMap();
                break;
            case R.id.ivZoomIn:
                if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.ivZoomOut:
                if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void toggleMapTypeMenu() {
        // Only the choice that differs from the active type is shown. For example, with satellite
        // active the menu offers the normal button and hides the satellite one; a second tap
        // closes the menu.
        if (llMapType.getVisibility() == View.GONE) {
            llMapType.setVisibility(View.VISIBLE);
            if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                ivNormal.setVisibility(View.VISIBLE);
                ivSatellite.setVisibility(View.GONE);
            } else {
                ivNormal.setVisibility(View.GONE);
                ivSatellite.setVisibility(View.VISIBLE);
            }
        } else {
            llMapType.setVisibility(View.GONE);
        }
    }

    private void showNormalMap() {
        llMapType.setVisibility(View.GONE);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    private void showSatelliteMap() {
        llMapType.setVisibility(View.GONE);
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    @SuppressLint("StaticFieldLeak")
    class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... input) {
            // Runs on a worker thread, so the EXIF read for a single image path does not block the
            // UI.
            readIntentExtras();
            return null;
        }

        @Override
        protected void onPostExecute(Void input) {
            super.onPostExecute(input);
            initMap();
        }
    }

    private void readIntentExtras() {
        // The path extra is read first, while hasMultipleImages is still false.
        if (getIntent().hasExtra(AppConstants.imagePathExtra)) {
            imagePath = getIntent().getStringExtra(AppConstants.imagePathExtra);
            loadLocationFromPath(imagePath);
        }
        if (getIntent().hasExtra(AppConstants.imageListExtra)) {
            // The list's locations are not read here; MarkerLoadTask reads each image's EXIF
            // later.
            locationModels = getIntent().getParcelableArrayListExtra(AppConstants.imageListExtra);
            hasMultipleImages = true;
        }
    }

    /**
     * Writes the shared latitude/longitude fields and tells whether it did; MarkerLoadTask reads
     * them right after each call and skips an image without them. On IOException the fields keep
     * their previous values. A single image without a location closes the screen.
     */
    private boolean loadLocationFromPath(String imagePath) {
        try {
            Location exifLocation = AppUtils.readExifLocation(new ExifInterface(imagePath));
            if (exifLocation != null) {
                latitude = exifLocation.getLatitude();
                longitude = exifLocation.getLongitude();
                return true;
            } else if (!hasMultipleImages) {
                // Handle null location
                finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private MarkerOptions createMarkerOptions(ArrayList<LocationYearWiseModel> imageLists, LatLng latLng, String imagePath, String locationName) {
        // Inflated with no parent and then rendered to a bitmap by captureView, because a map
        // marker icon must be a bitmap rather than a live view.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = layoutInflater.inflate(R.layout.item_marker_image, null);

        AppCompatTextView tvCount = marker.findViewById(R.id.tvCount);
        CardView cvCount = marker.findViewById(R.id.cvCount);
        Bitmap bitmap = AppUtils.decodeScaledBitmap(imagePath);
        AppCompatImageView markerImage = marker.findViewById(R.id.ivMarker);
        markerImage.setImageBitmap(bitmap);

        // Convert marker view to bitmap
        Bitmap markerBitmap = AppUtils.captureView(this, marker);

        // Also overwrites the markerOptions field as a side effect.
        markerOptions = new MarkerOptions()
                .position(latLng)
                .title(locationName)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        return markerOptions;
    }

    private void initMap() {
        if (googleMap == null) {
            SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // The map arrives later through onMapReady; the button repositioning below runs now,
            // against the fragment's existing view.
            mapFrag.getMapAsync(this);

            // Move the map's built-in button to the top
            View locationButton = ((View) mapFrag.getView().findViewById(Integer.parseInt("1"))
                    .getParent()).findViewById(Integer.parseInt("4"));
            // The cast assumes the found view sits in a RelativeLayout; the rule pins it to the
            // parent's top with a 50 px top margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.setMargins(0, 50, 0, 0);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            setupMap();
        }
    }

    private void setupMap() {
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            if (!hasMultipleImages) {
                //load single marker
                MarkerOptions markerOptions = createMarkerOptions(null, new LatLng(latitude, longitude), imagePath, AppUtils.getAddressFromLocation(this, latitude, longitude));
                // latitude and longitude still hold the values readIntentExtras loaded for the
                // single image path.
                Marker marker = googleMap.addMarker(markerOptions);
                animateToLocation(marker.getPosition().latitude, marker.getPosition().longitude);
                progressDialog.dismiss();
            } else {
                if (markerLoadTask == null) {
                    markerLoadTask = new MarkerLoadTask();
                }
                markerLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Returning false keeps the map's default behaviour of showing the info window and
            // centering on the marker. Once all markers are loaded in list mode, any marker opens
            // AlbumActivity with the whole list, not just that marker's image.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (hasMultipleImages && markersReady) {
                        Intent intent = new Intent(MapPreviewImageActivity.this, AlbumActivity.class);
                        intent.putExtra(AppConstants.imageListExtra, locationModels);
                        startActivity(intent);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Drops the marker onto its point over two seconds by shifting its anchor. t runs from 1 down
     * toward 0. On the first frame the interpolation is 0, so t is 1 and the vertical anchor is 2,
     * which draws the icon one full height above its position. As the bounce interpolation nears
     * 1, the anchor settles toward 1, the bottom edge. Math.max keeps t from going negative, and a
     * new frame is scheduled every 16 ms while t stays above 0.
     */
    private void bounceMarker(Marker marker) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();
        final long duration = 2000;

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float t = Math.max(
                        1 - interpolator.getInterpolation((float) elapsed / duration), 0);
                marker.setAnchor(0.5f, 1f + 1f * t);

                if (t > 0f) {
                    handler.postDelayed(this, 16);
                }
            }
        });

    }

    private void animateToLocation(double latitude, double longitude) {
        // Close view at zoom 17; the list path uses this after loading, having first jumped to
        // zoom 4 on the first marker.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)) // Sets the center of the map to the location
                .zoom(17) // Sets the zoom
                .bearing(90) // Sets the orientation of the camera to east
                .tilt(40) // Sets the tilt of the camera to 40 degrees
                .build(); // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.please_wait_loading));
        progressDialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    class MarkerLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Touched only inside the UI-thread runnables, so only the first located image moves the
         * camera.
         */
        boolean hasCentered = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            markersReady = false;
        }

        @Override
        protected Void doInBackground(Void... input) {
            for (LocationYearWiseModel imageModel : locationModels) {
                if (isCancelled())
                    return null;

                // Images without a readable location are skipped; the success flag matters because
                // the shared fields would otherwise still hold the previous image's coordinates.
                if (!loadLocationFromPath(imageModel.getImagePath())) continue;
                final MarkerOptions markerOptions = createMarkerOptions(imageModel.getLstSubImages(), new LatLng(latitude, longitude), imageModel.getImagePath(), AppUtils.getAddressFromLocation(MapPreviewImageActivity.this, latitude, longitude));
                markerOptionsList.add(createMarkerOptions(imageModel.getLstSubImages(), new LatLng(latitude, longitude), imageModel.getImagePath(), AppUtils.getAddressFromLocation(MapPreviewImageActivity.this, latitude, longitude)));
                // The lambda captures the local markerOptions, not the field that
                // createMarkerOptions overwrites, so later iterations cannot change which position
                // this marker uses.
                runOnUiThread(() -> {
                    // Skipped once the activity is finishing, for example after back was pressed
                    // while runnables were still queued.
                    if (!isFinishing()) {
                        // The first marker to arrive closes the loading dialog.
                        progressDialog.dismiss();
                        Marker marker = googleMap.addMarker(markerOptions);
                        markers.add(marker);
                        bounceMarker(marker);
                        if (!hasCentered) {
                            hasCentered = true;
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(markerOptions.getPosition().latitude, markerOptions.getPosition().longitude)) // Sets the center of the map to the first marker
                                    .zoom(4) // Sets the zoom
                                    .bearing(90) // Sets the orientation of the camera to east
                                    .tilt(40) // Sets the tilt of the camera to 40 degrees
                                    .build(); // Creates a CameraPosition from the builder
                            // moveCamera jumps instantly, unlike the animateCamera used after
                            // loading finishes.
                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void input) {
            super.onPostExecute(input);
            if (!isFinishing()) {
                markersReady = true;
                // Centers on the first list entry's stored lat/lng rather than the EXIF values,
                // and expects the list to be non-empty, since get(0) throws on an empty list.
                animateToLocation(locationModels.get(0).getLat(), locationModels.get(0).getLng());
                progressDialog.dismiss();
            }
        }
    }
}
