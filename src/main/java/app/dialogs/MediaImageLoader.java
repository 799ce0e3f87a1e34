/*
 * Reads image rows from the MediaStore external images table through one ContentResolver and turns
 * them into AllImageModel entries. getAllImages and getImagesInBucket query with ascending
 * DATE_MODIFIED order and pass the cursor to collectImages, which walks it backwards so the list
 * comes out newest first. getImageBuckets scans every image row and keeps the first row it sees
 * for each bucket id, and findBucketImageFile picks an existing cover file for that bucket. The
 * AsyncTask argument is only polled for cancellation between rows, so cancelling the task returns
 * a partial list.
 */
package app.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaImageLoader {

    /**
     * Obtained once in the constructor and shared by every query in this class.
     */
    private ContentResolver cr;

    public MediaImageLoader(Context context) {
        this.cr = context.getContentResolver();
    }

    /**
     * Returns the most recently modified image in the bucket whose file exists, or null. Only a
     * type equal to "image" (ignoring case) runs a query; any other type returns null.
     */
    private File findBucketImageFile(int bucketId, String type) {
        File image = null;
        if (type.equalsIgnoreCase("image")) {
            final String[] imageColumns = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME};
            final String imageOrderBy = MediaStore.Images.Media.DATE_MODIFIED;
            // bucketId is an int, so the quoted selection value holds only digits and possibly a
            // minus sign.
            Cursor imagecursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageColumns, MediaStore.Images.Media.BUCKET_ID + "='" + bucketId
                            + "'", null, imageOrderBy);
            // findExistingFile closes this cursor on every path, so it is not closed here.
            image = findExistingFile(imagecursor);
        }

        return image;
    }

    /**
     * Walks backwards from the last row and returns the first row whose path is non-empty and whose
     * file exists on disk. The cursor is closed on every way out.
     */
    private File findExistingFile(Cursor cursor) {
        if (cursor == null) return null;
        if (cursor.moveToLast()) {
            String data;
            do {
                data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(data);
                if (file.exists() && data.length() > 0) {
                    cursor.close();
                    return file;
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return null;
    }

    /**
     * Appends images newest-modified first by walking the ascending cursor backwards. Cancellation
     * is checked on every row. Breaking out, or an empty cursor, still reaches close() below.
     */
    private void collectImages(Cursor imagecursor, AsyncTask task, ArrayList<AllImageModel> allImages) {
        if (imagecursor == null) return;
        if (imagecursor.moveToLast()) {
            do {
                if (task.isCancelled()) {
                    break;
                }
                // collectImages reads LATITUDE and LONGITUDE, so it must only receive cursors
                // whose projection includes them, like the two public queries below; the
                // projection in findBucketImageFile lacks them.
                int idIndex = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateAddedIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                int dateModifiedIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                int dateTakenIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int displayNameIndex = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                int latitudeIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
                int longitudeIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
                //Create a new Image object and insert it into the array
                String path = imagecursor.getString(dataIndex);
                long dateAdded = imagecursor.getLong(dateAddedIndex);
                long dateModified = imagecursor.getLong(dateModifiedIndex);
                long dateTaken = imagecursor.getLong(dateTakenIndex);
                int id = imagecursor.getInt(idIndex);
                String displayName = imagecursor.getString(displayNameIndex);
                // Coordinates are read as float and widened to double.
                double lat = imagecursor.getFloat(latitudeIndex);
                double lon = imagecursor.getFloat(longitudeIndex);
                File imageFile = new File(path);
                // File.length() is 0 both for an empty file and for one that no longer exists, so
                // rows of either kind are skipped.
                if (imageFile.length() != 0) {
                    // MediaStore stores DATE_MODIFIED in seconds and DATE_TAKEN in milliseconds.
                    // That is why the first goes through toDaySeconds, which takes seconds, and
                    // the second goes through formatDate, which takes milliseconds.
                    allImages.add(new AllImageModel("", lat, lon, id, path, dateAdded, DateUtils.toDaySeconds(dateModified), dateTaken, displayName, DateUtils.formatDate(dateTaken), true, false));
                }
            }
            while (imagecursor.moveToPrevious());
        }
        imagecursor.close();
    }

    /**
     * Lists images of one bucket, newest modified first. The list is empty if the query returns
     * null or no rows.
     */
    public ArrayList<AllImageModel> getImagesInBucket(AsyncTask task, int bucketId) {
        ArrayList<AllImageModel> allImages = new ArrayList<>();
        {
            final String[] imageColumns = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE};

            final String imageOrderBy = MediaStore.Images.Media.DATE_MODIFIED;

            String selection = MediaStore.Images.Media.BUCKET_ID + "='" + bucketId
                    + "'";

            Cursor imagecursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageColumns, selection, null, imageOrderBy);

            collectImages(imagecursor, task, allImages);
        }

        return allImages;
    }

    /**
     * Same scan as getImagesInBucket, but with no selection, so it covers every external image in
     * every bucket.
     */
    public ArrayList<AllImageModel> getAllImages(AsyncTask task) {

        ArrayList<AllImageModel> allImages = new ArrayList<>();
        {

            final String[] imageColumns = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE};

            final String imageOrderBy = MediaStore.Images.Media.DATE_MODIFIED;

            Cursor imagecursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageColumns, null, null, imageOrderBy);

            collectImages(imagecursor, task, allImages);
        }

        return allImages;
    }

    /**
     * Builds one entry per distinct bucket id, in the order of the first rows sorted by bucket
     * display name. The coordinates come from that first row, not from the cover file. Each new
     * bucket costs one extra query in findBucketImageFile.
     */
    public ArrayList<AllImageModel> getImageBuckets(AsyncTask task) {

        HashMap<Integer, String> buckets = new HashMap<>();
        ArrayList<AllImageModel> allImages = new ArrayList<>();
        Cursor cursorExternal = null;
        final String[] imageBucketColumns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE};
        final String imageBucketOrderBy = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;

        //get image buckets
        {
            cursorExternal = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageBucketColumns, null,
                    null, imageBucketOrderBy);
        }

        // A null cursor gives an empty list.
        if (cursorExternal == null) return allImages;
        if (cursorExternal.moveToFirst()) {
            do {
                if (task.isCancelled()) {
                    break;
                }
                int idIndex = cursorExternal.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketIndex = cursorExternal.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int latitudeIndex = cursorExternal.getColumnIndex(MediaStore.Images.Media.LATITUDE);
                int longitudeIndex = cursorExternal.getColumnIndex(MediaStore.Images.Media.LONGITUDE);

                String bucket = cursorExternal.getString(bucketIndex);
                int id = cursorExternal.getInt(idIndex);
                double lat = cursorExternal.getFloat(latitudeIndex);
                double lon = cursorExternal.getFloat(longitudeIndex);

                // The map serves only as a set of bucket ids already seen; later rows of the same
                // bucket are ignored.
                if (!buckets.containsKey(id)) {
                    File file = findBucketImageFile(id, "image");
                    if (file != null) {
                        allImages.add(new AllImageModel(lat, lon, bucket, id, bucket, false, true, file));
                    }

                    // The id is recorded even when no cover file was found, so that bucket gets no
                    // entry and is not queried again.
                    buckets.put(id, bucket);
                }
            }
            while (cursorExternal.moveToNext());
        }
        // Reached after a normal end, after a cancellation break, and when the cursor has no rows.
        cursorExternal.close();

        return allImages;
    }
}
