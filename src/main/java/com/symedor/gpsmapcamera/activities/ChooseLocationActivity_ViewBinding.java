/*
 * Binds the location picker's save, zoom, back and location views to a ChooseLocationActivity and
 * sends all five clicks to its onViewClicked. The constructor stores fields and listeners. unbind
 * clears the fields, then removes each listener, and throws if called a second time.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

/**
 * Keeps one View per clicked view so unbind can detach listeners, including those on ivBack and
 * ivLocation, which have no activity field.
 */
public class ChooseLocationActivity_ViewBinding implements Unbinder {
  private ChooseLocationActivity target;

  private View viewRlSave;

  private View viewIvZoomIn;

  private View viewIvZoomOut;

  private View viewIvBack;

  private View viewIvLocation;

  /**
   * Each lookup throws if its id is missing from source or the view has the wrong type, naming the
   * field or method in the message.
   */
  public ChooseLocationActivity_ViewBinding(final ChooseLocationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlSave, "field 'rlSave' and method 'onViewClicked'");
    target.rlSave = Utils.castView(view, R.id.rlSave, "field 'rlSave'", RelativeLayout.class);
    viewRlSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'onViewClicked'");
    target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", AppCompatImageView.class);
    viewIvZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'onViewClicked'");
    target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", AppCompatImageView.class);
    viewIvZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTb = Utils.findRequiredViewAsType(source, R.id.rlTb, "field 'rlTb'", RelativeLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // Bound only for clicks: the activity gets no field for ivBack or ivLocation.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLocation, "method 'onViewClicked'");
    viewIvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseLocationActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind reaches the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSave = null;
    target.ivZoomIn = null;
    target.ivZoomOut = null;
    target.rlTb = null;
    target.tvToolbarTitle = null;

    // Detaching listeners stops the views from keeping the anonymous listeners, which capture the
    // activity.
    viewRlSave.setOnClickListener(null);
    viewRlSave = null;
    viewIvZoomIn.setOnClickListener(null);
    viewIvZoomIn = null;
    viewIvZoomOut.setOnClickListener(null);
    viewIvZoomOut = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvLocation.setOnClickListener(null);
    viewIvLocation = null;
  }
}
