/*
 * Checks how the home screen reacts to the status flag the server returns. setUp starts the test
 * server and WorkManager, clears AppPref and marks ads consent as settled. When the status has
 * changed, home finishes and starts DemoActivity, which lists the served apps, links one of them
 * to its store page, and whose Continue returns home with comeFromDemo. When the status has not
 * changed, home keeps running, saves the served answer and starts nothing. tearDown resets the
 * static server flag so the changed case cannot leak into later tests.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import app.dialogs.SavedFiles;
import standin.StandInServer;

/** Server ads saved and read back; a changed status leads through DemoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ServerAdsTest {
    /**
     * Preferences for the application, cleared before every test.
     */
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.startWorkManager();
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        // Clearing has to come first; the other order would wipe the consent flag set next.
        pref.clear();
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
    }

    @After
    public void tearDown() {
        // statusChanged is static and outlives a single test, so it is set back to false here.
        StandInServer.statusChanged = false;
    }

    /** Status changed: home gives way to the demo screen, which offers the apps and goes on home. */
    @Test
    public void changedStatusShowsServedAppsThenHome() throws Exception {
        StandInServer.statusChanged = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home finishes itself only after the server answer has arrived, so the test waits on
        // isFinishing before it reads the started intent.
        TestSupport.waitUntil(main::isFinishing);
        Intent demoIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), demoIntent.getComponent().getClassName());

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, demoIntent).setup().get();
        RecyclerView apps = demo.findViewById(R.id.rvApps);
        // Three apps are served; the tests use the one at index 1 for its name and its store link.
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals("Trail Notes", ((TextView) apps.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());
        // Clicking the card opens a confirmation dialog, and its Yes button starts an ACTION_VIEW
        // intent for that app's store page.
        apps.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvYes).performClick();
        Intent store = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.trailnotes", store.getDataString());

        // Continue starts home again, this time carrying the comeFromDemo extra.
        demo.findViewById(R.id.tvContinue).performClick();
        Intent home = shadowOf(demo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasExtra("comeFromDemo"));
        // The saved answer is deleted first, so the wait below only ends once the second home has
        // written it again; even with the changed status, that home must not finish.
        SavedFiles.deleteSavedFile(demo);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        TestSupport.waitUntil(() -> !SavedFiles.readSavedFile(again).isEmpty());
        assertFalse(again.isFinishing());
    }

    /** Status not changed (a stale true flag is overwritten): the answer is kept and home stays. */
    @Test
    public void unchangedStatusKeepsHome() throws Exception {
        // A stale true is stored first, and the wait below ends only when home overwrites it with
        // false.
        pref.setValue(AppPref.IS_STATUS_CHANGED, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Default true, so a key that is missing or not yet written keeps the wait going.
        TestSupport.waitUntil(() -> !pref.getValue(AppPref.IS_STATUS_CHANGED, true));
        // The saved answer must include a package name from the served apps.
        assertTrue(SavedFiles.readSavedFile(main).contains("com.example.skycompass"));
        assertFalse(main.isFinishing());
        // No screen was started; home stays in front.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
