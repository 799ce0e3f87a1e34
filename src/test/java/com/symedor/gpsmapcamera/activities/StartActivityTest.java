/*
 * Checks the two ways out of the start screen. The Start card opens MainActivity and finishes, and
 * the Album card opens AlbumActivity marked FROM_START, whose Create card then opens MainActivity.
 * setUp clears preferences and stores ads consent before any screen is built.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.*;
import static com.symedor.gpsmapcamera.TestSupport.*;
import static java.util.Collections.singletonList;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.clear();
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true); // settled on the splash before
    }

    /**
     * Each call builds a fresh activity from an explicit intent, so the album part does not reuse
     * the start screen that already finished.
     */
    private static StartActivity open() {
        return Robolectric.buildActivity(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)).setup().get();
    }

    /** Start opens home; Album opens the album with FROM_START, whose Create card then opens home. */
    @Test
    public void startOpensHomeAndAlbumLeadsThere() throws Exception {
        StartActivity start = open();
        tap(start.findViewById(R.id.cvStart));
        assertEquals(singletonList(".activities.MainActivity"), startedScreens(start));
        assertTrue(start.isFinishing());

        StartActivity again = open();
        tap(again.findViewById(R.id.cvAlbum));
        Intent album = shadowOf(again).getNextStartedActivity();
        assertEquals(".activities.AlbumActivity", album.getComponent().getShortClassName());
        // The extra's key and value are the same string, FROM_START.
        assertEquals("FROM_START", album.getStringExtra("FROM_START"));
        // The album is built from the exact intent the start screen sent, so it receives the
        // FROM_START extra.
        AlbumActivity albumScreen = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        tap(albumScreen.findViewById(R.id.cvCreate));
        assertEquals(singletonList(".activities.MainActivity"), startedScreens(albumScreen));
    }
}
