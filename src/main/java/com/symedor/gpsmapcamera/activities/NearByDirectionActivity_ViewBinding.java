/*
 * Connects NearByDirectionActivity to its layout. The constructor finds eight display views and
 * the loading overlay in source and stores them in the activity's fields. It also gives the
 * overlay and the back, zoom-in, zoom-out and location buttons a click listener that forwards to
 * onViewClicked. These five clickable views are kept here as well, so unbind can detach their
 * listeners after clearing the activity's fields; unbind may run only once.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

public class NearByDirectionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks bindings that were already released.
   */
  private NearByDirectionActivity target;

  private View loadingView;

  private View backView;

  private View zoomInView;

  private View zoomOutView;

  private View locationView;

  public NearByDirectionActivity_ViewBinding(final NearByDirectionActivity target, View source) {
    this.target = target;

    View view;
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tvPlaceName, "field 'tvPlaceName'", AppCompatTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", AppCompatTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", AppCompatTextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", AppCompatTextView.class);
    target.rlStar = Utils.findRequiredViewAsType(source, R.id.rlStar, "field 'rlStar'", RelativeLayout.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tvStar, "field 'tvStar'", AppCompatTextView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // rlLoading is both a field and a click target, so it is found once as a plain View and then
    // cast; the cast throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading' and method 'onViewClicked'");
    target.rlLoading = Utils.castView(view, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    loadingView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread. It passes the view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "method 'onViewClicked'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "method 'onViewClicked'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLocation, "method 'onViewClicked'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NearByDirectionActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlaceName = null;
    target.tvAddress = null;
    target.ratingBar = null;
    target.tvDistance = null;
    target.tvContact = null;
    target.rlStar = null;
    target.tvStar = null;
    target.tvToolbarTitle = null;
    // Drops the activity's references to its bound views.
    target.rlLoading = null;

    // Detaching each listener removes that listener's reference to the activity through the
    // captured target.
    loadingView.setOnClickListener(null);
    loadingView = null;
    backView.setOnClickListener(null);
    backView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
