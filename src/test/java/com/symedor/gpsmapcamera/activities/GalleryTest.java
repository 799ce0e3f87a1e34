package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;
import com.symedor.gpsmapcamera.fragment.PhotoDataFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialogs.AppConstants;
import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final long DAY = 86400000L, T0 = 1600000000000L;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.clear();
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static File jpeg(String folder, String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    private static GalleryActivity openGallery() throws InterruptedException {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)).setup().get();
        TestSupport.waitUntil(() -> gallery.findViewById(R.id.pbProgress).getVisibility() == View.GONE);
        return gallery;
    }

    private static View rowAt(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) rowAt(list, i).findViewById(R.id.tvImageName)).getText().toString());
        return names;
    }

    /** J8: folders (the app's own left out), a folder's images newest first, an image opens, back to folders. */
    @Test
    public void galleryListsFoldersAndOpensOne() throws Exception {
        File older = jpeg("Trips", "a.jpg", T0);
        File newer = jpeg("Trips", "b.jpg", T0 + DAY);
        jpeg(Environment.DIRECTORY_DCIM + "/Camera", "c.jpg", T0 + 2 * DAY);
        jpeg(Environment.DIRECTORY_PICTURES + "/" + "GPS Map Camera", "own.jpg", T0 + 3 * DAY);
        GalleryActivity gallery = openGallery();
        assertEquals(Arrays.asList("Camera", "Trips"), rowNames(gallery.rvAllPhotos));

        rowAt(gallery.rvAllPhotos, 1).performClick();
        assertEquals("Trips", gallery.tvToolbarTitle.getText().toString());
        PhotoDataFragment folder = gallery.photoDataFragment;
        TestSupport.waitUntil(() -> folder.adapter != null);
        assertEquals(newer.getPath(), folder.images.get(0).getImagePath());
        assertEquals(older.getPath(), folder.images.get(1).getImagePath());
        assertEquals(2, folder.images.size());
        rowAt(folder.getView().findViewById(R.id.rvData), 0).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer.getPath(), opened.getStringExtra(AppConstants.imagePathExtra));

        gallery.findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gallery", gallery.tvToolbarTitle.getText().toString());
        assertNull(gallery.getFragmentManager().findFragmentById(R.id.container));
        assertFalse(gallery.isFinishing());
    }

    /** A folder whose newest file was deleted keeps its row (4b), lists only what is left; an emptied device shows its message. */
    @Test
    public void deletedFilesLeaveFolderUntilItIsEmpty() throws Exception {
        File older = jpeg("Trips", "a.jpg", T0);
        File newer = jpeg("Trips", "b.jpg", T0 + DAY);
        jpeg(Environment.DIRECTORY_PICTURES + "/" + "GPS Map Camera", "own.jpg", T0 + 2 * DAY);
        openGallery();
        assertTrue(newer.delete());

        GalleryActivity gallery = openGallery();
        assertEquals(Arrays.asList("Trips"), rowNames(gallery.rvAllPhotos));
        rowAt(gallery.rvAllPhotos, 0).performClick();
        TestSupport.waitUntil(() -> gallery.photoDataFragment.adapter != null);
        assertEquals(1, gallery.photoDataFragment.images.size());
        assertEquals(older.getPath(), gallery.photoDataFragment.images.get(0).getImagePath());

        assertTrue(older.delete());
        GalleryActivity empty = openGallery();
        assertEquals(0, empty.rvAllPhotos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.llEmptyViewMain.getVisibility());
        assertEquals("No images found", ((TextView) empty.llEmptyViewMain.getChildAt(0)).getText().toString());
    }
}
