/*
 * Shows a grid of image thumbnails. Each thumbnail is a Glide load of the model's image path, with
 * a placeholder drawable shown while it loads. A row tap passes the position and the model id to
 * the ImageClickListener. Null and non-photo entries have their image request cleared, and only
 * non-null entries get a click listener.
 */
package com.symedor.gpsmapcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;

import app.core.ui.listeners.ImageClickListener;

import java.util.ArrayList;

public class AllImageDataAdapter extends RecyclerView.Adapter<AllImageDataAdapter.ViewHolder> {

    private ArrayList<AllImageModel> images;
    private Context context;
    private ImageClickListener listener;

    public AllImageDataAdapter(ArrayList<AllImageModel> images, Context context, ImageClickListener imageClickListener) {
        this.images = images;
        this.context = context;
        this.listener = imageClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llMain)
        RelativeLayout llMain;

        @BindView(R.id.ivGalleryPlaceholder)
        AppCompatImageView ivGalleryPlaceholder;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry gets no image and no click listener; a recycled row drops the ones it had.
        final AllImageModel model = images.get(position);


        if (model != null) {
            if (model.isPhoto()) {
                RequestManager requestBuilder = Glide.with(context);
                // applyDefaultRequestOptions changes the defaults of the RequestManager that
                // Glide.with returns for this context, so the placeholder also applies to later
                // loads made through that manager, not only to this one.
                requestBuilder.applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_picture_placeholder));
                requestBuilder
                        .load(model.getImagePath())
                        .into(holder.ivGalleryPlaceholder);
            } else Glide.with(context).clear(holder.ivGalleryPlaceholder);

            holder.llMain.setOnClickListener(v -> {
                listener.onImageClick(position, model.getId());
            });
        } else {
            Glide.with(context).clear(holder.ivGalleryPlaceholder);
            holder.llMain.setOnClickListener(null);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes on the root of item_gallery_view are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_view, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
