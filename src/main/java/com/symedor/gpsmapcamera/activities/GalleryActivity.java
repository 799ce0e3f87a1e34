/*
 * Lists the device's image folders and opens the photos of a tapped folder in a fragment inside
 * this screen. onCreate prepares the toolbar, banner and fragment, then runs an ImageLoadTask on
 * the thread pool. Its onPostExecute filters the returned folders into images and only then builds
 * the adapter. A folder tap retitles the toolbar with that folder's name and swaps the container
 * for PhotoDataFragment, passing the bucket id. Back pops that fragment and restores the gallery
 * title before it leaves the activity.
 */
package com.symedor.gpsmapcamera.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.adapter.AllImageAdapter;
import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;
import com.symedor.gpsmapcamera.fragment.PhotoDataFragment;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

import app.core.common.tasks.ImageLoadTask;
import app.core.ui.listeners.FolderClickListener;
import app.core.common.interfaces.Presenter;
import app.dialogs.AdHelper;
import app.dialogs.MediaImageLoader;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements FolderClickListener, Presenter {
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvAllPhotos)
    CustomRecyclerView rvAllPhotos;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.rlTb)
    RelativeLayout rlTb;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    PhotoDataFragment photoDataFragment;
    /**
     * Filled only in onPostExecute and handed to the adapter, so adapter positions index this same
     * list.
     */
    private ArrayList<AllImageModel> images = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    private void loadImageFolders() {
        new ImageLoadTask(findViewById(R.id.pbProgress), "folder", 0) {
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> imageFolders) {
                super.onPostExecute(imageFolders);
                // Views are left alone if the activity is finishing or the progress bar is gone by
                // the time the load returns.
                if (!isFinishing() && findViewById(R.id.pbProgress) != null) {
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    // Skip the app's own output folder
                    for (AllImageModel model : imageFolders) {
                        // Entries that are null, or that have a null or empty folder name, are
                        // dropped, as is the one named like the app_name string.
                        if (model != null && model.getFolderName() != null && !TextUtils.isEmpty(model.getFolderName()) && !model.getFolderName().equals(getString(R.string.app_name)))
                            images.add(model);
                    }
                    // The adapter is built only after filtering, so it never shows the excluded
                    // folders.
                    setupPhotoList();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaImageLoader(this));
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_gallery;
    }

    private void setupViews() {
        photoDataFragment = new PhotoDataFragment();
        rlTb.setBackgroundColor(getResources().getColor(R.color.pink_light));
        tvToolbarTitle.setText(getString(R.string.gallery));
        AdHelper.loadBannerAd(rlAds, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        loadImageFolders();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    public void onFolderClick(int bucketId, int adapterPosition) {
        // adapterPosition indexes images, which is the list the adapter was given, so it picks the
        // tapped folder's name.
        tvToolbarTitle.setText(images.get(adapterPosition).getFolderName());
        openFolder(bucketId);
    }

    /**
     * The same fragment instance is reused on every tap; the bucket id reaches it under the
     * "bucketId" key.
     */
    private void openFolder(int bucketId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bucketId", bucketId);
        photoDataFragment.setArguments(bundle);
        // Uses the platform fragment manager; onBackPressed checks this same manager's back stack,
        // so the two must stay matched.
        getFragmentManager().beginTransaction()
                .replace(findViewById(R.id.container).getId(), photoDataFragment)
                .addToBackStack("Data")
                .commit();
    }

    private void setupPhotoList() {
        AllImageAdapter adapter = new AllImageAdapter(images, this, this);
        rvAllPhotos.setEmptyView(llEmptyViewMain);
        rvAllPhotos.setEmptyMessage(getString(R.string.image_not_found), false);
        rvAllPhotos.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            // onFolderClick replaced the title with the folder name, so popping the folder view
            // restores the gallery title.
            tvToolbarTitle.setText(getString(R.string.gallery));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    /**
     * Presenter callback; loads the banner into rlAds again, as setupViews does.
     */
    @Override
    public void onComplete() {
        AdHelper.loadBannerAd(rlAds, this);
    }
}
