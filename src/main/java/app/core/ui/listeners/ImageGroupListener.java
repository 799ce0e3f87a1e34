/*
 * Reports a tap on a group of LocationYearWiseModel images together with a collapsed flag.
 */
package app.core.ui.listeners;

import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;

import java.util.ArrayList;

public interface ImageGroupListener {
    void onGroupClick(ArrayList<LocationYearWiseModel> images, boolean collapsed);
}
