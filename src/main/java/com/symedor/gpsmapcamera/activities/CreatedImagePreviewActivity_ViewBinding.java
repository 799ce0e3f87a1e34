/*
 * Binds the preview activity's views into its fields when constructed with the activity and its
 * root view, and undoes that in unbind. The back and delete icons both send clicks to the
 * activity's single onViewClicked, which must tell them apart by view id. The other four views are
 * only looked up and cast. The two clickable views are kept in their own fields so that unbind can
 * detach their listeners after it clears the activity's references.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

/**
 * ButterKnife binder for the preview screen: its views, and the back and share clicks.
 */
public class CreatedImagePreviewActivity_ViewBinding implements Unbinder {
  private CreatedImagePreviewActivity target;

  private View viewIvBack;

  private View viewIvDelete;

  public CreatedImagePreviewActivity_ViewBinding(CreatedImagePreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, so a renamed or
    // removed id fails here at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", AppCompatImageView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTb = Utils.findRequiredViewAsType(source, R.id.rlTb, "field 'rlTb'", RelativeLayout.class);
    target.pagerImages = Utils.findRequiredViewAsType(source, R.id.pagerImages, "field 'pagerImages'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CreatedImagePreviewActivity target = this.target;
    // A second unbind throws because the first one nulls target, so the activity must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivPreview = null;
    target.tvToolbarTitle = null;
    target.ivDelete = null;
    target.rlTb = null;
    target.pagerImages = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
