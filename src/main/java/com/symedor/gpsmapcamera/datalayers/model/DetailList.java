package com.symedor.gpsmapcamera.datalayers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A Places API details answer; result is null when the place is not found.
 */
public class DetailList {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
