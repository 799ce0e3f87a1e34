/*
 * Connects the nearby-places camera activity's view fields to views found under a given root view,
 * and sends clicks on nine of those views to the activity's one onViewClicked method. The
 * constructor looks up each required id and casts the view to the field's type. It keeps each
 * clickable view in a private field so that unbind can later remove its listener. unbind clears
 * the activity's view fields and every stored listener, and throws IllegalStateException if it is
 * called again.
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
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;
import com.symedor.gpsmapcamera.utils.view.VideoPlayView;
import com.otaliastudios.cameraview.CameraView;

public class NearByPlacesCameraActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs; that null is how a repeated unbind is detected.
   */
  private NearByPlacesCameraActivity target;

  /**
   * This field and the other private View fields exist only so unbind can remove the click
   * listeners; the target never sees them.
   */
  private View tvNotFoundView;

  private View ivSwitchCamView;

  private View ivCaptureView;

  private View ivFlashView;

  private View rlLoadingView;

  private View tvGotItView;

  private View ivBackView;

  private View rlVideoViewView;

  private View ivBackPressView;

  public NearByPlacesCameraActivity_ViewBinding(NearByPlacesCameraActivity target, View source) {
    this.target = target;

    // The description string goes into the exception thrown when the id is absent from the layout
    // or the view is not a CustomRecyclerView, so the failing field is named.
    target.rvNearBy = Utils.findRequiredViewAsType(source, R.id.rvNearBy, "field 'rvNearBy'", CustomRecyclerView.class);
    // One local is reused for every view that takes a listener; each value is copied to its own
    // field before the next lookup overwrites it.
    View view;
    // The lookup and the cast are separate steps here because the same view fills a target field
    // and also gets a click listener.
    view = Utils.findRequiredView(source, R.id.tvNotFound, "field 'tvNotFound' and method 'onViewClicked'");
    target.tvNotFound = Utils.castView(view, R.id.tvNotFound, "field 'tvNotFound'", AppCompatTextView.class);
    tvNotFoundView = view;
    // DebouncingOnClickListener passes a tap through to doClick only when no other debounced click
    // is still being handled, so fast double taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same method with the clicked view, so one handler has to
        // tell the sources apart by v.
        target.onViewClicked(v);
      }
    });
    target.camView = Utils.findRequiredViewAsType(source, R.id.camView, "field 'camView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.ivSwitchCam, "field 'ivSwitchCam' and method 'onViewClicked'");
    target.ivSwitchCam = Utils.castView(view, R.id.ivSwitchCam, "field 'ivSwitchCam'", AppCompatImageView.class);
    ivSwitchCamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'onViewClicked'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", AppCompatImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivFlash, "field 'ivFlash' and method 'onViewClicked'");
    target.ivFlash = Utils.castView(view, R.id.ivFlash, "field 'ivFlash'", AppCompatImageView.class);
    ivFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTb = Utils.findRequiredViewAsType(source, R.id.rlTb, "field 'rlTb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading' and method 'onViewClicked'");
    target.rlLoading = Utils.castView(view, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    rlLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoPlayView.class);
    view = Utils.findRequiredView(source, R.id.tvGotIt, "field 'tvGotIt' and method 'onViewClicked'");
    target.tvGotIt = Utils.castView(view, R.id.tvGotIt, "field 'tvGotIt'", AppCompatTextView.class);
    tvGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvNearByPlaces = Utils.findRequiredViewAsType(source, R.id.rvNearByPlaces, "field 'rvNearByPlaces'", CustomRecyclerView.class);
    target.rlCam = Utils.findRequiredViewAsType(source, R.id.rlCam, "field 'rlCam'", RelativeLayout.class);
    // ivBack, rlVideoView and ivBackPress only get listeners; no target field is assigned for
    // them, and unbind only clears their listeners.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlVideoView, "method 'onViewClicked'");
    rlVideoViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBackPress, "method 'onViewClicked'");
    ivBackPressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The reference is copied locally so the binding's own field can be nulled first, while the
    // activity's fields are still cleared below.
    NearByPlacesCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views after unbind; code that reads
    // them later gets null.
    target.rvNearBy = null;
    target.tvNotFound = null;
    target.camView = null;
    target.ivSwitchCam = null;
    target.ivCapture = null;
    target.rlMain = null;
    target.ivFlash = null;
    target.rlTb = null;
    target.rlLoading = null;
    target.rlVideo = null;
    target.videoView = null;
    target.tvGotIt = null;
    target.rvNearByPlaces = null;
    target.rlCam = null;

    // Each anonymous listener captures the activity, so it is detached before the reference is
    // dropped; otherwise the view would keep the activity reachable.
    tvNotFoundView.setOnClickListener(null);
    tvNotFoundView = null;
    ivSwitchCamView.setOnClickListener(null);
    ivSwitchCamView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    ivFlashView.setOnClickListener(null);
    ivFlashView = null;
    rlLoadingView.setOnClickListener(null);
    rlLoadingView = null;
    tvGotItView.setOnClickListener(null);
    tvGotItView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlVideoViewView.setOnClickListener(null);
    rlVideoViewView = null;
    ivBackPressView.setOnClickListener(null);
    ivBackPressView = null;
  }
}
