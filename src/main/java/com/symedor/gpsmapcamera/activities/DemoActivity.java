/*
 * Lists the apps from the server answer kept on disk and lets the user open each app's store page
 * or continue. onCreate parses the saved file with Gson and falls back to an empty list when
 * nothing was saved or the answer has no data. It then binds that list through an inline adapter.
 * A row tap opens a dialog whose callback launches the store URL. Continue starts MainActivity
 * with the comeFromDemo flag and closes this screen.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.datalayers.model.AdDataResponse;
import com.symedor.gpsmapcamera.datalayers.model.AdsOfThisCategory;

import java.util.ArrayList;
import java.util.List;

import app.core.common.interfaces.Presenter;
import app.dialogs.Dialogs;
import app.dialogs.SavedFiles;

/**
 * Shown when the ad service changed its status: offers the apps of the saved server answer, then
 * goes on to the home screen.
 */
public class DemoActivity extends BaseActivity implements Presenter {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    /**
     * The activity acts as its own presenter, and onComplete has nothing to do.
     */
    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson.fromJson returns null for null or empty input, and the next line turns that into an
        // empty list so the adapter never reads a null list.
        AdDataResponse response = new Gson().fromJson(SavedFiles.readSavedFile(this), AdDataResponse.class);
        // getItemCount reads this same list, so an empty list simply shows no rows.
        List<AdsOfThisCategory> apps = response == null || response.getData() == null ? new ArrayList<>() : response.getData();
        RecyclerView rvApps = findViewById(R.id.rvApps);
        rvApps.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract. Child views are found by id at bind time instead of being cached in
                // the holder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demo_app, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each bind sets a fresh click listener that captures this position's item, so a
                // recycled holder opens the item it currently shows.
                AdsOfThisCategory app = apps.get(position);
                SavedFiles.showImageAndText(holder.itemView.findViewById(R.id.ivAppIcon), app.getAppLogo(), app.getAppName(),
                        holder.itemView.findViewById(R.id.tvAppName), DemoActivity.this);
                holder.itemView.setOnClickListener(v -> Dialogs.showNavigatePlaystoreDialog(DemoActivity.this, app,
                        view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPlayStoreUrl())))));
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
        findViewById(R.id.tvContinue).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class).putExtra("comeFromDemo", true));
            // Finishing removes this screen, so going back from the home screen does not return
            // here.
            finish();
        });
    }
}
