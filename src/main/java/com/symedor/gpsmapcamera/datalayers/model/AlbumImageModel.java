/*
 * Holds an album image's path and a selection flag so it can pass between components in a Parcel.
 * writeToParcel writes the path and then the flag as one byte, and the Parcel constructor reads
 * them back in that same order. Both methods must change together whenever a field is added.
 */
package com.symedor.gpsmapcamera.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumImageModel implements Parcelable {
    private String imagePath;
    private boolean selected;

    public AlbumImageModel() {
    }

    protected AlbumImageModel(Parcel in) {
        imagePath = in.readString();
        // Any nonzero byte reads as selected; writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<AlbumImageModel> CREATOR = new Creator<AlbumImageModel>() {
        @Override
        public AlbumImageModel createFromParcel(Parcel in) {
            return new AlbumImageModel(in);
        }

        @Override
        public AlbumImageModel[] newArray(int size) {
            return new AlbumImageModel[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
