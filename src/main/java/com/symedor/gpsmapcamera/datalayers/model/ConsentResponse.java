package com.symedor.gpsmapcamera.datalayers.model;

import com.google.gson.annotations.SerializedName;

/**
 * The consent service's answer to a posted consent choice.
 */
public class ConsentResponse {
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
