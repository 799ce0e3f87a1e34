/*
 * Checks the update prompt on home against StandInServer.storeVersion, which is static and is
 * restored to 1.1.2 in tearDown. A first MainActivity with matching versions must show no dialog.
 * A second one with 1.10.0 must show the update dialog naming that version, and its Update now
 * button opens the app's store entry and finishes home.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Home compares the store's current version with the installed 1.1.2. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void tearDown() {
        StandInServer.storeVersion = "1.1.2";
    }

    /** The same version shows nothing; a newer one shows the update dialog, whose Update now opens the store. */
    @Test
    public void newerStoreVersionShowsUpdateDialog() throws Exception {
        TestSupport.startServer();
        TestSupport.startWorkManager();
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.clear();
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Matching versions never show a dialog to wait for, so the test waits on the isPublish
        // log line as a sign that the check has run.
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("AnalyticsLogger").stream().anyMatch(l -> l.msg.startsWith("isPublish")));
        // For this server answer, the logged value must be false.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsLogger").stream().anyMatch(l -> l.msg.equals("isPublish: false")));
        // No dialog at all was shown for the matching version.
        assertNull(ShadowDialog.getLatestDialog());

        // A version whose middle part is 10, against the installed 1, must count as newer.
        StandInServer.storeVersion = "1.10.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog text is new_version followed directly by the store version, with nothing in
        // between.
        assertEquals(main.getString(R.string.new_version) + "1.10.0",
                ((TextView) update.findViewById(R.id.tvAppVersion)).getText().toString());
        update.findViewById(R.id.tvUpdateNow).performClick();
        // The started intent's data ends with the app's own package id.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("id=com.symedor.gpsmapcamera"));
        assertTrue(main.isFinishing());
    }
}
