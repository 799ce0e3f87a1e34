/*
 * Assigns PhotoDataFragment's rvData and llEmptyViewMain from the inflated layout, failing at once
 * if either id is missing or has another view type, and nulls both fields again on unbind.
 */
package com.symedor.gpsmapcamera.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

public class PhotoDataFragment_ViewBinding implements Unbinder {
    private PhotoDataFragment target;

    public PhotoDataFragment_ViewBinding(PhotoDataFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.rvData, "field 'rvData'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PhotoDataFragment target = this.target;
        // Unbinding may happen only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.llEmptyViewMain = null;
    }
}
