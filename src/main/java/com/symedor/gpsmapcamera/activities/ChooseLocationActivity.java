/*
 * Lets the user pick a place on a Google map and returns it to the calling screen. onCreate reads
 * an optional address from the intent and requests the map. Once the map arrives, setupMap places
 * a marker at that address, or at the GPS fix when no address was passed, and lets map taps or
 * place-search selections move the marker. latitude, longitude and marker are the shared state
 * those handlers rewrite. Saving puts the marker's title, or a fresh current location, into the
 * launching intent and finishes with RESULT_OK.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.GPSTracker;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;

import java.util.Arrays;

public class ChooseLocationActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.rlSave)
    RelativeLayout rlSave;
    @BindView(R.id.ivZoomIn)
    AppCompatImageView ivZoomIn;
    @BindView(R.id.ivZoomOut)
    AppCompatImageView ivZoomOut;
    @BindView(R.id.rlTb)
    RelativeLayout rlTb;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    /**
     * Null until onMapReady; the click handlers check it before zooming or moving the camera.
     */
    private GoogleMap googleMap;

    private AutocompleteSupportFragment placeFragment;
    /**
     * Centre of the current marker; both stay 0.0 when neither the address nor GPS yields a
     * position.
     */
    double latitude, longitude;
    /**
     * Set only when the caller passed an address other than the location-not-found text; setupMap
     * then geocodes it instead of using GPS.
     */
    String address;
    /**
     * The latest marker added. Map taps and place selections clear the map and replace it, and
     * returnResult reads its title.
     */
    private Marker marker;
    /**
     * Written inside the UI-thread block of createMarkerOptions and returned from there.
     */
    MarkerOptions markerOptions;
    GPSTracker gpsTracker;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_choose_location;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initMapFragments because setupMap, reached from the map callback, reads
        // it.
        gpsTracker = new GPSTracker(this);
        rlTb.setBackgroundColor(getResources().getColor(R.color.pink_light));
        tvToolbarTitle.setText(getString(R.string.choose_location));
        loadAddressExtra();
        initMapFragments();
    }

    private void loadAddressExtra() {
        if (getIntent().hasExtra(AppConstants.addressExtra)) {
            String add = getIntent().getStringExtra(AppConstants.addressExtra);
            // The placeholder text for an unknown location is skipped so it is never geocoded. For
            // example, an extra equal to that text leaves address null, and the map falls back to
            // GPS.
            if (!add.equalsIgnoreCase(getString(R.string.location_not_found))) {
                address = getIntent().getStringExtra(AppConstants.addressExtra);
            }
        }
    }

    @OnClick({R.id.rlSave, R.id.ivBack, R.id.ivLocation, R.id.ivZoomIn, R.id.ivZoomOut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // googleMap is only assigned in onMapReady, so the zoom and location cases do nothing
            // before the map has loaded.
            case R.id.ivZoomOut:
                if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.ivZoomIn:
                if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.ivLocation:
                if (googleMap != null) moveCamera(latitude, longitude);
                break;

            case R.id.rlSave:
                returnResult();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }

    /**
     * The result is written into the intent that started this screen. With a marker, only its
     * title (the reverse-geocoded address) goes under addressExtra. Without one,
     * putCurrentLocation adds latitude and longitude as strings and the address under the key
     * "add". RESULT_OK is set in both cases, even when no location could be added.
     */
    private void returnResult() {
        Intent intent = getIntent();
        if (marker != null) {
            if (marker.getPosition() != null) {
                intent.putExtra(AppConstants.addressExtra, marker.getTitle());
            } else putCurrentLocation(intent);
        } else putCurrentLocation(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before the null check so the click handlers can use the map as soon as it
        // exists.
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            // Turns off the map toolbar that the map otherwise offers for a tapped marker.
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            setupMap();
        }
    }

    /**
     * Draws the item_marker_location layout into a bitmap with AppUtils.captureView and uses it as
     * the marker icon. Activity.runOnUiThread runs the block at once when called on the UI thread,
     * where the map callbacks below run. markerOptions is therefore filled before it is returned.
     */
    private MarkerOptions createMarkerOptions(LatLng latLng, String titleText) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerLayout = inflater.inflate(R.layout.item_marker_location, null);
        runOnUiThread(() -> {
            Bitmap icon = AppUtils.captureView(this, markerLayout);
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(icon);
            markerOptions = new MarkerOptions().position(latLng).title(titleText).icon(markerIcon);
        });


        return markerOptions;
    }

    /**
     * getMapAsync leads to onMapReady and then setupMap, which uses placeFragment, so that
     * fragment is looked up in this same pass. The requested place fields include LAT_LNG and
     * ADDRESS because the selection handler reads both.
     */
    private void initMapFragments() {
        if (googleMap == null) {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (supportMapFragment != null) {
                supportMapFragment.getMapAsync(this);
            }

            placeFragment = (AutocompleteSupportFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.place_autocomplete);
            if (placeFragment != null) {
                placeFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));
            }
        }
    }

    /**
     * Uses a new GPSTracker for a current fix; when canGetLocation is false, no extras are added.
     */
    private void putCurrentLocation(Intent intent) {
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            double lat = gpsTracker.getLatitude();
            double lng = gpsTracker.getLongitude();
            String add = AppUtils.getAddressFromLocation(this, lat, lng);
            intent.putExtra(AppConstants.latitudeExtra, String.valueOf(lat));
            intent.putExtra(AppConstants.longitudeExtra, String.valueOf(lng));
            intent.putExtra("add", add);
        }
    }

    private void moveCamera(double latitude, double longitude) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                // Sets the center of the map to the given location
                .target(new LatLng(latitude, longitude))
                .zoom(17)                   // Sets the zoom
                .bearing(90)                // Sets the orientation of the camera to east
                .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Built-in zoom controls are hidden because ivZoomIn and ivZoomOut zoom the map through
        // onViewClicked.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Chooses the start point in this order: with no address, the GPS fix if one is available;
     * with an address, its geocoded position if found. Otherwise latitude and longitude keep their
     * earlier values, 0.0 on first load, so the marker lands at 0,0.
     */
    private void setupMap() {
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            if (TextUtils.isEmpty(address)) {
                if (gpsTracker.canGetLocation()) {
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                }
            } else {
                LatLng latLng = AppUtils.getLatLngFromAddress(this, address);
                if (latLng != null) {
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;
                }
            }

            LatLng latLng = new LatLng(latitude, longitude);
            // The reverse-geocoded address becomes the marker title, which is what returnResult
            // sends back.
            String add = AppUtils.getAddressFromLocation(this, latitude, longitude);
            marker = googleMap.addMarker(createMarkerOptions(latLng, add));
            moveCamera(marker.getPosition().latitude, marker.getPosition().longitude);

            // A tap clears every marker, stores the tapped point and adds a marker titled with its
            // address, so only one marker is on the map at a time.
            googleMap.setOnMapClickListener(point -> {
                latitude = point.latitude;
                longitude = point.longitude;
                googleMap.clear();
                String addr = AppUtils.getAddressFromLocation(ChooseLocationActivity.this, point.latitude, point.longitude);
                marker = googleMap.addMarker(createMarkerOptions(point, addr));
                marker.showInfoWindow();
                moveCamera(marker.getPosition().latitude, marker.getPosition().longitude);
            });

            // A search result replaces the marker the same way a tap does. latitude and longitude
            // are updated from the new marker, so the location button returns to it.
            placeFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(Place place) {
                    googleMap.clear();
                    marker = googleMap.addMarker(createMarkerOptions(place.getLatLng(), place.getAddress().toString()));
                    marker.showInfoWindow();
                    moveCamera(marker.getPosition().latitude, marker.getPosition().longitude);
                    latitude = marker.getPosition().latitude;
                    longitude = marker.getPosition().longitude;
                }

                @Override
                public void onError(Status status) {

                }
            });
        }
    }
}
