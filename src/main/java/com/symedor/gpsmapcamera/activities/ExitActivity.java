/*
 * Shows the exit layout, then after 1.5 seconds closes this activity and every activity below it
 * in the same task.
 */
package com.symedor.gpsmapcamera.activities;

import android.os.Bundle;
import android.os.Handler;

import com.symedor.gpsmapcamera.R;

import app.core.common.interfaces.Presenter;

/** The ad-free leaving screen: thanks the user, then closes the app's task. */
public class ExitActivity extends BaseActivity implements Presenter {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built without arguments posts to the calling thread's looper, here the main
        // thread.
        new Handler().postDelayed(this::finishAffinity, 1500L);
    }

    @Override
    public void onComplete() {
    }
}
