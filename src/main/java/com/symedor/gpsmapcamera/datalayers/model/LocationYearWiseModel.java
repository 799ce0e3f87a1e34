/*
 * A parcelable tree node. A leaf carries one image path with its year, month and coordinates, and
 * a group holds further nodes in lstSubImages. Those nodes are written and read recursively
 * through the same CREATOR. The Parcel constructor reads in exactly the order writeToParcel
 * writes: path, year, month, lat, lng, then the list, so the two must change in step.
 */
package com.symedor.gpsmapcamera.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An image with its EXIF year, month and location, or a year/month group of such images.
 */
public class LocationYearWiseModel implements Parcelable {
    private String imagePath;
    private String year;
    private String month;
    private double lat, lng;
    /**
     * Null unless set. writeTypedList writes a null list as a marker, and createTypedArrayList
     * turns it back into null, so null survives the round trip rather than becoming an empty list.
     */
    private ArrayList<LocationYearWiseModel> lstSubImages;

    public LocationYearWiseModel() {
    }

    protected LocationYearWiseModel(Parcel in) {
        imagePath = in.readString();
        year = in.readString();
        month = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        // CREATOR is a static final set when the class loads, so it is ready before any instance
        // is read, even though its declaration comes later in the text.
        lstSubImages = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<LocationYearWiseModel> CREATOR = new Creator<LocationYearWiseModel>() {
        @Override
        public LocationYearWiseModel createFromParcel(Parcel in) {
            return new LocationYearWiseModel(in);
        }

        @Override
        public LocationYearWiseModel[] newArray(int size) {
            return new LocationYearWiseModel[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public ArrayList<LocationYearWiseModel> getLstSubImages() {
        return lstSubImages;
    }

    public void setLstSubImages(ArrayList<LocationYearWiseModel> lstSubImages) {
        this.lstSubImages = lstSubImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        // Each child is written by its own writeToParcel, so a group's parcel nests every
        // descendant's fields; reading depth must match.
        dest.writeTypedList(lstSubImages);
    }
}
