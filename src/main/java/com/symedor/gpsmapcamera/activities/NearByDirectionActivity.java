/*
 * Shows the details of one place and its position on a map. onCreate reads a place id from the
 * intent and requests the place's details over the network. The response fills the name, address,
 * distance, rating and phone views, stores the destination coordinates, and only then asks for the
 * map. When the map is ready, the loading overlay is hidden, a marker titled with the shown
 * address is added at the destination, and the camera moves there. The custom zoom and location
 * buttons act on that same map; when offline, the address view shows a message and no map is
 * requested.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.GPSTracker;
import com.symedor.gpsmapcamera.datalayers.model.DetailList;
import com.symedor.gpsmapcamera.datalayers.model.Result;
import com.symedor.gpsmapcamera.datalayers.retrofit.ApiInterface;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NearByDirectionActivity extends BaseActivity implements Presenter, OnMapReadyCallback {
    private GoogleMap map;
    @BindView(R.id.tvPlaceName)
    AppCompatTextView tvPlaceName;
    @BindView(R.id.tvAddress)
    AppCompatTextView tvAddress;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.tvDistance)
    AppCompatTextView tvDistance;
    @BindView(R.id.tvContact)
    AppCompatTextView tvContact;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.rlStar)
    RelativeLayout rlStar;
    @BindView(R.id.tvStar)
    AppCompatTextView tvStar;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    /**
     * Written inside createMarkerOptions and returned from there.
     */
    MarkerOptions marker;
    double destinationLatitude, destinationLongitude;
    /**
     * Null when the intent lacks the addressExtra entry; it is still passed to the request.
     */
    String placeId;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_near_by_direction;
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupScreen();
    }

    /**
     * Measures the distance from the current GPS fix to the place and stores it on result as text.
     * distanceTo gives meters; multiplying by 0.001 gives km, which is rounded to at most two
     * decimals and parsed back. For example, 1534.7 m gives 1.5347, then "1.53", so the text is
     * "1.53 Km"; 500 m gives 0.5, which is not above 1, so the text is "500 Meter".
     */
    private void updateDistance(Result result) {
        GPSTracker gps = new GPSTracker(this);
        Location locationA = new Location("locationA");
        locationA.setLatitude(gps.getLatitude());
        locationA.setLongitude(gps.getLongitude());
        Location locationB = new Location("locationA");
        locationB.setLatitude(result.getGeometry().getLocation().getLat());
        locationB.setLongitude(result.getGeometry().getLocation().getLng());
        // A '.' separator in every locale, so that Double.valueOf reads the text back.
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        double radius = Double.valueOf(twoDForm.format(locationA.distanceTo(locationB) * 0.001));
        if (radius > 1)
            result.setDistance(String.valueOf(radius) + " Km");
        else {
            // Meters are rebuilt from the rounded km, so they come in steps of 10; exactly 1 km is
            // not above 1 and reads "1000 Meter".
            int rad = (int) (radius * 1000);
            result.setDistance(String.valueOf(rad) + " Meter");
        }
    }

    private void readPlaceIdExtra() {
        if (getIntent().hasExtra(AppConstants.addressExtra)) {
            placeId = getIntent().getStringExtra(AppConstants.addressExtra);
        }
    }

    private MarkerOptions createMarkerOptions(LatLng userLocation, String address) {
        // Inflated with no parent, then drawn to a bitmap that becomes the marker icon.
        final View markerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_marker_location, null);
        // On the main thread, as when initMap runs from onMapReady, runOnUiThread runs the block
        // at once, so marker is set before the return below.
        runOnUiThread(() -> {
            Bitmap icon = AppUtils.captureView(NearByDirectionActivity.this, markerView);
            marker = new MarkerOptions()
                    .position(userLocation).title(address).icon(BitmapDescriptorFactory.fromBitmap(icon));
        });
        return marker;
    }

    private void loadPlaceDetail(String placeId) {
        // The overlay is hidden only in onMapReady; when offline, or when no result arrives, the
        // map is never requested and the overlay stays.
        rlLoading.setVisibility(View.VISIBLE);
        GPSTracker gpsTracker = new GPSTracker(this);
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        if (AppUtils.isNetworkAvailable(this)) {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(AppConstants.mapsApiBaseUrl).addConverterFactory(GsonConverterFactory.create()); //Here we are using the GsonConverterFactory to directly convert json data to object
            Retrofit retrofit = builder.build();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // Sends the place id and the current position joined as "lat,lng", for example
            // "12.5,77.25".
            Call<DetailList> call = apiInterface.getPlaceDetail(placeId, "YOUR_PLACES_API_KEY", latitude + "," + longitude);
            // enqueue runs the request off the main thread; Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which is why views are set directly.
            call.enqueue(new Callback<DetailList>() {
                @Override
                public void onResponse(Call<DetailList> call, Response<DetailList> response) {
                    // A failed request has no body and shows nothing, as onFailure.
                    Result result = response.body() != null ? response.body().getResult() : null;
                    if (result != null) {
                        tvPlaceName.setText(result.getName());
                        tvAddress.setText(result.getFormattedAddress());
                        destinationLatitude = result.getGeometry().getLocation().getLat();
                        destinationLongitude = result.getGeometry().getLocation().getLng();
                        // Called after the address and coordinates are set, because onMapReady
                        // uses both for the marker and the camera.
                        adjustMapLayout();
                        updateDistance(result);
                        // updateDistance has just written this text into result.
                        tvDistance.setText(result.getDistance());
                        // A place without a rating reads 0.0, so the star row then shows 0.0.
                        if (result.getRating() != null) {
                            tvStar.setText(String.valueOf(result.getRating()));
                            // Converted through its text form, so the rating's numeric type ends
                            // up as a float.
                            ratingBar.setRating(Float.valueOf(String.valueOf(result.getRating())));
                        } else {
                            // With no rating, the whole star row is hidden.
                            rlStar.setVisibility(View.GONE);
                        }
                        if (result.getInternational_phone_number() != null) {
                            tvContact.setText(result.getInternational_phone_number());
                        } else {
                            tvContact.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DetailList> call, Throwable t) {

                }

            });
        } else {
            tvAddress.setText(getString(R.string.internet_not_available));
        }
    }

    private void setupScreen() {
        AppUtils.makeStatusBarTransparent(this);
        tvToolbarTitle.setVisibility(View.GONE);
        readPlaceIdExtra();
        loadPlaceDetail(placeId);
    }


    /**
     * Requests the map while map is still null, then moves one of the map fragment's own control
     * views. It finds the view with id 1, takes its parent, and in that parent sets the view with
     * id 4 to align with the top with a 400-pixel top margin. It assumes the fragment's view
     * already exists and holds both ids.
     */
    private void adjustMapLayout() {

        if (map == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            View mapView = mapFragment.getView();
            View placesOfPlace = (View) mapView.findViewById(Integer.parseInt("1")).getParent();
// move the map's built-in control (view id 4) to the top with a top margin
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) placesOfPlace.findViewById(Integer.parseInt("4"))
                    .getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rlp.setMargins(0, 400, 0, 0);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        rlLoading.setVisibility(View.GONE);
        map = googleMap;
        if (map != null) {
            initMap();
        }
    }

    /**
     * Animate the camera to the given coordinates
     *
     * @param latitude  target latitude
     * @param longitude target longitude
     */
    private void moveCamera(double latitude, double longitude) {
        LatLng userLocation = new LatLng(latitude, longitude);
        // Zoom 17, a bearing of 90 degrees and 40 degrees of tilt; the camera animates to this
        // position rather than jumping.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(userLocation).zoom(17).bearing(90).tilt(40).build();
        map.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
    }

    /**
     * Initialize map and setting
     */
    private void initMap() {
        if (map == null) return;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setMapToolbarEnabled(true);
        // The built-in compass and zoom controls are off; ivZoomIn and ivZoomOut in onViewClicked
        // do the zooming instead.
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        // The marker title is the address text on screen, which onResponse set before the map was
        // requested.
        map.addMarker(createMarkerOptions(new LatLng(destinationLatitude, destinationLongitude), tvAddress.getText().toString()));
        moveCamera(destinationLatitude, destinationLongitude);
    }

    @OnClick({R.id.ivZoomIn, R.id.ivZoomOut, R.id.ivLocation, R.id.ivBack, R.id.rlLoading})
    public void onViewClicked(View view) {
        // The zoom and location buttons use map directly, so they expect onMapReady to have run.
        switch (view.getId()) {
            case R.id.ivZoomIn:
                map.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.ivZoomOut:
                map.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.ivLocation:
                moveCamera(destinationLatitude, destinationLongitude);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            // A listener on the loading overlay makes it take taps, so while it is shown, taps do
            // not reach the views beneath it; this case does nothing.
            case R.id.rlLoading:
                break;
        }
    }
}
