package com.symedor.gpsmapcamera.datalayers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ad service's answer: the status flag and the advertised apps.
 */
public class AdDataResponse {
    @SerializedName("isStatusChanged")
    private boolean statusChanged;
    @SerializedName("data")
    private List<AdsOfThisCategory> data;

    public boolean isStatusChanged() {
        return statusChanged;
    }

    public List<AdsOfThisCategory> getData() {
        return data;
    }
}
