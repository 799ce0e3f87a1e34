/*
 * Applies for MapPreviewImageActivity what its @BindView and @OnClick annotations declare. Five
 * fields are filled from the layout, and six views forward clicks to onViewClicked(View), where a
 * switch on the id picks the action. ivZoomIn, ivZoomOut and ivBack have no activity field, so
 * their only references live in this binding. unbind may be called once, and it clears both the
 * fields and the listeners.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

public class MapPreviewImageActivity_ViewBinding implements Unbinder {
    private MapPreviewImageActivity target;

    /**
     * Held only so unbind can detach each listener.
     */
    private View viewIvMapType, viewIvZoomOut, viewIvNormal, viewIvSatellite, viewIvZoomIn, viewIvBack;

    /**
     * Lookups run in a fixed sequence; the first missing id or mismatched type throws, naming the
     * field or method given in the description string.
     */
    public MapPreviewImageActivity_ViewBinding(final MapPreviewImageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivMapType, "field 'ivMapType' and method 'onViewClicked'");
        target.ivMapType = Utils.castView(view, R.id.ivMapType, "field 'ivMapType'", AppCompatImageView.class);
        viewIvMapType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llMapType is the panel whose visibility the activity's map-type menu toggles; llMapType
        // and llZoom are stored without listeners.
        target.llMapType = Utils.findRequiredViewAsType(source, R.id.llMapType, "field 'llMapType'", LinearLayout.class);
        target.llZoom = Utils.findRequiredViewAsType(source, R.id.llZoom, "field 'llZoom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivNormal, "field 'ivNormal' and method 'onViewClicked'");
        target.ivNormal = Utils.castView(view, R.id.ivNormal, "field 'ivNormal'", AppCompatImageView.class);
        viewIvNormal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSatellite, "field 'ivSatellite' and method 'onViewClicked'");
        target.ivSatellite = Utils.castView(view, R.id.ivSatellite, "field 'ivSatellite'", AppCompatImageView.class);
        viewIvSatellite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The zoom and back buttons need only the click route, so they are found without a cast.
        view = Utils.findRequiredView(source, R.id.ivZoomIn, "method 'onViewClicked'");
        viewIvZoomIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivZoomOut, "method 'onViewClicked'");
        viewIvZoomOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MapPreviewImageActivity target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMapType = null;
        target.llMapType = null;
        target.llZoom = null;
        target.ivNormal = null;
        target.ivSatellite = null;

        // Detaching each listener drops the anonymous class's captured reference to the activity.
        viewIvMapType.setOnClickListener(null);
        viewIvMapType = null;
        viewIvNormal.setOnClickListener(null);
        viewIvNormal = null;
        viewIvSatellite.setOnClickListener(null);
        viewIvSatellite = null;
        viewIvZoomIn.setOnClickListener(null);
        viewIvZoomIn = null;
        viewIvZoomOut.setOnClickListener(null);
        viewIvZoomOut = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
