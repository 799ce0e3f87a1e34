/*
 * Two cards share one click handler. The start card opens the home screen through the base class's
 * openActivity, and any other clicked view opens the album with a FROM_START extra. Either way
 * this screen then finishes, so back does not lead to it.
 */
package com.symedor.gpsmapcamera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.symedor.gpsmapcamera.R;

import app.core.common.interfaces.Presenter;

/** Start screen: goes on to the home screen, or straight to the album. */
public class StartActivity extends BaseActivity implements Presenter {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_start;
    }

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
        findViewById(R.id.cvStart).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cvAlbum).setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        // Only cvStart is tested; every other id, here cvAlbum, takes the album branch.
        if (view.getId() == R.id.cvStart) {
            openActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, AlbumActivity.class).putExtra("FROM_START", "FROM_START"));
        }
        finish();
    }
}
