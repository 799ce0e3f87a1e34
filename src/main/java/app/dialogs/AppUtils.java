/*
 * Static helpers shared by the screens: setup of AppConstants values, connectivity and location
 * checks, settings, store and share intents, Geocoder and EXIF location conversions, cache
 * clearing, and Bitmap building used to compose captured photos with overlays. They keep no state
 * of their own apart from AppConstants. prepareActivity must run before createAppDirectory or
 * anything that reads screenWidth or appImageDirectory, because a null directory path makes new
 * File throw a NullPointerException.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.model.LatLng;
import com.symedor.gpsmapcamera.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    public static void prepareActivity(Activity activity) {
        // Width in pixels for the current orientation, so it changes when the device rotates and
        // an activity prepares again.
        AppConstants.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        AppConstants.appImageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name)).getPath();
        createAppDirectory();
    }

    public static void createAppDirectory() {
        File dir = new File(AppConstants.appImageDirectory);
        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) dir.mkdirs();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts, so a device with only network location on reports true.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void enableLocationSettings(Activity activity, int requestCode) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_enable_gps);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is 90% of the screen width. With integer division, 1080 - 1080/10 = 972
            // pixels.
            layoutParams.width = AppConstants.screenWidth - AppConstants.screenWidth / 10;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.findViewById(R.id.tvDisable).setOnClickListener(v -> dialog.dismiss());
        // Dismisses first, then opens the system location settings. The return arrives in the
        // activity's onActivityResult with requestCode.
        dialog.findViewById(R.id.tvEnable).setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        });
        dialog.show();
    }

    public static void showPermissionDialog(Activity activity, int requestCode, String[] permissions, String msg, String purpose) {
        // When shouldShowRationale is true the permissions are requested again. Otherwise the
        // app's settings page opens with the same requestCode. The second listener does nothing.
        PermissionHelper.showPermissionDialog(activity, msg, purpose, v -> {
            if (PermissionHelper.shouldShowRationale(activity, permissions))
                PermissionHelper.requestPermissions(activity, permissions, requestCode);
            else openAppSettings(activity, requestCode);
        }, v -> {
        });
    }

    public static void onPermissionsGranted() {
        // Only dismisses the permission dialog held by PermissionHelper.
        PermissionHelper.dismissPermissionDialog();
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        // A "package" URI with this app's name opens this app's details page in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The LAYOUT flags let content draw under the status bar, and together with the
        // transparent colour below this gives an edge-to-edge screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void openPlayStore(Context context) {
        String id = context.getPackageName();
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market scheme. The same intent and flags are reused
            // with the web page of the listing.
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void shareApp(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The message, a blank line, then the store web link for this package.
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        // The constant is placed first, so a null installer name, as for a sideloaded app, gives
        // false instead of throwing.
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static long getNotificationDelayMinutes() {
        // One day, which is 1440 minutes.
        return TimeUnit.DAYS.toMinutes(1);
    }

    /**
     * The first address line for the point, or the not_found text when the Geocoder has none.
     */
    public static String getAddressFromLocation(Context context, double latitude, double longitude) {
        try {
            // Asks for at most one result. Geocoder throws IOException when its backend or network
            // is unavailable, and IllegalArgumentException for a latitude outside -90..90 or a
            // longitude outside -180..180.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null)
                return addresses.get(0).getAddressLine(0);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return context.getString(R.string.not_found);
    }

    public static LatLng getLatLngFromAddress(Context context, String address) {
        try {
            // Returns null when nothing matches or the lookup fails, so callers must check for
            // null.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty())
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Location readExifLocation(ExifInterface exif) {
        // getLatLong returns null when the GPS tags are absent. Otherwise index 0 is latitude and
        // index 1 is longitude.
        double[] latLong = exif.getLatLong();
        if (latLong == null) return null;
        Location location = new Location("exif");
        location.setLatitude(latLong[0]);
        location.setLongitude(latLong[1]);
        return location;
    }

    public static void writeExifLocation(File file, double latitude, double longitude) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setLatLong(latitude, longitude);
        // EXIF dates use the "yyyy:MM:dd HH:mm:ss" form. Locale.US keeps ASCII digits whatever the
        // device locale, and the time is in the default time zone.
        exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
        // Nothing reaches the file until saveAttributes rewrites it.
        exif.saveAttributes();
    }

    public static void clearCacheDir(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or on an I/O error.
        if (files == null) return;
        for (File file : files) {
            // Subfolders are emptied before they are deleted, because File.delete fails on a
            // directory that is not empty. The cache directory itself is kept.
            if (file.isDirectory()) deleteChildren(file);
            file.delete();
        }
    }

    public static Bitmap resourceToBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Drawables with no intrinsic size, such as plain colours, report -1, so 96 pixels is used
        // instead.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Without bounds the drawable would draw into an empty rectangle and leave the bitmap
        // blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scales to cover width x height, keeping the aspect ratio, then crops the centre.
     */
    public static Bitmap scaleBitmapCover(Bitmap bitmap, int width, int height) {
        // Cover scaling: a 4000x3000 source into 1080x1080 gives max(0.27, 0.36) = 0.36. The
        // scaled image is 1440x1080, shifted by x = (1080-1440)/2 = -180, so 180 pixels are cut
        // from each side.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        new Canvas(result).drawBitmap(bitmap, matrix, null);
        return result;
    }

    public static Bitmap flipHorizontally(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors the image left to right. The result has the same size, with
        // filtering on.
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out. A width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws a view that is not attached to a window: it is measured at its wanted size first.
     */
    public static Bitmap captureView(Context context, View view) {
        // UNSPECIFIED lets the view report its natural size with no parent limit.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Clamped to 1 because createBitmap rejects a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Layout places the view and its children, which must happen before draw.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The overlay, drawn over the base at the base's size.
     */
    public static Bitmap overlayBitmaps(Bitmap base, Bitmap overlay, View view) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // A null source rectangle stretches the whole overlay to the base's bounds, so its aspect
        // ratio is not kept.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        return result;
    }

    /**
     * Draws the bottom bitmap (sized in the view's pixels) at the bottom left of the top bitmap,
     * scaled by the ratio of the top bitmap's width to the view's width.
     */
    public static Bitmap stackBitmapsBottom(Bitmap top, Bitmap bottom, View view) {
        // Example: top is 3000 pixels wide and the view is 1080 wide, so the scale is about 2.78.
        // A 1080x300 bottom becomes 3000x833, drawn from y = top height - 833. An unmeasured view,
        // with width 0, falls back to a scale of 1.
        float scale = view.getWidth() > 0 ? top.getWidth() / (float) view.getWidth() : 1f;
        int width = Math.round(bottom.getWidth() * scale);
        int height = Math.round(bottom.getHeight() * scale);
        // A mutable copy is needed because Canvas cannot draw into an immutable bitmap, and it
        // leaves top unchanged.
        Bitmap result = top.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(bottom, null, new Rect(0, top.getHeight() - height, width, top.getHeight()), null);
        return result;
    }

    /**
     * Decodes with a power-of-two sample size so that neither side exceeds 1280 pixels.
     */
    public static Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > 1280 || options.outHeight / sampleSize > 1280) sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
