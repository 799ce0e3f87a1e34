/*
 * Gson fills the four strings from the annotated JSON keys, and a key missing from the answer
 * leaves its field null.
 */
package com.symedor.gpsmapcamera.datalayers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One advertised app: its name, icon url, package and store page.
 */
public class AdsOfThisCategory {
    @SerializedName("appName")
    private String appName;
    @SerializedName("appLogo")
    private String appLogo;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("playStoreUrl")
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
