/*
 * Shows a web page in a WebView, taking the address from the "url" string extra of the launching
 * Intent. The toolbar row is hidden, and the page gets JavaScript, zoom controls and fit-to-width
 * scaling. onCreate calls configureLayout, which hides the toolbar, sets side margins and loads
 * the page; onCreate then hides the toolbar and loads the page again.
 */
package com.symedor.gpsmapcamera.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.symedor.gpsmapcamera.R;

import app.core.common.interfaces.Presenter;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.rlTb)
    RelativeLayout rlTb;

    @BindView(R.id.wvAll)
    WebView wvAll;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected Presenter getPresenter() {
        // This screen has no presenter.
        return null;
    }

    private void configureLayout() {
        hideToolbar();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes raw pixels, so the left and right gap of 20 is not scaled for screen
        // density.
        layoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(layoutParams);
        loadWebContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureLayout();

        hideToolbar();
        loadWebContent();
    }

    private void loadWebContent() {
        if (getIntent() == null) {
            finish();
        }
        // Passing true also deletes cached files on disk, so each load fetches the page again.
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // A 1 percent initial scale gets clamped, and together with overview mode and wide
        // viewport it makes the page open zoomed out to the screen width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        // The address comes only from the "url" extra.
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    private void hideToolbar() {
        rlTb.setVisibility(View.GONE);
    }

}
