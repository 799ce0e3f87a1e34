/*
 * Callbacks for binding and tapping a year group of LocationYearWiseModel images in
 * YearFolderAdapter, each call carrying a collapsed flag.
 */
package app.core.ui.listeners;

import com.symedor.gpsmapcamera.adapter.YearFolderAdapter;
import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;

import java.util.ArrayList;

public interface AdCompleteListener {
    void bindImages(YearFolderAdapter.YearFolderViewHolder holder, ArrayList<LocationYearWiseModel> images, boolean collapsed);

    void onYearClick(ArrayList<LocationYearWiseModel> images, boolean collapsed);
}
