/*
 * Looks up the activity's four views by id, assigns them to its fields, and sends ivBack clicks to
 * onViewClicked. unbind reverses this once, removing the click listener and nulling the fields.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

public class YearWiseImagesActivity_ViewBinding implements Unbinder {
  private YearWiseImagesActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewIvBack;

  public YearWiseImagesActivity_ViewBinding(final YearWiseImagesActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes this throw, and the description string
    // names the field in that error.
    target.rvYear = Utils.findRequiredViewAsType(source, R.id.rvYear, "field 'rvYear'", CustomRecyclerView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that follows too soon after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    YearWiseImagesActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvYear = null;
    target.rlLoading = null;
    target.llEmptyViewMain = null;
    target.flNativeAd = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
