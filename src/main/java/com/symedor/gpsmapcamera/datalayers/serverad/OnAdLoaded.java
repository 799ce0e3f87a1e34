package com.symedor.gpsmapcamera.datalayers.serverad;

public interface OnAdLoaded {

    /**
     * Method that occurs if the ad is loaded
     *
     * @param status is true if the ad is loaded
     */

    void adLoad(boolean status);
}
