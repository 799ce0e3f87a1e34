/*
 * Lists groups of photos by date, one row for each LocationYearWiseModel. In collapsed mode a row
 * sets only the year text. Otherwise it shows the month and year, a photo count, the map icon and
 * a seven-column grid. The grid's images are not bound here: onBindViewHolder passes the holder
 * and the model's sub-image list to AdCompleteListener.bindImages, which gets the public imageList
 * field to fill. Taps on the row or on the map icon both send that sub-image list and the
 * collapsed flag to onYearClick.
 */
package com.symedor.gpsmapcamera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

import app.core.ui.listeners.AdCompleteListener;

import java.util.ArrayList;

public class YearFolderAdapter extends RecyclerView.Adapter<YearFolderAdapter.YearFolderViewHolder> {

    private ArrayList<LocationYearWiseModel> images = new ArrayList<>();
    private Activity activity;
    /**
     * Fixed at construction, so one adapter instance draws only one of the two row styles.
     */
    private boolean collapsed;
    private AdCompleteListener listener;

    public YearFolderAdapter(Activity activity, boolean collapsed, AdCompleteListener listener) {
        this.activity = activity;
        this.collapsed = collapsed;
        this.listener = listener;
    }

    /**
     * This Method Use for Bind View Holder
     */
    @Override
    public void onBindViewHolder(YearFolderViewHolder holder, int position) {
        // The collapsed branch leaves totalText, mapView and the grid's layout manager alone, so
        // their state comes from the item layout; the expanded branch makes both views visible on
        // every bind.
        if (collapsed) {
            holder.yearText.setText(images.get(position).getYear());
        } else {
            holder.totalText.setVisibility(View.VISIBLE);
            holder.mapView.setVisibility(View.VISIBLE);
            // A new vertical seven-column grid manager is set on every bind, replacing the one
            // from any earlier position this holder showed.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 7, RecyclerView.VERTICAL, false);
            holder.imageList.setLayoutManager(gridLayoutManager);
            // The count and the photos string are joined by a single space, so a model with 12
            // sub-images gives "12 " followed by that string.
            holder.totalText.setText(images.get(position).getLstSubImages().size() + " ".concat(activity.getString(R.string.photos)));
            // getMonth and getYear must both be non-null here, because concat is called on the
            // month and is given the year as its argument.
            holder.yearText.setText(images.get(position).getMonth().concat(" ").concat(images.get(position).getYear()));
        }

        holder.mapView.setOnClickListener(view -> {
            listener.onYearClick(images.get(position).getLstSubImages(), collapsed);
        });

        // Runs on every bind and, in the expanded branch, after the layout manager has been set,
        // so the listener receives a grid that already has its layout manager.
        listener.bindImages(holder, images.get(position).getLstSubImages(), collapsed);

        holder.itemView.setOnClickListener(view -> {
            listener.onYearClick(images.get(position).getLstSubImages(), collapsed);
        });
    }

    /**
     * This Method Use for Create View Holder
     */
    @Override
    public YearFolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_year_folder, viewGroup, false);

        return new YearFolderViewHolder(view);
    }

    /**
     * This Method Use for Set Year Images
     */
    public void setImages(ArrayList<LocationYearWiseModel> images) {
        this.images = images;

        notifyDataSetChanged();
    }

    /**
     * This Method Use for Get Item Count
     */
    @Override
    public int getItemCount() {
        return images.size();
    }

    /** Year Folder ViewHolder */
    public class YearFolderViewHolder
            extends RecyclerView.ViewHolder {

        /** Year Text */
        AppCompatTextView yearText;

        /** Year Images List */
        public CustomRecyclerView imageList;

        /** Total Photos Text */
        AppCompatTextView totalText;

        /** Map View */
        AppCompatImageView mapView;

        YearFolderViewHolder(View itemView) {
            super(itemView);

            yearText = itemView.findViewById(R.id.tvYear);
            imageList = itemView.findViewById(R.id.rvYearImgList);
            totalText = itemView.findViewById(R.id.tvTotal);
            mapView = itemView.findViewById(R.id.ivMap);
        }
    }
}
