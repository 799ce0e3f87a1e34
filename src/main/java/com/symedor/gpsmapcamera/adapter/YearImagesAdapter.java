/*
 * Shows photo thumbnails for a date group in one of two modes, fixed at construction. In collapsed
 * mode the adapter has exactly one row: a preview strip filled with up to five thumbnails taken
 * from the start of the list, whatever the row position. In expanded mode there is one row per
 * image, each a single Glide thumbnail for its position. A tap on any row sends the whole list and
 * the mode to ImageGroupListener.onGroupClick.
 */
package com.symedor.gpsmapcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;

import app.core.ui.listeners.ImageGroupListener;

import java.util.ArrayList;

public class YearImagesAdapter extends RecyclerView.Adapter<YearImagesAdapter.YearImagesViewHolder> {

    private ArrayList<LocationYearWiseModel> images = new ArrayList<>();
    private Context context;
    /**
     * Decides both the row count in getItemCount and which layout branch onBindViewHolder takes.
     */
    private boolean collapsed;
    private ImageGroupListener listener;

    public YearImagesAdapter(Context context, boolean collapsed, ImageGroupListener listener) {
        this.context = context;
        this.collapsed = collapsed;
        this.listener = listener;
    }


    /**
     * This Method Use to Bind Year Images
     */
    @Override
    public void onBindViewHolder(YearImagesViewHolder holder, int position) {
        if (collapsed) {
            holder.yearLayout.setVisibility(View.VISIBLE);
            holder.yearImage.setVisibility(View.GONE);
            // A row rebound with more images shows the strip again; one image hides it below.
            holder.imagesLayout.setVisibility(View.VISIBLE);

            // Five or more images fill all five slots and show the fifth slot's container; images
            // after index 4 are not displayed in this row.
            if (images.size() >= 5) {
                holder.fifthLayout.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(images.get(0).getImagePath())
                        .into(holder.image1);

                Glide.with(context)
                        .load(images.get(1).getImagePath())
                        .into(holder.image2);

                Glide.with(context)
                        .load(images.get(2).getImagePath())
                        .into(holder.image3);

                Glide.with(context)
                        .load(images.get(3).getImagePath())
                        .into(holder.image4);

                Glide.with(context)
                        .load(images.get(4).getImagePath())
                        .into(holder.image5);
            }

            // The size checks exclude each other, so at most one block runs; with 3 images, for
            // example, image1 to image3 are loaded and image4 and image5 get no new load.
            if (images.size() == 4) {
                Glide.with(context)
                        .load(images.get(0).getImagePath())
                        .into(holder.image1);

                Glide.with(context)
                        .load(images.get(1).getImagePath())
                        .into(holder.image2);

                Glide.with(context)
                        .load(images.get(2).getImagePath())
                        .into(holder.image3);

                Glide.with(context)
                        .load(images.get(3).getImagePath())
                        .into(holder.image4);
            }

            if (images.size() == 3) {
                Glide.with(context)
                        .load(images.get(0).getImagePath())
                        .into(holder.image1);

                Glide.with(context)
                        .load(images.get(1).getImagePath())
                        .into(holder.image2);

                Glide.with(context)
                        .load(images.get(2).getImagePath())
                        .into(holder.image3);
            }

            if (images.size() == 2) {
                Glide.with(context)
                        .load(images.get(0).getImagePath())
                        .into(holder.image1);

                Glide.with(context)
                        .load(images.get(1).getImagePath())
                        .into(holder.image2);
            }

            // An empty list passes none of these checks, so the single collapsed row keeps the
            // strip visible and starts no loads.
            if (images.size() == 1) {
                holder.imagesLayout.setVisibility(View.GONE);

                Glide.with(context)
                        .load(images.get(0).getImagePath())
                        .into(holder.image1);
            }
        } else {
            // Expanded rows hide the year strip and show one image indexed by position, which
            // stays in range because getItemCount returns images.size() in this mode.
            holder.yearLayout.setVisibility(View.GONE);
            holder.yearImage.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(images.get(position).getImagePath())
                    .into(holder.yearImage);
        }

        // In both modes the whole list is passed, not the tapped image.
        holder.itemView.setOnClickListener(view -> listener.onGroupClick(images, collapsed));
    }

    /**
     * This Method Use to Create ViewHolder
     */
    @Override
    public YearImagesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_year_images, viewGroup, false);

        return new YearImagesViewHolder(view);
    }

    /**
     * This Method Use to Set Year Images
     */
    public void setImages(ArrayList<LocationYearWiseModel> images) {
        // In collapsed mode getItemCount still reports one row after this call, even when the new
        // list is empty.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Collapsed mode returns 1 so that the single preview row is drawn whatever the list size;
        // expanded mode returns one row per image.
        if (collapsed) {
            return 1;
        } else {
            return images.size();
        }
    }

    /** Year Images ViewHolder */
    class YearImagesViewHolder
            extends RecyclerView.ViewHolder {

        /** Images Layout */
        LinearLayout imagesLayout;

        /** Year Image */
        AppCompatImageView yearImage;
        AppCompatImageView image1;// Image 1
        AppCompatImageView image2;// Image 2
        AppCompatImageView image3;// Image 3
        AppCompatImageView image4;// Image 4
        AppCompatImageView image5;// Image 5
        LinearLayout yearLayout;// Year Layout
        RelativeLayout fifthLayout;// Fifth Layout

        YearImagesViewHolder(View itemView) {
            super(itemView);

            imagesLayout = itemView.findViewById(R.id.llIvs);
            yearImage = itemView.findViewById(R.id.ivYearImage);
            image1 = itemView.findViewById(R.id.iv1);
            image2 = itemView.findViewById(R.id.iv2);
            image3 = itemView.findViewById(R.id.iv3);
            image4 = itemView.findViewById(R.id.iv4);
            image5 = itemView.findViewById(R.id.iv5);
            yearLayout = itemView.findViewById(R.id.llYear);
            fifthLayout = itemView.findViewById(R.id.rl5);
        }
    }
}
