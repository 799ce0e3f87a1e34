/*
 * Gson fills results and status from the annotated keys, and a key missing from the answer leaves
 * its field null.
 */
package com.symedor.gpsmapcamera.datalayers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Places API text search answer.
 */
public class NearByPlaces {
    @SerializedName("results")
    private List<Result> results;
    @SerializedName("status")
    private String status;

    public List<Result> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }
}
