/*
 * Shows a row of marker bitmaps and reports the tapped position to the MarkerListener. After each
 * tap the whole list is rebound, so every row is redrawn once the listener has run. The bitmaps
 * come only from setBitmaps, which replaces the list and redraws it.
 */
package com.symedor.gpsmapcamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.symedor.gpsmapcamera.R;

import app.core.ui.listeners.MarkerListener;

import java.util.ArrayList;

public class MarkerAdapter extends RecyclerView.Adapter<MarkerAdapter.MarkerViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setBitmaps is called.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private Context context;
    private MarkerListener listener;

    public MarkerAdapter(Context context, MarkerListener markerListener) {
        this.context = context;
        this.listener = markerListener;
    }


    /**
     * This Method Use to Bind ViewHolder
     */
    @Override
    public void onBindViewHolder(MarkerViewHolder holder, int position) {
        holder.image.setImageBitmap(bitmaps.get(position));


        holder.image.setOnClickListener(view -> {
            // The listener runs before the refresh, so anything it changes is already in place
            // when the rows rebind.
            listener.onMarkerClick(position);

            notifyDataSetChanged();
        });
    }

    /**
     * This Method Use to Create ViewHolder
     */
    @Override
    public MarkerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_marker, viewGroup, false);

        return new MarkerViewHolder(view);
    }

    /**
     * This Method Use to Set Marker Bitmaps
     */
    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        // Held by reference; a null list would make getItemCount throw on the next layout pass.
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    /**
     * This Method Use to Get ViewHolder Count
     */
    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /** Marker ViewHolder */
    class MarkerViewHolder
            extends RecyclerView.ViewHolder {

        /** Marker Image */
        AppCompatImageView image;

        MarkerViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivMarker);
        }
    }
}
