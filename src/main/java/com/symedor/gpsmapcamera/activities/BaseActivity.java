/*
 * Subclasses supply a layout id and a Presenter, which may be null. onCreate binds the views,
 * fills AppConstants through AppUtils.prepareActivity, and starts the consent request only when no
 * choice is stored, ads are not bought off, and a network is up. Consent, server-ad and billing
 * work run in asynchronous callbacks that write AppPref flags, which AdHelper reads on later ad
 * requests. The consent and purchase paths end in onConsentSettled, which calls the Presenter's
 * onComplete. This happens after a consent choice, after a non-EEA answer, after a failed or empty
 * consent fetch, or after a paid or pending purchase.
 */
package com.symedor.gpsmapcamera.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.AdDataResponse;
import com.symedor.gpsmapcamera.datalayers.model.Consent;
import com.symedor.gpsmapcamera.datalayers.model.ConsentResponse;
import com.symedor.gpsmapcamera.datalayers.retrofit.ApiInterface;
import com.symedor.gpsmapcamera.datalayers.retrofit.RetrofitProvider;
import com.symedor.gpsmapcamera.datalayers.serverad.OnAdLoaded;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import java.util.HashMap;
import java.util.List;

import app.base.common.interfaces.PrivacyPolicyListener;
import app.core.common.interfaces.Presenter;
import app.dialogs.AdHelper;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.SavedFiles;
import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every screen: its layout bound with ButterKnife, the permission sets, the ad consent flow and
 * the ad-free purchase. Once consent is settled on this screen, getPresenter().onComplete() runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The one in-app product, matched in onPurchases and requested in purchaseAdFree.
     */
    static final String AD_FREE_SKU = "remove_ads";

    protected String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Starts as the same array object as locationPermissions.
     */
    protected String[] requestedPermissions = locationPermissions;
    protected String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected String[] cameraStorageLocationPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /** True while the consent information is being fetched. */
    protected boolean consentLoaded = false;
    /**
     * Built on the first connectBilling call and reused. Each later call starts a new connection
     * on it.
     */
    private BillingClient billingClient;

    protected abstract Integer getLayoutId();

    protected abstract Presenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks views up in it. A null
        // layout id fails when it is unboxed to int.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Runs before anything that reads screenWidth, such as the consent dialog's size.
        AppUtils.prepareActivity(this);
        AppPref pref = AppPref.getInstance(this);
        // When this condition is false, onCreate never reaches onComplete, so a screen that needs
        // it must not depend on this path alone.
        if (!pref.getValue(AppPref.ADS_CONSENT_SET_KEY, false) && !pref.getValue(AppPref.REMOVE_ADS_KEY, false)
                && AppUtils.isNetworkAvailable(this)) {
            requestConsentInfo(this);
        }
    }

    /** Screens without a presenter return null from getPresenter(). */
    private void onConsentSettled() {
        if (getPresenter() != null) getPresenter().onComplete();
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
        // The interstitial is shown after the next activity starts, and only if
        // AdHelper.loadInterstitial loaded one earlier.
        AdHelper.showInterstitial(this);
    }

    /** Server ads: the response is kept in a file, its status flag in prefs, then the screen is told. */
    protected void loadAdsFor(Activity activity) {
        // Returns without notifying OnAdLoaded.
        if (AppPref.getInstance(this).getValue(AppPref.REMOVE_ADS_KEY, false)) return;
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse body = response.body();
                // An empty body, such as from a non-2xx reply, returns without calling adLoad,
                // while a network failure calls adLoad(false).
                if (body == null) return;
                // The file and the flag are written before adLoad(true), so the listener can read
                // them.
                SavedFiles.writeSavedFile(activity, new Gson().toJson(body));
                AppPref.getInstance(activity).setValue(AppPref.IS_STATUS_CHANGED, body.isStatusChanged());
                // The given activity may differ from this one, and only it is notified.
                if (activity instanceof OnAdLoaded) ((OnAdLoaded) activity).adLoad(true);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                if (activity instanceof OnAdLoaded) ((OnAdLoaded) activity).adLoad(false);
            }
        });
    }

    private void fetchConsent(Callback<Consent> callback) {
        // Set before the call is queued and cleared in both callbacks before the caller's callback
        // runs, so the caller already sees it as false.
        consentLoaded = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("packageName", getPackageName());
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(params).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                consentLoaded = false;
                if (response.body() != null) AppConstants.consent = response.body();
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                consentLoaded = false;
                callback.onFailure(call, t);
            }
        });
    }

    protected void requestConsentInfo(Activity activity) {
        fetchConsent(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                // An empty body is handled like a failure. The screen proceeds,
                // ADS_CONSENT_SET_KEY stays false, and the next onCreate asks again.
                if (response.body() != null) applyConsent(false, activity, response.body());
                else onConsentSettled();
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                onConsentSettled();
            }
        });
    }

    protected void requestPrivacyConsent(PrivacyPolicyListener listener) {
        fetchConsent(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                // Tests the static field, not this response, so a consent kept from an earlier
                // fetch still triggers the listener. On failure nothing happens.
                if (AppConstants.consent != null) listener.onPrivacyPolicyRequested();
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
            }
        });
    }

    /**
     * An EEA user chooses personalised or non-personalised ads (again when asked from the menu);
     * anyone else is recorded as settled at once.
     */
    protected void applyConsent(boolean fromMenu, Activity activity, Consent consent) {
        AppPref pref = AppPref.getInstance(activity);
        // consent.getData() must not be null.
        boolean eea = consent.getData().isEea();
        // The EEA flag is stored whatever the answer.
        pref.setValue(AppPref.EEA_USER_KEY, eea);
        if (!eea) {
            pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
            onConsentSettled();
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_consent);
        // The dialog cannot be cancelled, so Back cannot close it and the user must press one of
        // the two buttons.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 90% of the screen width, for example 972 of 1080 pixels.
            dialog.getWindow().setLayout((int) (AppConstants.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View.OnClickListener choose = v -> {
            // One listener serves both buttons, and the view id decides. Any id other than
            // tvNonPersonalized counts as personalised.
            boolean nonPersonalized = v.getId() == R.id.tvNonPersonalized;
            pref.setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, nonPersonalized);
            // Both preferences are saved before the selection is posted, and the server's reply
            // does not change them.
            pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
            HashMap<String, Object> params = new HashMap<>();
            params.put("packageName", activity.getPackageName());
            params.put("personalized", !nonPersonalized);
            RetrofitProvider.createConsentService(ApiInterface.class).postSelection(params).enqueue(new Callback<ConsentResponse>() {
                @Override
                public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                }

                @Override
                public void onFailure(Call<ConsentResponse> call, Throwable t) {
                }
            });
            dialog.dismiss();
            // The dialog is dismissed before the presenter is told.
            onConsentSettled();
        };
        dialog.findViewById(R.id.tvPersonalized).setOnClickListener(choose);
        dialog.findViewById(R.id.tvNonPersonalized).setOnClickListener(choose);
        dialog.show();
    }

    private void connectBilling(Runnable onReady) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this).setListener(this::onPurchases).enablePendingPurchases().build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // onReady runs only on an OK setup. On any other result nothing runs.
                if (billingResult.getResponseCode() == BillingResult.OK) onReady.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void onPurchases(BillingResult billingResult, List<Purchase> purchases) {
        // A null list leaves the stored flags untouched.
        if (purchases == null) return;
        AppPref pref = AppPref.getInstance(this);
        boolean paid = false, pending = false;
        {
            for (Purchase purchase : purchases) {
                if (!AD_FREE_SKU.equals(purchase.getSku())) continue;
                // Only entries for AD_FREE_SKU count, and |= makes any purchased entry set paid
                // even when other entries for it are not.
                paid |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                pending |= purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;
            }
        }
        // Written even when false, so a list without a purchased ad-free entry clears an earlier
        // REMOVE_ADS_KEY.
        pref.setValue(AppPref.REMOVE_ADS_KEY, paid);
        pref.setValue(AppPref.IS_PURCHASE_PENDING, pending);
        // The presenter is told only when the purchase is paid or pending.
        if (paid || pending) onConsentSettled();
    }

    protected void purchaseAdFree() {
        // The flow starts only after setup succeeds, and its outcome comes back through
        // onPurchases, the listener set when the client was built.
        connectBilling(() -> billingClient.launchBillingFlow(this,
                BillingFlowParams.newBuilder().setSku(AD_FREE_SKU).setType(BillingClient.SkuType.INAPP).build()));
    }

    protected void checkPurchaseStatus() {
        // The purchases queried for the INAPP type go through the same onPurchases path as a
        // purchase update, with an OK result built here.
        connectBilling(() -> onPurchases(new BillingResult(BillingResult.OK),
                billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()));
    }
}
