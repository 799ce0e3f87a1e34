/*
 * Shows a menu of place categories and, when a tile is tapped while the device is online, opens
 * the nearby-places camera with a search term for that category. On creation it loads a banner ad
 * and registers itself for orientation sensor events, but the event callbacks do nothing, so the
 * registration serves only to learn whether such a sensor exists. If registration fails and the
 * IS_DONT_SHOW preference is not true, a sensor dialog appears. The listener is removed in
 * onDestroy.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.AdHelper;
import app.dialogs.Dialogs;

public class NearByActivity extends BaseActivity implements Presenter, SensorEventListener {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Result of registerListener; it is false when the device has no orientation sensor, because
     * getDefaultSensor then returns null.
     */
    boolean sensorRegistered;
    SensorManager sensorManager;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_places;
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
        // Requests a banner into rlAds again; onCreate also requests one.
        AdHelper.loadBannerAd(rlAds, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rlAds must already be bound when super.onCreate returns, because it is used here.
        AdHelper.loadBannerAd(rlAds, this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        AppUtils.makeStatusBarTransparent(this);
        tvToolbarTitle.setVisibility(View.GONE);
        // SENSOR_DELAY_GAME is only the requested delivery rate; the readings are ignored, so only
        // the boolean result matters.
        sensorRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        if (!sensorRegistered) {
            // The dialog is skipped once IS_DONT_SHOW is stored as true; the default of false lets
            // it show.
            if (!AppPref.getInstance(this).getValue("IS_DONT_SHOW", false))
                Dialogs.showSensorDialog(this);
        }
    }


    /**
     * Opens the nearby places camera for the given place type, or shows the
     * no-internet dialog when offline.
     *
     * @param placeName type of place to search for
     */
    private void openPlacesCamera(String placeName) {
        if (AppUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(NearByActivity.this, NearByPlacesCameraActivity.class)
                    .putExtra(AppConstants.itemNameExtra, placeName));
        } else Dialogs.showInternetConnectionDialog(this);
    }


    /**
     * Readings are not used anywhere in this class.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the listener stays registered while the
        // activity is paused and is removed only here.
        sensorManager.unregisterListener(this);
    }

    @OnClick({R.id.llTheater, R.id.llHotel, R.id.llRestaurant, R.id.llBar, R.id.llCafe, R.id.llShopping, R.id.llBank, R.id.ivBack})
    public void onViewClicked(View view) {
        // Each category tile maps to a fixed search string: the hotel tile sends "Luxury Hotel"
        // and the theater tile sends "Multiplex". An id not listed does nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llTheater:
                openPlacesCamera("Multiplex");
                break;
            case R.id.llHotel:
                openPlacesCamera("Luxury Hotel");
                break;
            case R.id.llRestaurant:
                openPlacesCamera("restaurant");
                break;
            case R.id.llBar:
                openPlacesCamera("bar");
                break;
            case R.id.llCafe:
                openPlacesCamera("cafe");
                break;
            case R.id.llShopping:
                openPlacesCamera("shopping");
                break;
            case R.id.llBank:
                openPlacesCamera("bank");
                break;
        }
    }
}
