/*
 * Runs the splash screen: it starts a countdown, may load an interstitial ad, then checks the
 * requested permissions and opens the next screen. Control runs from startSplashTimer to the
 * timer's finish or the ad's load or failure callback, then to checkPermissionsAndProceed and
 * navigateNext. Permission outcomes return through onRequestPermissionsResult, onActivityResult or
 * the rationale dialog into proceedToNextScreen. Three shared flags guard this path:
 * isPermissionRequested stops a second request, isNextStarted makes navigation happen once, and
 * isProceeding keeps onStop and onBackPressed from ending the process after the app moves on.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.dialogs.AnalyticsLogger;
import app.dialogs.AppUtils;
import app.dialogs.PermissionHelper;

import app.core.common.interfaces.Presenter;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements Presenter {

    /**
     * Stays null unless ads consent is stored, so every use is null-checked.
     */
    InterstitialAd interstitialAd;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    CountDownTimer splashTimer;
    /**
     * Set by configureTimeout just before each countdown is created.
     */
    int delayMillis;
    boolean isNextStarted = false;
    boolean isProceeding = false;
    boolean isPermissionRequested = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkPurchaseStatus runs only when REMOVE_ADS_KEY or IS_PURCHASE_PENDING is stored as
        // true.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false))
            checkPurchaseStatus();


        // Stored first because configureTimeout, loadInterstitialAd and navigateNext all read
        // IS_FROM_PLAY_STORE.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromPlayStore(SplashActivity.this));

        // The timer starts here when the device is offline, when ads consent is set, or when ads
        // are removed. If the device is online with no consent and ads not removed, nothing starts
        // until onComplete.
        if (!AppUtils.isNetworkAvailable(this)) {
            startSplashTimer();
        } else {
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                startSplashTimer();
            } else {
                if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                    startSplashTimer();
                }
            }
        }

    }

    /**
     * Cancels and clears the timer so an ad callback and the timer's onFinish do not both lead on;
     * it does nothing when there is no timer.
     */
    private void cancelTimer() {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
    }

    private void checkPermissionsAndProceed() {
        // Once the permission request is shown, its result callbacks take over
        if (isPermissionRequested) {
            return;
        }
        // An empty permission list needs no check and goes straight on.
        if (requestedPermissions.length == 0) {
            navigateNext();
            return;
        }

        if (PermissionHelper.hasPermissions(this, requestedPermissions)) {
            navigateNext();
        } else {
            // Set before the request so that a late timer or ad callback returns early instead of
            // asking twice.
            isPermissionRequested = true;
            PermissionHelper.dismissPermissionDialog();
            // Request code 1210 is the value that onRequestPermissionsResult and onActivityResult
            // check for.
            PermissionHelper.requestPermissions(this, requestedPermissions, 1210);
        }
    }

    private void startSplashTimer() {
        // Without the version view, no ad is set up and no timer runs.
        if (tvAppVersion != null) {
            setVersionText();
            setupInterstitialAd();
            loadInterstitialAd();
            configureTimeout();
            // Ticks are ignored; only onFinish matters. For example, with delayMillis 3000
            // checkPermissionsAndProceed runs about 3 s after start.
            splashTimer = new CountDownTimer(delayMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    checkPermissionsAndProceed();
                }
            }.start();
        }
    }

    private void setupInterstitialAd() {

        // The ad object is created only when consent is stored.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load stops the long timeout and proceeds after a fixed 3 s. For
                    // example, a failure at 2 s leads on at about 5 s instead of 15 s.
                    cancelTimer();
                    new Handler().postDelayed(() -> {
                        cancelTimer();
                        checkPermissionsAndProceed();
                    }, 3000L);
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad ends the wait at once; navigateNext then shows it.
                    cancelTimer();
                    checkPermissionsAndProceed();
                }
            });
        }
    }

    private void loadInterstitialAd() {
        // Ads are requested only for Play Store installs that have an ad object.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            if (interstitialAd == null) {
                return;
            }

            Bundle extras = new Bundle();
            // The npa=1 extra asks AdMob for non-personalized ads, and it is attached only when
            // SHOW_NON_PERSONALIZE_ADS_KEY is true.
            extras.putString("npa", "1");

            AdRequest adRequest;
            if (AppPref.getInstance(SplashActivity.this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                AnalyticsLogger.log("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            interstitialAd.loadAd(adRequest);
        }
    }

    private void setVersionText() {
        // The text is the version string resource followed by 1.1.2.
        tvAppVersion.setText(getString(R.string.version).concat("1.1.2"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Coming back from app settings, which openAppSettings opens with this same code, the
        // permissions are checked again.
        if (requestCode == 1210) {
            if (PermissionHelper.hasPermissions(this, requestedPermissions)) {
                proceedToNextScreen();
            } else {
                showPermissionRationale(requestCode, getString(R.string.location_access), "");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process unless navigation has already begun.
        if (!isProceeding) {
            exitApp();
        }
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        startSplashTimer();
    }

    /**
     * Ends the app completely: it sends the task back, finishes, kills this process and exits the
     * VM.
     */
    private void exitApp() {
        this.moveTaskToBack(true);
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void navigateNext() {
        // Only the first call from the timer, ad callbacks or permission results navigates; later
        // calls return.
        if (!isNextStarted) {
            isNextStarted = true;
        } else {
            return;
        }

        // An offline device with isStatusChanged set goes to DemoActivity. Otherwise StartActivity
        // opens unless ads were removed, in which case MainActivity opens.
        if (!AppUtils.isNetworkAvailable(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        } else if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            openActivity(new Intent(this, StartActivity.class));
        } else {
            openActivity(new Intent(this, MainActivity.class));
        }

        // The ad is shown after the next activity is launched, so it appears over that screen.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

        // Set before finish so the onStop that finishing causes does not end the app.
        isProceeding = true;
        finish();
    }

    /**
     * If ads are removed the wait is 3000 ms; if not, it is 15000 ms. Being offline or a non-Play
     * install forces 3000 ms either way, so 15000 ms applies only online, on Play installs, with
     * ads.
     */
    private void configureTimeout() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;
        } else {
            delayMillis = 15000;
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            delayMillis = 3000;
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }


    }

    private void proceedToNextScreen() {
        navigateNext();
    }

    @Override
    protected void onStop() {
        // Leaving the splash screen before navigation begins, for example by pressing home, ends
        // the process.
        if (!isProceeding) {
            exitApp();
        }
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1210) {

            // Granted permissions are counted, and only a full match counts as success.
            List<String> granted = new ArrayList<>();
            for (int count = 0; count < grantResults.length; count++)
                if (grantResults[count] == PackageManager.PERMISSION_GRANTED)
                    granted.add(permissions[count]);

            // For example, with 2 results and 1 granted, 1 does not equal 2 and the rationale is
            // shown. An empty result array, as from a cancelled request, matches but does nothing.
            if (granted.size() == grantResults.length) {
                if (grantResults.length > 0)
                    proceedToNextScreen();
            } else {
                showPermissionRationale(requestCode, getString(R.string.location_access), "");
            }
        }

    }

    /**
     * The first button opens app settings when PermissionHelper reports no rationale should be
     * shown, and sets isProceeding so leaving for settings does not end the app; otherwise it asks
     * again. The second button goes on without the permissions.
     */
    private void showPermissionRationale(int requestCode, String title, String message) {
        PermissionHelper.dismissPermissionDialog();
        PermissionHelper.showPermissionDialog(
                this,
                title,
                message,
                v -> {
                    if (!PermissionHelper.shouldShowRationale(this, requestedPermissions)) {
                        AppUtils.openAppSettings(this, requestCode);
                        isProceeding = true;
                    } else {
                        PermissionHelper.requestPermissions(this, requestedPermissions, requestCode);
                    }
                },
                v -> proceedToNextScreen()
        );
    }

}
