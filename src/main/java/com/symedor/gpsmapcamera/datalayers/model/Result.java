/*
 * Gson fills the annotated fields from one place entry, reading coordinates nested under geometry
 * and then location. distance is transient, so Gson neither reads nor writes it; it stays null
 * until a caller sets it after parsing.
 */
package com.symedor.gpsmapcamera.datalayers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One place of a Places API text search or details answer. A place without a rating reads 0.0.
 */
public class Result {
    @SerializedName("name")
    private String name;
    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("geometry")
    private Geometry geometry;
    /**
     * The 0.0 initializer survives when the key is absent, because Gson builds the object with its
     * no-argument constructor before setting fields. An explicit JSON null still overwrites it
     * with null.
     */
    @SerializedName("rating")
    private Double rating = 0.0;
    @SerializedName("place_id")
    private String placeId;
    @SerializedName("international_phone_number")
    private String internationalPhoneNumber;
    private transient String distance;

    public String getName() {
        return name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Double getRating() {
        return rating;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getInternational_phone_number() {
        return internationalPhoneNumber;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public static class Geometry {
        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
