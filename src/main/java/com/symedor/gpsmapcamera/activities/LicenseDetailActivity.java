/*
 * Shows a bundled HTML license page from the app's assets in a WebView, under a pink toolbar with
 * a back arrow. onCreate calls initViews after the base class has finished its own setup, which
 * applies the toolbar, adds side margins to the WebView and then loads the page.
 */
package com.symedor.gpsmapcamera.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.symedor.gpsmapcamera.R;

import app.core.common.interfaces.Presenter;

public class LicenseDetailActivity extends BaseActivity {

   @BindView(R.id.ivBack)
   AppCompatImageView ivBack;
   @BindView(R.id.rlTb)
   RelativeLayout rlTb;
   @BindView(R.id.tvToolbarTitle)
   AppCompatTextView tvToolbarTitle;
   @BindView(R.id.wvAll)
   WebView wvAll;

    String assetFolder = "license",
            pathSeparator = "/",
            licensePage = "license.html";


    private void initViews() {
        setupToolbar();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)wvAll.getLayoutParams();
        // setMargins takes pixels, so the 20-pixel side gap changes its physical size with screen
        // density.
        layoutParams.setMargins(20,0,20,0);
        wvAll.setLayoutParams(layoutParams);
        loadLicensePage();
    }

    private void loadLicensePage(){
        // The cache is cleared before each load, and the page is shown zoomable, laid out for a
        // wide viewport and zoomed out to fit the screen width.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl("file:///android_asset"+pathSeparator+assetFolder+pathSeparator+licensePage);
    }

    private void setupToolbar() {
        rlTb.setBackgroundColor(getResources().getColor(R.color.pink_light));
        tvToolbarTitle.setText(getString(R.string.license_credits));
        ivBack.setOnClickListener(view->onBackPressed());
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        // The home button goes back here and still passes the item on to the base handler, whose
        // value is returned.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
