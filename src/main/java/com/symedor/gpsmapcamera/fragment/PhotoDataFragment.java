/*
 * Shows the images of one media bucket in a list and opens a tapped image in GalleryImageActivity.
 * onCreateView reads the bucket id from the fragment arguments, onViewCreated starts a background
 * ImageLoadTask for it, and when the task finishes its result replaces images and setupAdapter
 * attaches a fresh adapter. Taps are gated by itemClickLocked, which is set on the first tap and
 * cleared in onResume, so only one viewer is started until the user comes back.
 */
package com.symedor.gpsmapcamera.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.activities.GalleryImageActivity;
import com.symedor.gpsmapcamera.adapter.AllImageDataAdapter;
import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

import app.core.common.tasks.ImageLoadTask;
import app.core.ui.listeners.ImageClickListener;
import app.dialogs.AppConstants;
import app.dialogs.MediaImageLoader;

import java.util.ArrayList;

public class PhotoDataFragment extends Fragment implements ImageClickListener {

    public AllImageDataAdapter adapter;
    /**
     * Null until the load task completes; openImage indexes into it by adapter position.
     */
    public ArrayList<AllImageModel> images;
    @BindView(R.id.rvData)
    CustomRecyclerView rvData;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    /**
     * Set on the first tap so that further taps, before the viewer covers this screen, start no
     * extra activities.
     */
    boolean itemClickLocked = false;
    /**
     * Read from the arguments bundle under "bucketId"; getInt yields 0 if that key is absent.
     */
    private int bucketId;

    @SuppressLint("StaticFieldLeak")
    private void loadImages(int bucketId) {

        // The progress bar belongs to the host activity, not this fragment's layout; the "data"
        // label and bucketId are handed to ImageLoadTask, which decides how they filter the query.
        AsyncTask<MediaImageLoader, Integer, ArrayList<AllImageModel>> task = new ImageLoadTask(getActivity().findViewById(R.id.pbProgress), "data", bucketId) {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> images) {
                super.onPostExecute(images);
                // The activity may have finished or detached during loading; in that case the
                // result is dropped and images stays unset.
                if (getActivity() != null && !getActivity().isFinishing() && getActivity() != null && getActivity().findViewById(R.id.pbProgress) != null) {
                    getActivity().findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    PhotoDataFragment.this.images = images;
                    setupAdapter();
                }
            }
        };
        task.execute(new MediaImageLoader(getActivity()));
    }

    private void openImage(int position) {
        String imagePath = images.get(position).getImagePath();
        startActivity(new Intent(getActivity(), GalleryImageActivity.class).putExtra(AppConstants.imagePathExtra, imagePath));
    }

    private void showEmptyMessage() {
        rvData.setEmptyMessage(getString(R.string.image_not_found), false);
    }

    @Override
    public void onImageClick(int position, int id) {
        if (!itemClickLocked) {
            itemClickLocked = true;
            openImage(position);
        }
    }

    public void setupAdapter() {
        adapter = new AllImageDataAdapter(images, getActivity(), this);
        // The empty view and message are set before setAdapter so they are already in place when
        // the adapter is attached.
        rvData.setEmptyView(llEmptyViewMain);
        showEmptyMessage();
        rvData.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_data, container, false);
        ButterKnife.bind(this, root);
        bucketId = getArguments().getInt("bucketId");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks taps when the user returns from the image viewer or any other screen.
        itemClickLocked=false;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImages(bucketId);
    }
}
