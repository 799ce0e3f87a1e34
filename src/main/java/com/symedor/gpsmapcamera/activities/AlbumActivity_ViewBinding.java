/*
 * Connects AlbumActivity's annotated fields to views in the inflated layout and sends clicks on
 * four views to its single onViewClicked handler, which switches on the view id. The constructor
 * does all lookups at once, and unbind reverses them: it clears the fields, detaches the listeners
 * and marks itself spent.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

public class AlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call fails with an exception instead of clearing
   * twice.
   */
  private AlbumActivity target;

  /**
   * Kept only so unbind can remove the click listener this view was given.
   */
  private View ivDeleteView;

  private View cbSelectAllView;

  private View ivBackView;

  private View cvCreateView;

  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from the layout, naming the field in the
    // message.
    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rvAlbum, "field 'rvAlbum'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    ivDeleteView = view;
    // The debouncing listener drops repeated taps that arrive before the previous click has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cbSelectAll, "field 'cbSelectAll' and method 'onViewClicked'");
    target.cbSelectAll = Utils.castView(view, R.id.cbSelectAll, "field 'cbSelectAll'", AppCompatCheckBox.class);
    cbSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    // ivBack and cvCreate have no field in the activity; they are looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvCreate, "method 'onViewClicked'");
    cvCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlbum = null;
    target.llEmptyViewMain = null;
    target.ivDelete = null;
    target.tvToolbarTitle = null;
    target.flNativeAd = null;
    target.cbSelectAll = null;
    target.llEmpty = null;

    // Detaching the listeners stops these views from holding the activity through the anonymous
    // click classes.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    cbSelectAllView.setOnClickListener(null);
    cbSelectAllView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    cvCreateView.setOnClickListener(null);
    cvCreateView = null;
  }
}
