/*
 * Shows either one saved image or a swipeable list of album images, and lets the user share the
 * one on screen. onCreate first turns the toolbar's delete icon into a share button, then reads
 * the intent. An image path shows a single preview; an image list fills a ViewPager that starts at
 * a given position. shareImage sends the shown file to a chooser through a FileProvider uri.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.adapter.ImagePagerAdapter;
import com.symedor.gpsmapcamera.datalayers.model.AlbumImageModel;

import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own presenter; onComplete does nothing.
 */
public class CreatedImagePreviewActivity extends BaseActivity implements Presenter {
    String imagePath;
    ArrayList<AlbumImageModel> images = new ArrayList<>();

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivPreview)
    AppCompatImageView ivPreview;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.rlTb)
    RelativeLayout rlTb;
    @BindView(R.id.pagerImages)
    ViewPager pagerImages;

    /**
     * True once a list extra has been read; shareImage then takes the path from the current pager
     * page instead of imagePath.
     */
    boolean multipleImages;
    int position;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_created_image_preview;
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupShareButton();
        loadIntentData();
    }

    private void loadIntentData() {
        if (getIntent().hasExtra(AppConstants.imagePathExtra)) {
            imagePath = getIntent().getStringExtra(AppConstants.imagePathExtra);
            Glide.with(this).load(imagePath).into(ivPreview);
            ivPreview.setVisibility(View.VISIBLE);
            pagerImages.setVisibility(View.GONE);
        }

        // If both extras are present, this block runs second, so the pager is shown and imagePath
        // is replaced at share time.
        if (getIntent().hasExtra(AppConstants.imageListExtra)) {
            multipleImages = true;
            images = getIntent().getParcelableArrayListExtra(AppConstants.imageListExtra);
            ivPreview.setVisibility(View.GONE);
            pagerImages.setVisibility(View.VISIBLE);
            // Starting page, 0 when the extra is absent.
            position = getIntent().getIntExtra(AppConstants.positionImgExtra, 0);
            setupPager();
        }
    }

    private void setupShareButton() {
        tvToolbarTitle.setVisibility(View.GONE);
        // ivDelete is reused as the share button: its icon is replaced, and its click calls
        // shareImage.
        ivDelete.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.ic_share_image).into(ivDelete);
    }

    @OnClick({R.id.ivBack, R.id.ivDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                shareImage();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void setupPager() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);
        pagerImages.setAdapter(adapter);
        // The page limit equals the list size, so every page stays created; with 5 images, all 5
        // remain loaded whichever page is shown.
        pagerImages.setOffscreenPageLimit(images.size());
        pagerImages.setCurrentItem(position);
    }

    @Override
    public void onComplete() {

    }

    private void shareImage() {
        // For a list, the current pager index picks the image; for example, page 2 shares
        // images.get(2).
        if (multipleImages) imagePath = images.get(pagerImages.getCurrentItem()).getImagePath();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException if the file lies outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The text extra carries the app's share message followed by a store listing address built
        // from the package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) +
                "\n\nhttps://play.google.com/store/apps/details?id=" +
                getPackageName());
        // Wrapping the intent in createChooser shows the app picker, titled with share_using,
        // every time.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
