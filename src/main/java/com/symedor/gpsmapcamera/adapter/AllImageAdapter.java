/*
 * Lists photo folders. Each row shows a Glide thumbnail loaded from the model's file together with
 * the album name, and a tap on the row reports the model's folder id and the position to the
 * FolderClickListener. The list passed to the constructor is held by reference and read at bind
 * time, so the adapter must be notified after that list changes.
 */
package com.symedor.gpsmapcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;

import app.core.ui.listeners.FolderClickListener;

import java.util.ArrayList;

public class AllImageAdapter extends RecyclerView.Adapter<AllImageAdapter.ViewHolder> {

    private ArrayList<AllImageModel> images;
    private Context context;
    private FolderClickListener listener;

    public AllImageAdapter(ArrayList<AllImageModel> images, Context context, FolderClickListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llMain)
        LinearLayout llMain;

        @BindView(R.id.ivGalleryPlaceholder)
        AppCompatImageView ivGalleryPlaceholder;

        @BindView(R.id.tvImageName)
        AppCompatTextView tvImageName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry is allowed. Like a non-photo entry it shows no thumbnail and no name, and its
        // tap is ignored.
        final AllImageModel model = images.get(position);

        if (model != null) {
            if (model.isPhoto()) {
                Glide.with(context)
                        .load(model.getFile().getAbsoluteFile())
                        .into(holder.ivGalleryPlaceholder);

                holder.tvImageName.setText(model.getAlbumName());
            }
        }
        // Clearing the Glide request and the text here stops a recycled row from keeping the
        // previous folder's thumbnail or name, and stops an older load from finishing into it.
        if (model == null || !model.isPhoto()) {
            Glide.with(context).clear(holder.ivGalleryPlaceholder);
            holder.tvImageName.setText("");
        }


        // The listener is set even for a null entry, so it replaces the old listener a recycled
        // row had for another model; for a null model the tap does nothing.
        holder.llMain.setOnClickListener(v -> {
            if (model != null)
                listener.onFolderClick(model.getFolderId(), position);
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_ attributes on the row's root in the XML
        // are not applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_directory_view, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
