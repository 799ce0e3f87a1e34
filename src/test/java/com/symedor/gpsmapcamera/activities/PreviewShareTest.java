/*
 * Checks that the image preview screen shows and shares the right file in both of its modes: one
 * saved image passed by path, and a list of album images opened at a position. The test writes two
 * small JPEGs into the app's folder under public Pictures and builds the preview once for each
 * mode. It then hands each preview to assertSharesFile, which taps the share control and reads the
 * ACTION_SEND intent wrapped inside the chooser. Single mode must keep the pager hidden, while
 * list mode must hide the single image view and open on the requested item.
 */
package com.symedor.gpsmapcamera.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.TestSupport;
import com.symedor.gpsmapcamera.datalayers.model.AlbumImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.*;
import java.util.ArrayList;

import app.dialogs.AppConstants;

/** The preview of one saved image, or of the album at a position, and its share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewShareTest {
    /**
     * Robolectric's application context, used to read the app name for the folder and to build
     * both intents that open the preview.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Share sends ACTION_SEND (in a chooser) with the FileProvider uri of the file. */
    private void assertSharesFile(CreatedImagePreviewActivity preview, File file) throws Exception {
        // In this screen the tap on ivDelete is what starts the share, so the next started
        // activity is the chooser whose EXTRA_INTENT holds the send intent.
        TestSupport.tap(preview.ivDelete);
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The first 48 characters are the content scheme (10), the provider authority (37) and one
        // slash, so only that prefix is compared and the file is checked on the next line.
        assertEquals("content://com.symedor.gpsmapcamera.fileprovider/", uri.toString().substring(0, 48));
        // Only the last path segment is matched, which is enough to tell the first file from the
        // second.
        assertTrue(uri.getPath().endsWith("/" + file.getName()));
    }

    @Test
    public void singleImageAndAlbumPagerShareTheShownImage() throws Exception {
        TestSupport.startServer();
        // as on a phone, the public Pictures folder (the app's folder) lies in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The previous line placed public Pictures inside external storage, so this folder named
        // after the app lies there too.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        dir.mkdirs();
        ArrayList<AlbumImageModel> images = new ArrayList<>();
        for (String name : new String[]{"gpsMapCam_1.jpg", "gpsMapCam_2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Each file is a real 32x48 JPEG, so the preview has an actual image to decode
                // into a drawable.
                Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AlbumImageModel image = new AlbumImageModel();
            image.setImagePath(new File(dir, name).getPath());
            images.add(image);
        }
        // The expected files are read back from the models, so they match exactly the paths the
        // activity receives.
        File first = new File(images.get(0).getImagePath()), second = new File(images.get(1).getImagePath());

        // as the camera opens it after a save
        CreatedImagePreviewActivity single = Robolectric.buildActivity(CreatedImagePreviewActivity.class,
                new Intent(app, CreatedImagePreviewActivity.class).putExtra(AppConstants.imagePathExtra, first.getPath())).setup().get();
        // setup() does not finish loading the image, so the test polls until ivPreview has a
        // drawable.
        TestSupport.waitUntil(() -> single.ivPreview.getDrawable() != null);
        assertNotNull(single.ivPreview.getDrawable());
        // With only imagePathExtra set, the pager stays hidden.
        assertEquals(View.GONE, single.pagerImages.getVisibility());
        assertSharesFile(single, first);

        // as the album opens it on its second image
        CreatedImagePreviewActivity pager = Robolectric.buildActivity(CreatedImagePreviewActivity.class,
                new Intent(app, CreatedImagePreviewActivity.class).putExtra(AppConstants.imageListExtra, images)
                        .putExtra(AppConstants.positionImgExtra, 1)).setup().get();
        // With imageListExtra and positionImgExtra set, the pager is shown and the single image
        // view is hidden.
        assertEquals(View.VISIBLE, pager.pagerImages.getVisibility());
        assertEquals(View.GONE, pager.ivPreview.getVisibility());
        // Position 1 is the second of the two models.
        assertEquals(1, pager.pagerImages.getCurrentItem());
        // The share follows the page on screen, so the expected file here is the second file, not
        // the first.
        assertSharesFile(pager, second);
    }
}
