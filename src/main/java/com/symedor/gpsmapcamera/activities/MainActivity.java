/*
 * Home screen of the app: five cards each open a feature screen, but only after a permission check
 * and a GPS check, and a side drawer holds the settings actions. Each feature has a fixed request
 * code (gallery 20, camera 27, nearby 28, map view 29, album 30). The same code is used for the
 * permission prompt, for the location settings screen and for the explanation dialog, so
 * onRequestPermissionsResult and onActivityResult can route back to the right screen.
 * launchInProgress stops a second launch until onResume clears it. sensorRegistered, set in
 * onResume, decides which permissions the nearby card needs. Preference flags for ad removal, ad
 * consent, EEA status and store install decide which ads, cards and menu items are shown.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.GPSTracker;
import com.symedor.gpsmapcamera.datalayers.serverad.OnAdLoaded;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;
import com.symedor.gpsmapcamera.notification.workmanager.NotificationWorkStart;
import com.google.ads.consent.ConsentInformation;
import com.google.android.material.navigation.NavigationView;

import app.dialogs.AdHelper;
import app.dialogs.AnalyticsLogger;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.Dialogs;
import app.dialogs.PermissionHelper;

import app.base.common.update.UpdateChecker;
import app.base.common.interfaces.PrivacyPolicyListener;
import app.core.common.interfaces.Presenter;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements Presenter, OnAdLoaded, SensorEventListener, NavigationView.OnNavigationItemSelectedListener, PrivacyPolicyListener {

    @BindView(R.id.ivNavigation)
    AppCompatImageView ivNavigation;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
     @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.cvMapView)
    CardView cvMapView;
    @BindView(R.id.cvAlbum)
    CardView cvAlbum;
    @BindView(R.id.cvNearBy)
    CardView cvNearBy;
    @BindView(R.id.cvGallery)
    CardView cvGallery;
    @BindView(R.id.cvCamera)
    CardView cvCamera;
     @BindView(R.id.drawerLayout)
     DrawerLayout drawerLayout;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.navView)
    NavigationView navView;
     @BindView(R.id.llMain)
    LinearLayout llMain;
    /**
     * Last fix taken by fetchLocation, which also saves both values as strings in AppPref.
     */
    double latitude, longitude;
    AppPref appPref;
    GPSTracker gpsTracker;
    private SensorManager sensorManager;
    /**
     * launchInProgress is set when a feature screen is started and cleared in onResume.
     * cameFromDemo records whether the launching intent carried the comeFromDemo extra.
     * sensorRegistered holds the result of the orientation sensor registration made in onResume.
     */
    boolean launchInProgress = false,cameFromDemo=false,sensorRegistered;

    private void toggleDrawer(){
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);

        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Returns true only when GPS is on. Otherwise it opens the location settings with the given
     * code, and on return onActivityResult uses that code to start the matching screen through
     * launchAfterPermission.
     */
    private boolean checkLocationOrRequest(int code){
        if(!AppUtils.isGpsEnabled(this)) {
            AppUtils.enableLocationSettings(this, code);
            return false;
        }
        return true;
    }

    private void loadAds(){

        loadAdsFor(this);
    }

    /**
     * Runs on every onResume, and skips the fix entirely while GPS is off.
     */
    private void fetchLocationIfAllowed(){
        if (AppUtils.isGpsEnabled(this)) fetchLocation();
    }

    /**
     * syncState runs after the listener is added, so the toggle reflects the drawer's current
     * state. Menu taps go to onNavigationItemSelected.
     */
    private void setupNavigationDrawer(){
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navView.setNavigationItemSelectedListener(this);
    }

    /**
     * Called from initAppServices and again after consent handling in onComplete, so a pending
     * purchase dialog can appear from either path.
     */
    private void checkPendingPurchase() {
        if(AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) Dialogs.showBuyAdfreePendingDialog(this);
    }

    /**
     * Unique work kept while pending, so a run of initAppServices queues no second notification.
     */
    private void scheduleNotificationWork() {
        // The delay in minutes comes from AppUtils.
        long time=AppUtils.getNotificationDelayMinutes();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorkStart.class).setInitialDelay(time, TimeUnit.MINUTES).build();
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("notification", ExistingWorkPolicy.KEEP, workRequest);
    }

    /**
     * Records the request with PermissionHelper before the system prompt. The answer comes back to
     * onRequestPermissionsResult under the same code.
     */
    private void askPermissions(String[] permissions, int code){
        PermissionHelper.notePermissionRequest();
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    private void checkForUpdate(){
        UpdateChecker checker = new UpdateChecker(this);
        // If the package lookup fails, packageInfo stays null and is still passed to
        // fetchStoreVersion.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checker.fetchStoreVersion(packageInfo, (info, playStoreVersion, playStoreDate, isPublish) -> {
            AnalyticsLogger.log("playStoreVersion", playStoreVersion);
            AnalyticsLogger.log("playStoreDate", playStoreDate);
            AnalyticsLogger.log("isPublish", ""+isPublish);

            // When the store reports a published version, the update dialog's button opens the
            // store listing and closes this activity.
            if (isPublish) {
                Dialogs.showAppUpdateDialog(this, playStoreVersion, v->{
                    AppUtils.openPlayStore(this);this.finish();});
            }
        });
    }

    private void initAds(){
        loadAds();
    }

    private void openAlbumIfPermitted(){
        // tryOpenAlbum returns true only when permissions are missing, so the prompt is shown only
        // in that case. When permissions are already granted, the album launch was already tried
        // inside tryOpenAlbum.
        if (tryOpenAlbum()) askPermissions(storagePermissions, 30);
    }

    private void openCameraIfPermitted(){
        if (tryOpenCamera()) askPermissions(cameraStorageLocationPermissions, 27);
    }

    private void openGalleryIfPermitted(){
        if (tryOpenGallery()) askPermissions(storagePermissions, 20);
    }

    private void openMapViewIfPermitted(){
        if (tryOpenMapView()) askPermissions(storagePermissions, 29);
    }

    private void openNearByIfPermitted(){
        // the permission set depends on whether the orientation sensor could be registered
        String[] permissionsNearBy = sensorRegistered ?cameraStorageLocationPermissions:locationPermissions;
        if (tryOpenNearBy()) askPermissions(permissionsNearBy, 28);
    }

    /**
     * Offline, this only shows the connection dialog. Online, it acts only while consentLoaded is
     * false: it requests consent when none is cached, or it opens the policy from the cached
     * consent.
     */
    private void onPrivacyPolicyClicked() {
        if(AppUtils.isNetworkAvailable(this)){
            if(!consentLoaded) {
                if (AppConstants.consent == null) requestPrivacyConsent(this);
                else openPrivacyPolicy();
            }
        } else Dialogs.showInternetConnectionDialog(this);
    }

    private void onUserConsentClicked() {
        if(AppUtils.isNetworkAvailable(this)) {
            // Nothing happens once ads have been removed. Otherwise a cached consent is applied
            // directly, and a missing one is fetched first.
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                if (AppConstants.consent == null) requestConsentInfo(this);
                else applyConsent(true, this,AppConstants.consent);
            }
        }else Dialogs.showInternetConnectionDialog(this);
    }

    private void showDisclaimerOrInit() {
        AppPref appPref = AppPref.getInstance(this);
        // On the first run, the disclaimer's callback only stores the DECLAIMER flag, so
        // initAppServices does not run in that onCreate. It runs on a later onCreate, once the
        // flag is set.
        if (!appPref.getValue("DECLAIMER", false)) {
            Dialogs.showDisclaimerDialog(this, view -> appPref.setValue("DECLAIMER", true), false);
        } else initAppServices();
    }

    private void fetchLocation(){
        // A new tracker is created on each call. If it cannot get a location, it shows its
        // settings alert instead, and the stored coordinates keep their previous values.
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            appPref.setValue("LATITUDE", Double.toString(latitude));
            appPref.setValue("LONGITUDE", Double.toString(longitude));
        } else gpsTracker.showSettingsAlert();
    }

    private void hideMenuItem(int itemId){
        navView.getMenu().findItem(itemId).setVisible(false);
    }

    /**
     * Schedules the notification, checks the store version, loads ads and checks for a pending
     * purchase, in that order.
     */
    private void initAppServices(){
        scheduleNotificationWork();
        checkForUpdate();
        initAds();
        checkPendingPurchase();
    }

    private void updateMenuVisibility(){
        // The consent and buy items are both hidden when ads are removed or the app was not
        // installed from the store. Consent is also hidden for users outside the EEA. Example:
        // REMOVE_ADS_KEY false, IS_FROM_PLAY_STORE true and EEA_USER false leaves only buyAdFree
        // visible. Items are only hidden here and never shown again.
        if(AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            hideMenuItem(R.id.userConsent);
            hideMenuItem(R.id.buyAdFree);
        }
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) hideMenuItem(R.id.userConsent);
        if(TextUtils.isEmpty("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt9PCAa/JtxloLTEAJzuCtQBpm9ZlrN8AKyWZcfI9HqhX8YyEcSNLKnd9iUAbWkFtktMFSUo2Run1Mb6pjrDTwhZlcag7MmnoSo/PqrT+AlwDNQOPtRf1pinnaD9J3Q+ZR/oj9oVYhZ13fpUdD+m8nnsXoTCd/VZrKFLYuXRHkuzb54Ydpom/GHlbGRsrPibAqw7uQMmsDYfLhrrWnINJhLg5/PhYR+uXvZgR3Gz9CSQ+K+qtGCH93ix9+PZOVu4BghLoCM1cOnZEHv8xZnMr7uCKHbc6a/Qgetg1vN9IlxNdWU7GDvqAkxyy1mwCEiaDM8XxNuQrzxGUfyHwctg2QQIDAQAB")) hideMenuItem(R.id.buyAdFree);
    }

    /**
     * Contract shared by all five tryOpen methods: true means permissions are missing, and the
     * caller should request them or explain them. False means permissions are granted, even if
     * nothing was launched because GPS was off or a launch was already in progress. Album is the
     * only feature launched without an interstitial.
     */
    private boolean tryOpenAlbum(){
        if (PermissionHelper.hasPermissions(this, storagePermissions)) {
            AppUtils.onPermissionsGranted();
            if (checkLocationOrRequest(30) && !launchInProgress) {
                launchInProgress = true;
                startActivity(new Intent(this, AlbumActivity.class));
            }
            return false;
        } else return true;
    }

    private boolean tryOpenCamera(){
        if (PermissionHelper.hasPermissions(this,cameraStorageLocationPermissions)){
            AppUtils.onPermissionsGranted();
            if (checkLocationOrRequest(27)  && !launchInProgress) {
                launchInProgress = true;
                startActivity(new Intent(this, CameraImageActivity.class));
                AdHelper.showInterstitial(this);
            }
            return false;
        }else return true;
    }

    private boolean tryOpenGallery(){
        if (PermissionHelper.hasPermissions(this, storagePermissions)) {
            AppUtils.onPermissionsGranted();
            if (checkLocationOrRequest(20) && !launchInProgress) {
                launchInProgress = true;
                startActivity(new Intent(this, GalleryActivity.class));
                AdHelper.showInterstitial(this);
            }
            return false;
        }else return true;
    }

    private void openLicenses(){
        openActivity(new Intent(this, LicenseDetailActivity.class));
    }

    private boolean tryOpenMapView(){
        if (PermissionHelper.hasPermissions(this, storagePermissions)) {
            AppUtils.onPermissionsGranted();
            if (checkLocationOrRequest(29)  && !launchInProgress) {
                launchInProgress = true;
                startActivity(new Intent(this, YearWiseImagesActivity.class));
                AdHelper.showInterstitial(this);
            }
            return false;
        }else return true;
    }

    private boolean tryOpenNearBy(){
        // Same permission choice as openNearByIfPermitted, so the check matches what was
        // requested.
        String[] permissionsNearBy = sensorRegistered ?cameraStorageLocationPermissions:locationPermissions;
        if (PermissionHelper.hasPermissions(this, permissionsNearBy)) {
            AppUtils.onPermissionsGranted();
            if (checkLocationOrRequest(28)  && !launchInProgress) {
                launchInProgress = true;
                startActivity(new Intent(this, NearByActivity.class));
                AdHelper.showInterstitial(this);
            }
            return false;
        }else return true;
    }

    private void openPrivacyPolicy(){
        Intent myIntent = new Intent(this, PrivacyPolicyActivity.class);
        // Reads the URL from AppConstants.consent, so consent must already be loaded.
        // onPrivacyPolicyClicked checks this before calling, but onPrivacyPolicyRequested does
        // not.
        myIntent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(myIntent);
    }

    /**
     * Used when returning from the location settings screen. The target starts only if GPS is now
     * on, with the location refreshed first. If GPS is still off, nothing is launched. Unlike the
     * tryOpen methods, this path does not check launchInProgress.
     */
    private void launchAfterPermission(Intent intent) {
        if(AppUtils.isGpsEnabled(this)){
            fetchLocation();
            startActivity(intent);
        }
    }

    private void rateApp(){
        Dialogs.showRateUsDialog(this,view -> AppUtils.openPlayStore(this));
    }

    private void onBuyAdFreeClicked() {
        if(AppUtils.isNetworkAvailable(this)){
            Dialogs.showBuyAdfreeDialog(this,view -> purchaseAdFree());
        }else Dialogs.showInternetConnectionDialog(this);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void adLoad(boolean isLoaded) {
      // Unless this activity was started with the comeFromDemo extra, a true isStatusChanged flag
      // sends the user to DemoActivity and closes this screen.
      if(!cameFromDemo) {
          if (!(AppPref.getInstance(this).getValue("isStatusChanged", false)))
              return;
          startActivity(new Intent(this, DemoActivity.class));
          finish();
      }
    }

    @Override
    public void onPrivacyPolicyRequested() {
        openPrivacyPolicy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the location settings screen opened for the given request code
        switch (requestCode) {
            case 20: launchAfterPermission(new Intent(this, GalleryActivity.class));break;
            case 27:launchAfterPermission(new Intent(this, CameraImageActivity.class)); break;
            case 28:launchAfterPermission(new Intent(this, NearByActivity.class)); break;
            case 29:launchAfterPermission(new Intent(this, YearWiseImagesActivity.class)); break;
            case 30:launchAfterPermission(new Intent(this, AlbumActivity.class)); break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. With ads removed, back opens ExitActivity and the
        // default back action is not run. Otherwise an interstitial is shown before the default
        // back action.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                openActivity(new Intent(this, ExitActivity.class));
            } else{
                AdHelper.showInterstitial(this);
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onComplete() {
        // Ads are shown only when ad consent is stored. A completed ad removal then also shows the
        // album card and hides the buy icon, the ad frame and both consent menu items.
        if (flNativeAd != null) {
           if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
                AdHelper.loadNativeAd(flNativeAd, true, this);
            else flNativeAd.setVisibility(View.GONE);
            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)){
                cvAlbum.setVisibility(View.VISIBLE);
                ivInApp.setVisibility(View.GONE);
                flNativeAd.setVisibility(View.GONE);
                hideMenuItem(R.id.userConsent);
                hideMenuItem(R.id.buyAdFree);
            }
        }
        checkPendingPurchase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameFromDemo=getIntent().hasExtra("comeFromDemo");
        AppUtils.prepareActivity(this);
        appPref = AppPref.getInstance(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Users in the EEA or at an unknown location see the disclaimer path first. Others get
        // services at once. Everyone gets the drawer and menu visibility.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown())
            showDisclaimerOrInit();
        else {
            initAppServices();
        }
        setupNavigationDrawer();
        updateMenuVisibility();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item closes the drawer and reports the selection as handled, including unknown
        // ids.
        switch (item.getItemId()) {

            case R.id.privacyPolicy:
                onPrivacyPolicyClicked();
                break;

            case R.id.rateUs:
                Dialogs.showRateUsDialog(this,view -> AppUtils.openPlayStore(this));
                break;

            case R.id.licenceCredits:
                openLicenses();
                break;

            case R.id.checkUpdate:
                Dialogs.showUpdateCheckDialog(this);
                break;

            case R.id.shareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_message));
                break;

            case R.id.buyAdFree:
                onBuyAdFreeClicked();
                break;

            case R.id.userConsent:
                onUserConsentClicked();
                break;

            case R.id.disclaimer:
                Dialogs.showDisclaimerDialog(this, view -> {}, true);
                break;
            default:break;
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is released while paused, and onResume registers it again and refreshes
        // sensorRegistered.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read. Each case re-runs its tryOpen method, which checks the current
        // permission state and launches if allowed. If permissions are still missing, an
        // explanation dialog is shown with the same code and permission set.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 20:
                if (tryOpenGallery())AppUtils.showPermissionDialog(this, 20, storagePermissions, getString(R.string.strg_loc_msg),"");break;
            case 27:
                if (tryOpenCamera())AppUtils.showPermissionDialog(this, 27, cameraStorageLocationPermissions, getString(R.string.cam_strg_loc_msg),"");break;
            case 28:
                // The nearby dialog's message follows the same sensor-based choice: a camera,
                // storage and location message with the sensor, or a location-only message without
                // it.
                String[] permissionsNearBy = sensorRegistered ?cameraStorageLocationPermissions:locationPermissions;
                if (tryOpenNearBy()) {
                    if (sensorRegistered)
                        AppUtils.showPermissionDialog(this, 28, permissionsNearBy, getString(R.string.cam_strg_loc_msg), "");
                    else
                        AppUtils.showPermissionDialog(this, 28, permissionsNearBy, getString(R.string.location_access), "");
                }
                break;
            case 29:
                if (tryOpenMapView())AppUtils.showPermissionDialog(this, 29, storagePermissions, getString(R.string.strg_loc_msg),"");break;
            case 30:
                if (tryOpenAlbum())AppUtils.showPermissionDialog(this, 30, storagePermissions, getString(R.string.strg_loc_msg),"");break;
        }
    }

    @Override
    protected void onResume() {
        AdHelper.loadInterstitial(this);
        // Clearing the flag here lets a card launch again after the user returns from a feature
        // screen.
        launchInProgress = false;
       if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))AdHelper.loadNativeAd(flNativeAd, true, this);
         else flNativeAd.setVisibility(View.GONE);
       if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivInApp.setVisibility(View.GONE);
            cvAlbum.setVisibility(View.VISIBLE);
        }
        // A build not installed from the store never shows the buy icon, even if the branch above
        // showed nothing.
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false))ivInApp.setVisibility(View.GONE);
        updateMenuVisibility();
        super.onResume();
        // registerListener returns false when the device has no default orientation sensor, and
        // that false switches nearby to location-only permissions.
        sensorRegistered = sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        fetchLocationIfAllowed();
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @OnClick({R.id.cvMapView, R.id.cvAlbum, R.id.cvNearBy, R.id.cvGallery, R.id.cvCamera,  R.id.ivInApp, R.id.ivAppCenter, R.id.ivNavigation})
    public void onViewClicked(View view) {
        // Cards route to their permission-gated openers. The app-center icon opens the rate
        // dialog, and the navigation icon opens or closes the drawer.
        switch (view.getId()) {
            case R.id.cvMapView: openMapViewIfPermitted(); break;
            case R.id.cvAlbum: openAlbumIfPermitted(); break;
            case R.id.cvNearBy: openNearByIfPermitted(); break;
            case R.id.cvCamera: openCameraIfPermitted(); break;
            case R.id.cvGallery:openGalleryIfPermitted(); break;
            case R.id.ivInApp: onBuyAdFreeClicked(); break;
            case R.id.ivAppCenter: rateApp(); break;
            case R.id.ivNavigation: toggleDrawer(); break;
        }
    }
}
