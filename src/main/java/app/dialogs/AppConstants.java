/*
 * Holds app-wide values: base URLs for the HTTP services, Intent extra keys, file names for the
 * captured, overlay and final images and for ad data, and mutable static state filled at runtime.
 * The non-final fields are shared across all screens, so whichever screen writes them last decides
 * their value.
 */
package app.dialogs;

import com.symedor.gpsmapcamera.datalayers.model.Consent;

public class AppConstants {

    public static String mapsApiBaseUrl = "https://maps.googleapis.com/maps/";
    public static String consentBaseUrl = "https://policy.example:8081/";
    public static String adBaseUrl = "http://promo.example/";
    public static String storeBaseUrl = "http://store.example/";
    public static String weatherIconBaseUrl = "http://openweathermap.org/";

    public static final String addressExtra = "address";
    public static final String latitudeExtra = "latitude";
    public static final String longitudeExtra = "longitude";
    public static final String imageListExtra = "imageList";
    public static final String imagePathExtra = "imagePath";
    public static final String isGalleryExtra = "isGallery";
    public static final String itemNameExtra = "itemName";
    public static final String positionImgExtra = "position";

    public static final String cameraImageFileName = "camera_image.webp";
    public static final String overlayImageFileName = "overlay_image.webp";
    public static final String finalImageFileName = "final_image.webp";
    public static final String adDataFileName = "ad_data.json";

    /** Set by AppUtils.prepareActivity: the app's folder in the public pictures directory. */
    public static String appImageDirectory;
    /**
     * Screen width in pixels, set by AppUtils.prepareActivity. It is 0 until the first activity
     * runs, and dialogs size themselves from it.
     */
    public static int screenWidth;
    /**
     * Set by BaseActivity.fetchConsent only when a reply has a body, so it keeps any earlier value
     * and is null before the first successful fetch.
     */
    public static Consent consent;
}
