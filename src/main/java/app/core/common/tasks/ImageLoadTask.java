/*
 * Runs one MediaImageLoader query off the main thread, chosen by the mode string, and shows the
 * optional progress bar before the query starts.
 */
package app.core.common.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;

import java.util.ArrayList;

import app.dialogs.MediaImageLoader;

/**
 * Loads image folders ("folder"), one folder's images ("data", by bucket id) or every image
 * ("all"). Callers take the result by overriding onPostExecute.
 */
public class ImageLoadTask extends AsyncTask<MediaImageLoader, Integer, ArrayList<AllImageModel>> {

    private final ProgressBar progressBar;
    private final String mode;
    private final int bucketId;

    public ImageLoadTask(ProgressBar progressBar, String mode, int bucketId) {
        this.progressBar = progressBar;
        this.mode = mode;
        this.bucketId = bucketId;
    }

    @Override
    protected void onPreExecute() {
        // A null progress bar is allowed. Nothing in this class hides it again, so an overriding
        // onPostExecute has to do that.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<AllImageModel> doInBackground(MediaImageLoader... loaders) {
        // A null mode throws NullPointerException in this String switch. Any mode other than
        // "folder" or "data", "all" included, falls to the default branch.
        switch (mode) {
            case "folder":
                // Only the first loader passed to execute is used, and the task itself is handed
                // to it.
                return loaders[0].getImageBuckets(this);
            case "data":
                // bucketId is read only in this mode.
                return loaders[0].getImagesInBucket(this, bucketId);
            default:
                return loaders[0].getAllImages(this);
        }
    }
}
