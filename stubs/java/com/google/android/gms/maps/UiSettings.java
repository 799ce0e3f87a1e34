// Stand-in for the Google Maps SDK's UiSettings: each setting shows or hides its control on the
// stand-in map view.
package com.google.android.gms.maps;

import android.view.View;

public final class UiSettings {
    private final View compass, zoomControls, toolbar;

    UiSettings(View compass, View zoomControls, View toolbar) {
        this.compass = compass;
        this.zoomControls = zoomControls;
        this.toolbar = toolbar;
    }

    public void setCompassEnabled(boolean enabled) {
        compass.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setMapToolbarEnabled(boolean enabled) {
        toolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
