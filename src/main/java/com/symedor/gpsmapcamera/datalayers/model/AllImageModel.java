/*
 * A holder filled only through its two constructors, with no setters. The image constructor keeps
 * folder name, coordinates, id, path and photo flag, which leaves album name, folder id and file
 * unset. The folder constructor keeps coordinates, folder name and id, album name, photo flag and
 * cover file, which leaves id at 0 and path null. Readers must choose getters by which constructor
 * built the object.
 */
package com.symedor.gpsmapcamera.datalayers.model;

import java.io.File;

/**
 * One MediaStore row: an image (first constructor) or an image folder with its cover file
 * (second constructor).
 */
public class AllImageModel {
    private String folderName;
    private String albumName;
    private int folderId;
    private int id;
    private String imagePath;
    private double lat, lng;
    private boolean photo;
    /**
     * Only the folder constructor sets file, so getFile returns null for image rows.
     */
    private File file;

    public AllImageModel(String folderName, double lat, double lng, int id, String imagePath, long dateAdded,
                         long dateModified, long dateTaken, String displayName, String date, boolean photo, boolean selected) {
        this.folderName = folderName;
        this.lat = lat;
        this.lng = lng;
        this.id = id;
        this.imagePath = imagePath;
        this.photo = photo;
    }

    public AllImageModel(double lat, double lng, String folderName, int folderId, String albumName, boolean selected,
                         boolean photo, File file) {
        this.lat = lat;
        this.lng = lng;
        this.folderName = folderName;
        this.folderId = folderId;
        this.albumName = albumName;
        this.photo = photo;
        this.file = file;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getFolderId() {
        return folderId;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isPhoto() {
        return photo;
    }

    public File getFile() {
        return file;
    }
}
