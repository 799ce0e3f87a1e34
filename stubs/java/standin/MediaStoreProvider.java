// Stand-in for the device's MediaStore provider (runs and tests under Robolectric): answers
// image queries from the *.jpg, *.jpeg and *.png files found under external storage (its root and
// its public directories), with the MediaStore.Images columns (dates from the file time, location
// from EXIF), a "column='value'" or "column=?" selection, and a "column [ASC|DESC]" sort order.
// Like the device's index, a row stays (with its last values) after its file is deleted behind the
// provider's back.
// Register with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private final Map<String, Map<String, Object>> index = new LinkedHashMap<>();
    private static final String[] COLUMNS = {Media._ID, Media.DATA, Media.DISPLAY_NAME, Media.DATE_ADDED,
            Media.DATE_MODIFIED, Media.DATE_TAKEN, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.LATITUDE,
            Media.LONGITUDE};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so a single-item URI ending in an _ID still lists every image here,
        // whereas the real provider gives only that row.
        List<File> files = new ArrayList<>();
        // One root on a phone; under Robolectric the public directories lie under a root of their own.
        for (File root : new LinkedHashSet<>(Arrays.asList(Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory("")))) collect(root, files);
        Collections.sort(files);
        for (File file : files) {
            Map<String, Object> known = index.get(file.getAbsolutePath());
            index.put(file.getAbsolutePath(), row(known != null ? (int) known.get(Media._ID) : index.size() + 1, file));
        }
        List<Map<String, Object>> rows = new ArrayList<>(index.values());
        // Only one equality test is understood, and its value is compared as text with the
        // column's. AND, OR, LIKE and comparison operators in a real SQL selection are not parsed,
        // and a selection without '=' throws here.
        if (selection != null && !selection.trim().isEmpty()) {
            String[] parts = selection.split("=", 2);
            String column = parts[0].trim(), value = parts[1].trim();
            if (value.equals("?")) value = selectionArgs[0];
            else if (value.startsWith("'")) value = value.substring(1, value.length() - 1);
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Map<String, Object> row : rows)
                if (value.equals(String.valueOf(row.get(column)))) matching.add(row);
            rows = matching;
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] parts = sortOrder.trim().split("\\s+");
            String column = parts[0];
            Comparator<Map<String, Object>> order = (a, b) -> compare(a.get(column), b.get(column));
            rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) collect(child, files);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) files.add(child);
        }
    }

    private static Map<String, Object> row(int id, File file) {
        Map<String, Object> row = new HashMap<>();
        row.put(Media._ID, id);
        row.put(Media.DATA, file.getAbsolutePath());
        row.put(Media.DISPLAY_NAME, file.getName());
        // DATE_ADDED is the file time here, whereas the real provider records when it indexed the
        // file.
        row.put(Media.DATE_ADDED, file.lastModified() / 1000);
        row.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(Media.DATE_TAKEN, file.lastModified());
        row.put(Media.BUCKET_ID, file.getParentFile().getAbsolutePath().hashCode());
        row.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        try {
            float[] latLong = new float[2];
            if (new ExifInterface(file.getAbsolutePath()).getLatLong(latLong)) {
                row.put(Media.LATITUDE, latLong[0]);
                row.put(Media.LONGITUDE, latLong[1]);
            }
        } catch (IOException ignored) {
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable<Object>) a).compareTo(b);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only: the images are the files on external storage");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: the images are the files on external storage");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: the images are the files on external storage");
    }
}
