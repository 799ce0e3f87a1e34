/*
 * Connects the camera screen's layout views to fields of a CameraImageActivity and routes clicks
 * from nine of them into its single onViewClicked method. The constructor looks up each view in
 * the source hierarchy, casts it to the declared type and stores it on the activity. For clickable
 * views it also keeps its own reference, so the listener can be removed later. unbind reverses
 * this: it clears the activity fields first, then detaches each listener, and it can succeed only
 * once.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;
import com.otaliastudios.cameraview.CameraView;

/**
 * Holds the activity as target plus one View reference per clicked view. These references exist so
 * unbind can detach listeners even from views such as ivBack that have no field on the activity.
 */
public class CameraImageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CameraImageActivity target;

  private View viewIvSwitchCam;

  private View viewIvCameraSetting;

  private View viewIvFlash;

  private View viewRlMap;

  private View viewIvCapture;

  private View viewRlFullMapView;

  private View viewIvBack;

  private View viewIvDiscard;

  private View viewIvSave;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the requested class,
   * with the quoted description in the message. A layout change that drops or retypes one of these
   * views therefore fails here rather than later as a null field.
   */
  public CameraImageActivity_ViewBinding(final CameraImageActivity target, View source) {
    this.target = target;

    View view;
    // camView is bound only as a field and receives no click listener.
    target.camView = Utils.findRequiredViewAsType(source, R.id.camView, "field 'camView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.ivSwitchCam, "field 'ivSwitchCam' and method 'onViewClicked'");
    target.ivSwitchCam = Utils.castView(view, R.id.ivSwitchCam, "field 'ivSwitchCam'", AppCompatImageView.class);
    viewIvSwitchCam = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled. It then passes the view to onViewClicked, which tells the buttons apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCameraSetting, "field 'ivCameraSetting' and method 'onViewClicked'");
    target.ivCameraSetting = Utils.castView(view, R.id.ivCameraSetting, "field 'ivCameraSetting'", AppCompatImageView.class);
    viewIvCameraSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFlash, "field 'ivFlash' and method 'onViewClicked'");
    target.ivFlash = Utils.castView(view, R.id.ivFlash, "field 'ivFlash'", AppCompatImageView.class);
    viewIvFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTb = Utils.findRequiredViewAsType(source, R.id.rlTb, "field 'rlTb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlMap, "field 'rlMap' and method 'onViewClicked'");
    target.rlMap = Utils.castView(view, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    viewRlMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tvCurrentAddress, "field 'tvCurrentAddress'", AppCompatTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", AppCompatImageView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tvWeather, "field 'tvWeather'", AppCompatTextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", AppCompatTextView.class);
    target.llWeatherInfo = Utils.findRequiredViewAsType(source, R.id.llWeatherInfo, "field 'llWeatherInfo'", LinearLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'onViewClicked'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", AppCompatImageView.class);
    viewIvCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlCameraView = Utils.findRequiredViewAsType(source, R.id.rlCameraView, "field 'rlCameraView'", RelativeLayout.class);
    target.ivCaptureImg = Utils.findRequiredViewAsType(source, R.id.ivCaptureImg, "field 'ivCaptureImg'", AppCompatImageView.class);
    target.rlImageOption = Utils.findRequiredViewAsType(source, R.id.rlImageOption, "field 'rlImageOption'", RelativeLayout.class);
    target.rlCreatedImageView = Utils.findRequiredViewAsType(source, R.id.rlCreatedImageView, "field 'rlCreatedImageView'", RelativeLayout.class);
    target.rlImageData = Utils.findRequiredViewAsType(source, R.id.rlImageData, "field 'rlImageData'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.rlFullMap = Utils.findRequiredViewAsType(source, R.id.rlFullMap, "field 'rlFullMap'", RelativeLayout.class);
    target.rlMapView = Utils.findRequiredViewAsType(source, R.id.rlMapView, "field 'rlMapView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlFullMapView, "field 'rlFullMapView' and method 'onViewClicked'");
    target.rlFullMapView = Utils.castView(view, R.id.rlFullMapView, "field 'rlFullMapView'", RelativeLayout.class);
    viewRlFullMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound with findRequiredView and no cast, so the field keeps the plain View type.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    // ivBack, ivDiscard and ivSave are click targets only: no activity field is set, and the view
    // is kept in this class solely for unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDiscard, "method 'onViewClicked'");
    viewIvDiscard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSave, "method 'onViewClicked'");
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes any later unbind call reach the
    // exception below.
    CameraImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be released with the layout; code in the
    // activity that reads these fields after unbind sees null.
    target.camView = null;
    target.ivSwitchCam = null;
    target.ivCameraSetting = null;
    target.ivFlash = null;
    target.rlTb = null;
    target.rlMap = null;
    target.tvCurrentAddress = null;
    target.tvDateTime = null;
    target.ivWeather = null;
    target.tvWeather = null;
    target.tvTemperature = null;
    target.llWeatherInfo = null;
    target.rlMain = null;
    target.ivCapture = null;
    target.rlCameraView = null;
    target.ivCaptureImg = null;
    target.rlImageOption = null;
    target.rlCreatedImageView = null;
    target.rlImageData = null;
    target.rlAddress = null;
    target.rlFullMap = null;
    target.rlMapView = null;
    target.rlFullMapView = null;
    target.view = null;
    target.rlLoading = null;

    // Listeners are removed so the views no longer hold the anonymous classes, which capture
    // target; each stored reference is then dropped.
    viewIvSwitchCam.setOnClickListener(null);
    viewIvSwitchCam = null;
    viewIvCameraSetting.setOnClickListener(null);
    viewIvCameraSetting = null;
    viewIvFlash.setOnClickListener(null);
    viewIvFlash = null;
    viewRlMap.setOnClickListener(null);
    viewRlMap = null;
    viewIvCapture.setOnClickListener(null);
    viewIvCapture = null;
    viewRlFullMapView.setOnClickListener(null);
    viewRlFullMapView = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDiscard.setOnClickListener(null);
    viewIvDiscard = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
  }
}
