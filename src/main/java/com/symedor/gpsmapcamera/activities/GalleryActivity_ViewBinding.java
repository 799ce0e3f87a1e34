/*
 * Connects GalleryActivity's annotated view fields to the views in a source hierarchy by id, and
 * sends ivBack clicks to onViewClicked. The constructor does all the binding, and unbind reverses
 * it. A second unbind throws, so each instance can be unbound only once. The activity's non-view
 * fields, photoDataFragment and images, are not touched here.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

public class GalleryActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private GalleryActivity target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View ivBackView;

    public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife throws here, naming the field, if the id is missing or the view is of
        // another type.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.rvAllPhotos = Utils.findRequiredViewAsType(source, R.id.rvAllPhotos, "field 'rvAllPhotos'", CustomRecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.rlTb = Utils.findRequiredViewAsType(source, R.id.rlTb, "field 'rlTb'", RelativeLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so rapid taps on
        // back do not call onViewClicked several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.rvAllPhotos = null;
        target.container = null;
        target.llEmptyViewMain = null;
        target.rlTb = null;
        target.rlAds = null;

        // Removing the listener stops the back view from keeping a reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
