/*
 * Shows an album of images, either a list passed in through the intent or the files found in the
 * app's image folder, and lets the user open, map-preview, select and delete them. onCreate runs
 * setupViews, which loads ads, fills locationModels via readIntentData, copies them into images
 * and only then builds the adapter over images. The item callbacks and the select-all checkbox
 * keep selectedImages, the static selectionMode flag and the delete and select-all controls in
 * step. Deleting removes the files from disk, asks the media scanner to rescan them and drops them
 * from images.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.adapter.AlbumImageAdapter;
import com.symedor.gpsmapcamera.datalayers.model.AlbumImageModel;
import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

import app.core.ui.listeners.AdLoadListener;
import app.core.common.interfaces.Presenter;
import app.dialogs.AdHelper;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.Dialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumActivity extends BaseActivity implements AdLoadListener, Presenter {

    /**
     * Static, so every instance shares it and the value outlives this activity; within this class
     * only clearSelection sets it back to false.
     */
    public static boolean selectionMode = false;
    @BindView(R.id.rvAlbum)
    CustomRecyclerView rvAlbum;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Raw input, either from the intent extra or from the folder scan; it is read once by
     * convertLocationModels.
     */
    ArrayList<LocationYearWiseModel> locationModels = new ArrayList<>();
    /**
     * List handed to the adapter; selection and deletion change these same model objects in place.
     */
    ArrayList<AlbumImageModel> images = new ArrayList<>();
    /**
     * Holds references to objects that are also in images, which is what lets removeAll and remove
     * match them.
     */
    ArrayList<AlbumImageModel> selectedImages = new ArrayList<>();
    AlbumImageAdapter adapter;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.cbSelectAll)
    AppCompatCheckBox cbSelectAll;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    /**
     * Set once a full preview is opened; afterwards back no longer shows the interstitial.
     */
    boolean openedPreview = false;
    boolean fromExternalList = false;
    /**
     * True only when the FROM_START extra holds the text FROM_START; it makes the create button
     * reopen MainActivity.
     */
    boolean fromStart = false;

    /**
     * Runs after the checkbox click, so isChecked is already the new state: checked selects every
     * image, unchecked leaves selection mode.
     */
    private void selectAllImages() {
        if (cbSelectAll.isChecked()) {
            for (int i = 0; i < images.size(); i++) {
                images.get(i).setSelected(true);
            }
            selectedImages.clear();
            selectedImages.addAll(images);
            adapter.notifyDataSetChanged();
        } else {
            clearSelection();
        }
    }

    private void confirmDelete() {
        Dialogs.showDeleteConfirmDialog(this, view -> {
            deleteSelected();
        });
    }

    private void deleteSelected() {
        for (AlbumImageModel model : selectedImages) {
            File file = new File(model.getImagePath());
            if (file.exists()) {
                file.delete();
                // Let the media scanner drop the deleted file from the gallery.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }

        // Must come before clearSelection, which empties selectedImages; in the other order
        // nothing would be removed from images.
        images.removeAll(selectedImages);
        adapter.notifyDataSetChanged();
        clearSelection();
    }

    private void clearSelection() {
        selectedImages.clear();
        selectionMode = false;
        ivDelete.setVisibility(View.GONE);
        cbSelectAll.setVisibility(View.GONE);
        for (AlbumImageModel model : images) {
            model.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void readIntentData() {
        if (getIntent().hasExtra("FROM_START")) {
            String flag = getIntent().getStringExtra("FROM_START");
            if (flag.equals("FROM_START")) {
                fromStart = true;
            }
        }

        // An extra list replaces the folder scan entirely, so the folder is not read in that case.
        if (getIntent().hasExtra(AppConstants.imageListExtra)) {
            fromExternalList = true;
            locationModels = getIntent().getParcelableArrayListExtra(AppConstants.imageListExtra);
        } else {
            loadImagesFromFolder();
        }
        convertLocationModels();
    }

    private void loadImagesFromFolder() {
        File appDir = new File(AppConstants.appImageDirectory);
        // listFiles returns null when the folder is missing or unreadable; locationModels then
        // stays empty and the empty view shows.
        if (appDir.listFiles() == null) {
            return;
        }

        File[] files = appDir.listFiles();
        sortByModifiedDate(files);

        for (File file : files) {
            LocationYearWiseModel model = new LocationYearWiseModel();
            model.setImagePath(file.getPath());
            locationModels.add(model);
        }
    }

    private void setupViews() {
        AdHelper.loadInterstitial(this);
        AdHelper.loadNativeAd(flNativeAd, false, this);
        AppUtils.makeStatusBarTransparent(this);
        tvToolbarTitle.setText(getString(R.string.album));
        rvAlbum.setEmptyView(llEmptyViewMain);
        llEmpty.setVisibility(View.VISIBLE);

        readIntentData();

        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter is told whether the list came from outside, and long-press selection is
        // ignored in that case.
        adapter = new AlbumImageAdapter(this, this, fromExternalList);
        rvAlbum.setAdapter(adapter);
        adapter.setImages(images);
    }

    private void convertLocationModels() {
        for (LocationYearWiseModel model : locationModels) {
            AlbumImageModel albumImageModel = new AlbumImageModel();
            albumImageModel.setImagePath(model.getImagePath());
            albumImageModel.setSelected(false);
            images.add(albumImageModel);
        }
    }

    // Newest files first.
    private void sortByModifiedDate(File[] files) {
        // Example: files modified at 2000 and 1000 compare as -1, so the 2000 file sorts first;
        // equal times keep their order because the sort is stable.
        Arrays.sort(files, (object1, object2) -> {
            if (object1.lastModified() > object2.lastModified()) {
                return -1;
            } else if (object1.lastModified() < object2.lastModified()) {
                return +1;
            } else {
                return 0;
            }
        });
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    public void onItemLongPress(int position) {
        if (!fromExternalList) {
            cbSelectAll.setChecked(false);
            selectedImages.clear();
            // Starts a fresh selection in which only the pressed item is marked, even if others
            // were selected before.
            for (AlbumImageModel model : images) model.setSelected(model == images.get(position));
            selectionMode = true;
            selectedImages.add(images.get(position));
            ivDelete.setVisibility(View.VISIBLE);
            cbSelectAll.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            // With a single image, one long press already selects all of them, so select-all is
            // ticked at once.
            if (selectedImages.size() == images.size()) {
                cbSelectAll.setChecked(true);
            }
        }
    }

    @Override
    public void onItemClick(int position, boolean mapPreview) {
        // The map preview needs both a network connection and GPS; without GPS it asks to turn on
        // location with request code 10 and does not open.
        if (mapPreview) {
            if (AppUtils.isNetworkAvailable(this)) {
                if (!AppUtils.isGpsEnabled(this)) {
                    AppUtils.enableLocationSettings(this, 10);
                } else {
                    startActivity(new Intent(this, MapPreviewImageActivity.class)
                            .putExtra(AppConstants.imagePathExtra, images.get(position).getImagePath()));
                }
            } else {
                Dialogs.showInternetConnectionDialog(this);
            }
        } else {
            openedPreview = true;
            // Passes the whole images list and the tapped index, so the preview can page through
            // every image.
            startActivity(new Intent(this, CreatedImagePreviewActivity.class)
                    .putExtra(AppConstants.imageListExtra, images)
                    .putExtra(AppConstants.positionImgExtra, position));
        }
    }

    @Override
    public void onItemCheckedChanged(int position, boolean isChecked) {
        // Example: with 3 images and 2 already selected, ticking the third makes the sizes equal
        // and ticks select-all; unticking the last selected one leaves selection mode.
        if (isChecked) {
            selectedImages.add(images.get(position));
            if (selectedImages.size() == images.size()) {
                cbSelectAll.setChecked(true);
            }
        } else {
            cbSelectAll.setChecked(false);
            selectedImages.remove(images.get(position));
            if (selectedImages.size() == 0) {
                clearSelection();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, the first back press only clears the selection and stays on this
        // screen.
        if (selectionMode) {
            clearSelection();
        } else {
            // The interstitial shows only for a folder-based album in which no preview was opened.
            if (!fromExternalList && !openedPreview) {
                AdHelper.showInterstitial(this);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onComplete() {
        AdHelper.loadInterstitial(this);
        AdHelper.loadNativeAd(flNativeAd, false, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @OnClick({R.id.ivDelete, R.id.ivBack, R.id.cvCreate, R.id.cbSelectAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbSelectAll:
                selectAllImages();
                break;
            case R.id.ivDelete:
                confirmDelete();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.cvCreate:

                // Both branches close this screen; only a launch flagged FROM_START also opens
                // MainActivity.
                if (fromStart) {
                    finish();
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    finish();
                }
                break;
        }
    }
}
