/*
 * Shows album photos in a RecyclerView grid, each thumbnail loaded with Glide from its model's
 * image path. Each row reads the static AlbumActivity.selectionMode flag at bind time. In
 * selection mode a row shows a check icon that matches its model's selected state and hides the
 * map preview icon; otherwise the map icon is shown and the check icon hidden. Long presses, taps
 * and map-icon taps update the model's selected flag where needed and report the position to the
 * AdLoadListener. setImages replaces the whole list and redraws every row.
 */
package com.symedor.gpsmapcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.activities.AlbumActivity;
import com.symedor.gpsmapcamera.datalayers.model.AlbumImageModel;

import app.core.ui.listeners.AdLoadListener;

import java.util.ArrayList;

public class AlbumImageAdapter extends RecyclerView.Adapter<AlbumImageAdapter.AlbumImageViewHolder> {

    private ArrayList<AlbumImageModel> images = new ArrayList<>();
    private Context context;
    private AdLoadListener listener;
    /**
     * When true, long presses are consumed but change nothing, so selection can't be started from
     * this adapter; taps still toggle selection if selection mode is already on.
     */
    private boolean readOnly;

    public AlbumImageAdapter(Context context, AdLoadListener adLoadListener, boolean readOnly) {
        this.context = context;
        this.listener = adLoadListener;
        this.readOnly = readOnly;
    }

    /**
     * This Method Use to Bind ViewHolder
     */
    @Override
    public void onBindViewHolder(AlbumImageViewHolder holder, int position) {
        Glide.with(context)
                .load(images.get(position).getImagePath())
                .into(holder.image);

        // Both branches set both icons, so a recycled row never keeps the icon visibility of the
        // position it showed before.
        if (AlbumActivity.selectionMode) {
            if (images.get(position).isSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }

            holder.mapView.setVisibility(View.INVISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.mapView.setVisibility(View.VISIBLE);
        }

        // Returning true consumes the long press, so the image's click listener does not also fire
        // for the same gesture; in read-only mode the press is swallowed with no other effect.
        holder.image.setOnLongClickListener(view -> {
            if (!readOnly) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.mapView.setVisibility(View.INVISIBLE);
                images.get(position).setSelected(true);
                listener.onItemLongPress(position);
            }

            return true;
        });

        holder.image.setOnClickListener(view -> {
            if (AlbumActivity.selectionMode) {
                // The icon's current visibility, not the model flag, decides the toggle; the two
                // stay in step because the bind code and each listener set them together.
                if (holder.selectedIcon.getVisibility() == View.VISIBLE) {
                    holder.selectedIcon.setVisibility(View.INVISIBLE);
                    images.get(position).setSelected(false);
                    listener.onItemCheckedChanged(position, false);
                } else {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    images.get(position).setSelected(true);
                    listener.onItemCheckedChanged(position, true);
                }
            } else {
                holder.mapView.setVisibility(View.VISIBLE);
                // The false second argument marks a tap on the photo itself; the map icon's
                // listener below passes true for the same position.
                listener.onItemClick(position, false);
            }
        });

        holder.mapView.setOnClickListener(view -> {
            listener.onItemClick(position, true);
        });
    }

    /**
     * This Method Use to Create ViewHolder
     */
    @Override
    public AlbumImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_image, viewGroup, false);

        return new AlbumImageViewHolder(view);
    }

    /**
     * This Method Use to Get ViewHolder Count
     */
    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * This Method Use to Set Images
     */
    public void setImages(ArrayList<AlbumImageModel> images) {
        // The list is kept by reference, not copied, so the setSelected calls in the listeners
        // write into the caller's model objects.
        this.images = images;
        notifyDataSetChanged();
    }

    /** Album Image ViewHolder */
    class AlbumImageViewHolder
            extends RecyclerView.ViewHolder {

        /** Selected Icon */
        AppCompatImageView selectedIcon;

        /** Image View */
        AppCompatImageView image;

        /** Map Preview Icon */
        AppCompatImageView mapView;

        AlbumImageViewHolder(View itemView) {
            super(itemView);

            selectedIcon = itemView.findViewById(R.id.ivSelected);
            image = itemView.findViewById(R.id.ivGalleryPlaceholder);
            mapView = itemView.findViewById(R.id.ivPreviewMap);
        }
    }
}
