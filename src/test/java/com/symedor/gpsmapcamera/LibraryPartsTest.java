/*
 * Runs helper classes outside any screen: date formatting and parsing in the default time zone,
 * the media image loader over files served through MediaStoreProvider, the saved-file round trip,
 * Glide's factory pools, and the app.resources constants against the generated R classes. Each
 * test builds its own inputs, so no test relies on another's order. The media test writes its
 * files into the shared external storage directory.
 */
package com.symedor.gpsmapcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.bumptech.glide.r.l.FactoryPools;
import com.bumptech.glide.r.l.StateVerifier;
import com.symedor.gpsmapcamera.activities.StartActivity;
import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.common.tasks.ImageLoadTask;
import app.dialogs.DateUtils;
import app.dialogs.MediaImageLoader;
import app.dialogs.SavedFiles;
import app.resources.DrawableResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import standin.MediaStoreProvider;

/** DateUtils, MediaImageLoader, SavedFiles, Glide's object pools and app.resources. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void dateUtilsFormatAndParse() {
        // The Calendar uses the default time zone, so the checks compare local midnight and
        // 14:30:15 rather than fixed epoch values.
        Calendar c = Calendar.getInstance();
        // clear() zeroes the hours, minutes, seconds and milliseconds, so the first set lands
        // exactly on midnight.
        c.clear();
        c.set(2021, Calendar.MARCH, 14);
        long midnight = c.getTimeInMillis();
        c.set(2021, Calendar.MARCH, 14, 14, 30, 15);
        long ms = c.getTimeInMillis();
        // toDaySeconds rounds a seconds value down to that day's local midnight, still in seconds.
        assertEquals(midnight / 1000, DateUtils.toDaySeconds(ms / 1000));
        assertEquals("14 March 2021 02:30 PM", DateUtils.formatDateTime(ms));
        assertEquals("14 March 2021", DateUtils.formatDate(ms));
        assertEquals("14 March 2021", DateUtils.formatEpochSeconds(ms / 1000));
        // formatUtcDateTime works in UTC: (13 * 60 + 5) * 60000 = 47,100,000 ms after the epoch
        // prints as 13:05 on the epoch's own day.
        assertEquals("01/01/1970 13:05", DateUtils.formatUtcDateTime((13 * 60 + 5) * 60000L));
        assertEquals(midnight, DateUtils.parseDate("14 March 2021"));
        // A string in a format parseDate does not accept gives 0 instead of throwing.
        assertEquals(0, DateUtils.parseDate("2021-03-14"));
        // formatShortDate turns a long, month-first date into day, short month and year.
        assertEquals("14 Mar 2021", DateUtils.formatShortDate("March 14, 2021"));
        assertEquals("Mar", DateUtils.formatMonth(ms));
    }

    /**
     * Writes a file with the given content and sets its modified time from seconds; the loader's
     * ordering below follows these times.
     */
    private static File image(File dir, String name, long seconds, String content) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(content);
        }
        // setLastModified takes milliseconds, hence the multiplication by 1000.
        f.setLastModified(seconds * 1000);
        return f;
    }

    /**
     * Single images show only their file name. Bucket entries have no image path, so they show
     * folder=cover-file, which lets the groups and their chosen covers be compared.
     */
    private static List<String> paths(List<AllImageModel> images) {
        List<String> out = new ArrayList<>();
        for (AllImageModel m : images)
            out.add(m.getImagePath() != null ? new File(m.getImagePath()).getName() : m.getFolderName() + "=" + m.getFile().getName());
        return out;
    }

    @Test
    public void mediaLoaderOrdersSkipsAndGroups() throws Exception {
        // Registers MediaStoreProvider under the media authority, so the loader's queries reach
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        File alpha = new File(root, "Alpha"), beta = new File(root, "Beta");
        image(alpha, "a1.jpg", 1600000100, "x");
        image(alpha, "a2.jpg", 1600000300, "x");
        // A zero-length file, which is left out of every result below.
        image(alpha, "empty.jpg", 1600000050, "");
        image(beta, "b1.jpg", 1600000200, "x");
        image(beta, "b2.jpg", 1600000250, "x");
        // A row whose file is gone: a link to nothing.
        Files.createSymbolicLink(new File(beta, "gone.jpg").toPath(), new File(beta, "none.jpg").toPath());

        MediaImageLoader loader = new MediaImageLoader(RuntimeEnvironment.getApplication());
        // The task is passed to every loader call; after it is cancelled, each call returns empty.
        ImageLoadTask task = new ImageLoadTask(null, "all", 0);
        // Newest first across folders by modified time: a2 (…300), b2 (…250), b1 (…200), a1
        // (…100). empty.jpg and the dangling link are skipped.
        assertEquals(List.of("a2.jpg", "b2.jpg", "b1.jpg", "a1.jpg"), paths(loader.getAllImages(task)));
        // A bucket id is the String.hashCode of the folder's absolute path.
        assertEquals(List.of("b2.jpg", "b1.jpg"), paths(loader.getImagesInBucket(task, beta.getAbsolutePath().hashCode())));
        List<AllImageModel> buckets = loader.getImageBuckets(task);
        // One entry per folder, each with its newest image as the cover.
        assertEquals(List.of("Alpha=a2.jpg", "Beta=b2.jpg"), paths(buckets));
        assertEquals(beta.getAbsolutePath().hashCode(), buckets.get(1).getFolderId());

        // cancel(false) marks the task cancelled without interrupting it, and each loader method
        // then returns an empty list.
        task.cancel(false);
        assertTrue(loader.getAllImages(task).isEmpty());
        assertTrue(loader.getImagesInBucket(task, beta.getAbsolutePath().hashCode()).isEmpty());
        assertTrue(loader.getImageBuckets(task).isEmpty());
    }

    @Test
    public void savedFileRoundTripAndImageText() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Deleting first shows that a missing file reads back as the empty string.
        SavedFiles.deleteSavedFile(ctx);
        assertEquals("", SavedFiles.readSavedFile(ctx));
        SavedFiles.writeSavedFile(ctx, "{\"status\":\"longer\"}");
        assertEquals("{\"status\":\"longer\"}", SavedFiles.readSavedFile(ctx));
        // A shorter write after a longer one reads back on its own, so a write replaces the whole
        // content and leaves no tail of the earlier text.
        SavedFiles.writeSavedFile(ctx, "{}");
        assertEquals("{}", SavedFiles.readSavedFile(ctx));
        SavedFiles.deleteSavedFile(ctx);
        assertEquals("", SavedFiles.readSavedFile(ctx));

        // A destroyed screen makes Glide refuse the load; the text is set all the same.
        AppPref.getInstance(ctx).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class).setup();
        TextView text = new TextView(ctx);
        // The activity is destroyed before the call, so the image load is given a dead screen.
        screen.pause().stop().destroy();
        SavedFiles.showImageAndText(new ImageView(ctx), "http://127.0.0.1:1/logo.png", "Notes", text, screen.get());
        // The text view gets its text even though the image load was refused.
        assertEquals("Notes", text.getText().toString());
    }

    /**
     * The smallest poolable object. The pool marks its StateVerifier as recycled on release and
     * clears the mark on acquire.
     */
    static final class Pooled implements FactoryPools.Poolable {
        final StateVerifier state = new StateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return state;
        }
    }

    @Test
    public void objectPools() {
        // A pool with one slot; Pooled::new supplies an object whenever the slot is empty.
        Pools.Pool<Pooled> pool = FactoryPools.simple(1, Pooled::new);
        Pooled first = pool.acquire();
        first.state.throwIfRecycled();
        assertTrue(pool.release(first));
        // After release the verifier reports recycled, so using a released object throws.
        assertThrows(IllegalStateException.class, first.state::throwIfRecycled);
        assertSame(first, pool.acquire());
        first.state.throwIfRecycled();
        // The single slot is empty again, so this object comes from the factory.
        assertNotSame(first, pool.acquire());

        Pools.Pool<List<String>> lists = FactoryPools.simpleList();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        // A released list comes back as the same instance, emptied.
        assertSame(list, lists.acquire());
        assertTrue(list.isEmpty());
    }

    @Test
    public void resourceConstantsMatchBuiltIds() throws Exception {
        // Each pair maps a constants class to the generated R class it must agree with.
        Class<?>[][] pairs = {{DrawableResources.class, R.drawable.class}, {LayoutResources.class, R.layout.class},
                {StringResources.class, R.string.class}};
        for (Class<?>[] pair : pairs)
            for (Field f : pair[0].getFields())
                assertEquals(f.getName(), pair[1].getField(f.getName()).getInt(null), f.getInt(null));
    }
}
