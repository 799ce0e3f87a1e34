package com.symedor.gpsmapcamera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.activities.NearByPlacesCameraActivity;
import com.symedor.gpsmapcamera.datalayers.model.Result;

import app.core.ui.listeners.AdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List of nearby places, each showing its name, an optional rating and its distance.
 */
public class NearByPlacesAdapter extends RecyclerView.Adapter<NearByPlacesAdapter.NearByPlaceViewHolder> {

    private List<Result> results = new ArrayList<>();
    private Context context;
    private AdLoadListener listener;

    public NearByPlacesAdapter(Context context, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * This Method Use to Bind ViewHolder
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(NearByPlaceViewHolder holder, int position) {
        holder.nameText.setText(results.get(position).getName());
        // A rating counts as absent only when its string form is exactly "0.0", and then the bar
        // is hidden and the text left empty, as a fresh row has it. For example, a rating of 4.5
        // shows "4.5" and four and a half stars.
        if (!String.valueOf(results.get(position).getRating()).equals("0.0")) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.starText.setText(String.valueOf(results.get(position).getRating()));
            // The rating goes through its string form to reach a float for the bar.
            holder.ratingBar.setRating(Float.valueOf(String.valueOf(results.get(position).getRating())));
        } else {
            holder.ratingBar.setVisibility(View.GONE);
            holder.starText.setText("");
        }

        holder.distanceText.setText(results.get(position).getDistance());

        // The static sensorRegistered flag is read at bind time to choose the listener type. A
        // touch listener gets every touch event and consumes each one, so only the finger lifting
        // calls onItemClick, once a tap.
        if (NearByPlacesCameraActivity.sensorRegistered) {
            holder.itemView.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) listener.onItemClick(position, false);

                return true;
            });
        } else {
            holder.itemView.setOnClickListener(view -> listener.onItemClick(position, false));
        }
    }

    /**
     * This Method Use to Create ViewHolder
     */
    @Override
    public NearByPlaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_near_by_places_view, viewGroup, false);

        return new NearByPlaceViewHolder(view);
    }

    /**
     * This Method Use to Set Near By Places
     */
    public void setResults(List<Result> results) {
        // Keeps the given list by reference and redraws every row.
        this.results = results;
        notifyDataSetChanged();
    }

    /**
     * This Method Use to Get ViewHolder Count
     */
    @Override
    public int getItemCount() {
        return results.size();
    }

    /** Near By Place ViewHolder */
    class NearByPlaceViewHolder
            extends RecyclerView.ViewHolder {

        /** Rating Bar */
        AppCompatRatingBar ratingBar;

        /** Rating Star Text */
        AppCompatTextView starText;

        /** Place Name */
        AppCompatTextView nameText;

        /** Distance */
        AppCompatTextView distanceText;

        LinearLayout itemLayout;

        NearByPlaceViewHolder(View itemView) {
            super(itemView);

            ratingBar = itemView.findViewById(R.id.ratingBar);
            starText = itemView.findViewById(R.id.tvStar);
            nameText = itemView.findViewById(R.id.tvPlaceName);
            distanceText = itemView.findViewById(R.id.tvDistance);
            itemLayout = itemView.findViewById(R.id.llItemMain);
        }
    }
}
