/*
 * Runs the consent, ad and ad-free purchase flows on SplashActivity and MainActivity against
 * StandInServer, whose static fields choose the consent answer and record what the app posts.
 * setUp points the app's service URLs at that server, starts WorkManager, and clears the
 * preferences and both consent fields. tearDown resets the EEA flag and the test purchase, since
 * both are static and outlive a test. Network answers arrive on other threads, so each step waits
 * with TestSupport.waitUntil before it checks dialogs or preferences.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import app.dialogs.AppConstants;
import standin.StandInServer;

/** Ad consent, ads that never fill, and the ad-free purchase. */
@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, so the app's network calls reach StandInServer.
        TestSupport.startServer();
        TestSupport.startWorkManager();
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.clear();
        // AppConstants.consent is static and would otherwise carry one test's loaded consent into
        // the next.
        AppConstants.consent = null;
        // Cleared so that each wait on consentSelection waits for this test's own post.
        StandInServer.consentSelection = null;
    }

    @After
    public void tearDown() {
        // Static flag; left true, it would make later tests see an EEA user.
        StandInServer.eeaUser = false;
        // Clears the purchase set through the static setTestPurchase, so it does not apply to
        // later tests.
        BillingClient.setTestPurchase(null, 0);
    }

    /** An EEA user's first launch asks once; the choice is stored and posted, then the splash goes on. */
    @Test
    public void eeaUserChoosesNonPersonalisedAdsOnFirstLaunch() throws Exception {
        // Makes the server report an EEA user, the case in which the question is asked.
        StandInServer.eeaUser = true;
        // Built with the launcher intent, the way the system starts the app.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The version text stays empty while the consent question is open, which shows the splash
        // has not gone on yet.
        assertEquals("", splash.tvAppVersion.getText().toString());

        // its two choices are all it offers: nothing in it leaves the splash (whose onStop ends the app)
        List<Integer> clickable = new ArrayList<>();
        // A breadth-first walk over the dialog's whole view tree, collecting the id of every
        // clickable view in visit order.
        Deque<View> views = new ArrayDeque<>(Collections.singleton(consent.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view.isClickable()) clickable.add(view.getId());
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
        }
        // Exactly the two choice buttons, so nothing else in the dialog can be clicked.
        assertEquals(Arrays.asList(R.id.tvNonPersonalized, R.id.tvPersonalized), clickable);
        consent.findViewById(R.id.tvNonPersonalized).performClick();
        // The post is answered on another thread; waiting for the server's record also lets the
        // main looper run the dialog's close.
        TestSupport.waitUntil(() -> StandInServer.consentSelection != null);

        assertFalse(consent.isShowing());
        assertTrue(pref.getValue(AppPref.EEA_USER_KEY, false));
        assertTrue(pref.getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        assertTrue(pref.getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        assertTrue(StandInServer.consentSelection.contains("\"personalized\":false"));
        // The version text filling in shows that the splash went on after the choice.
        assertTrue(splash.tvAppVersion.getText().toString().endsWith("1.1.2"));
    }

    /** Consent stored: not asked at start, the native ad never fills and hides; the drawer item asks again. */
    @Test
    public void storedConsentIsAskedAgainOnlyFromTheDrawer() throws Exception {
        StandInServer.eeaUser = true;
        pref.setValue(AppPref.EEA_USER_KEY, true);
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        pref.setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true);
        pref.setValue(AppPref.IS_FROM_PLAY_STORE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // consentLoaded stays false: with consent stored, nothing is requested at start.
        assertFalse(main.consentLoaded);
        // The server never fills the ad, so its container ends up hidden. waitUntil gives up after
        // ten seconds, and the next assertion would then fail.
        TestSupport.waitUntil(() -> main.flNativeAd.getVisibility() == View.GONE);
        assertEquals(View.GONE, main.flNativeAd.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // The drawer's userConsent item opens the question again even though consent is stored.
        main.navView.getMenu().performIdentifierAction(R.id.userConsent, 0);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPersonalized).performClick();
        TestSupport.waitUntil(() -> StandInServer.consentSelection != null);
        // The true default means a false read proves the key was written as false.
        assertFalse(pref.getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        assertTrue(StandInServer.consentSelection.contains("\"personalized\":true"));
    }

    /** The store answers unpaid, then pending (pending dialog), then paid: ad views and menu items go. */
    @Test
    public void adFreePurchaseUnpaidPendingThenPaid() throws Exception {
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        pref.setValue(AppPref.IS_FROM_PLAY_STORE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad-free button shows while ads are not removed.
        assertEquals(View.VISIBLE, main.ivInApp.getVisibility());

        // No test purchase is set yet, so the store answers unpaid and neither key changes.
        buy(main);
        assertFalse(pref.getValue(AppPref.REMOVE_ADS_KEY, false));
        assertFalse(pref.getValue(AppPref.IS_PURCHASE_PENDING, false));

        BillingClient.setTestPurchase(BaseActivity.AD_FREE_SKU, Purchase.PurchaseState.PENDING);
        buy(main);
        assertTrue(pref.getValue(AppPref.IS_PURCHASE_PENDING, false));
        Dialog pending = ShadowDialog.getLatestDialog();
        // The pending dialog is not the purchase offer: it has no tvCancel.
        assertTrue(pending.isShowing() && pending.findViewById(R.id.tvCancel) == null);

        BillingClient.setTestPurchase(BaseActivity.AD_FREE_SKU, Purchase.PurchaseState.PURCHASED);
        buy(main);
        assertTrue(pref.getValue(AppPref.REMOVE_ADS_KEY, false));
        // The true default means a false read proves the pending flag was cleared once the
        // purchase went through.
        assertFalse(pref.getValue(AppPref.IS_PURCHASE_PENDING, true));
        assertEquals(View.GONE, main.ivInApp.getVisibility());
        assertEquals(View.GONE, main.flNativeAd.getVisibility());
        assertFalse(main.navView.getMenu().findItem(R.id.buyAdFree).isVisible());
    }

    /** Ads removed: no consent request, no ad-free offer, no ad menu items. */
    @Test
    public void adsRemovedAsksAndLoadsNothing() throws Exception {
        pref.setValue(AppPref.REMOVE_ADS_KEY, true);
        pref.setValue(AppPref.IS_FROM_PLAY_STORE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With ads removed, MainActivity loads no consent at all.
        assertFalse(main.consentLoaded);
        assertEquals(View.GONE, main.ivInApp.getVisibility());
        assertFalse(main.navView.getMenu().findItem(R.id.buyAdFree).isVisible());
        assertFalse(main.navView.getMenu().findItem(R.id.userConsent).isVisible());
    }

    /**
     * Taps the in-app button, presses Buy in the dialog it opens, then runs the main looper, so
     * the billing answer is handled before the caller checks.
     */
    private static void buy(MainActivity main) throws Exception {
        main.ivInApp.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
