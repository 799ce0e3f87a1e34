/*
 * Connects the gallery image screen's layout views to fields on GalleryImageActivity and sends
 * taps on seven of them to its onViewClicked. The constructor looks up each view in the source
 * hierarchy by id and stores the typed view on the activity. For each clickable view it also keeps
 * the raw View in a private field, so that unbind can detach that view's listener later.
 * Construction runs first and unbind runs once afterwards. unbind nulls every activity field and
 * listener, and a second call throws.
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

public class GalleryImageActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, and that null is what makes a
   * repeated unbind throw.
   */
  private GalleryImageActivity target;

  /**
   * Raw clickable views, kept only so unbind can remove their listeners. rlFullMapClickView holds
   * the view with id rlFullMapView, not rlFullMap.
   */
  private View rlMapClickView;

  private View tvCurrentAddressView;

  private View rlFullMapClickView;

  private View ivSaveView;

  private View ivGallerySettingView;

  private View tvNotFoundView;

  private View ivBackView;

  /**
   * Every lookup is a required one, so a layout that lacks any of these ids makes construction
   * throw instead of leaving a null field. The quoted description string is used in that error
   * message.
   */
  public GalleryImageActivity_ViewBinding(GalleryImageActivity target, View source) {
    this.target = target;

    View view;
    target.ivGalleryImg = Utils.findRequiredViewAsType(source, R.id.ivGalleryImg, "field 'ivGalleryImg'", AppCompatImageView.class);
    // A clickable view is fetched once as a plain View, cast for the activity field, and kept
    // uncast for unbind.
    view = Utils.findRequiredView(source, R.id.rlMap, "field 'rlMap' and method 'onViewClicked'");
    target.rlMap = Utils.castView(view, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    rlMapClickView = view;
    // ButterKnife's debouncing listener drops repeated taps that arrive in quick succession. All
    // seven listeners call the same onViewClicked, which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMapView = Utils.findRequiredViewAsType(source, R.id.rlMapView, "field 'rlMapView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCurrentAddress, "field 'tvCurrentAddress' and method 'onViewClicked'");
    target.tvCurrentAddress = Utils.castView(view, R.id.tvCurrentAddress, "field 'tvCurrentAddress'", AppCompatTextView.class);
    tvCurrentAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlFullMapView, "field 'rlFullMapView' and method 'onViewClicked'");
    target.rlFullMapView = Utils.castView(view, R.id.rlFullMapView, "field 'rlFullMapView'", RelativeLayout.class);
    rlFullMapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlFullMap = Utils.findRequiredViewAsType(source, R.id.rlFullMap, "field 'rlFullMap'", RelativeLayout.class);
    target.rlImageData = Utils.findRequiredViewAsType(source, R.id.rlImageData, "field 'rlImageData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", AppCompatImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivGallerySetting, "field 'ivGallerySetting' and method 'onViewClicked'");
    target.ivGallerySetting = Utils.castView(view, R.id.ivGallerySetting, "field 'ivGallerySetting'", AppCompatImageView.class);
    ivGallerySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotFound, "field 'tvNotFound' and method 'onViewClicked'");
    target.tvNotFound = Utils.castView(view, R.id.tvNotFound, "field 'tvNotFound'", AppCompatTextView.class);
    tvNotFoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.rlTb = Utils.findRequiredViewAsType(source, R.id.rlTb, "field 'rlTb'", RelativeLayout.class);
    // ivBack is bound only for its click, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and cleared before anything else, so a repeated call stops at the null check
    // without touching any view.
    GalleryImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGalleryImg = null;
    target.rlMap = null;
    target.rlMapView = null;
    target.tvCurrentAddress = null;
    target.tvDateTime = null;
    target.rlAddress = null;
    target.rlFullMapView = null;
    target.rlFullMap = null;
    target.rlImageData = null;
    target.ivSave = null;
    target.rlMain = null;
    target.ivGallerySetting = null;
    target.tvNotFound = null;
    target.rlLoading = null;
    target.rlTb = null;

    // Removing the listeners matters because the anonymous listeners capture the activity, and
    // otherwise the views would keep it reachable.
    rlMapClickView.setOnClickListener(null);
    rlMapClickView = null;
    tvCurrentAddressView.setOnClickListener(null);
    tvCurrentAddressView = null;
    rlFullMapClickView.setOnClickListener(null);
    rlFullMapClickView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivGallerySettingView.setOnClickListener(null);
    ivGallerySettingView = null;
    tvNotFoundView.setOnClickListener(null);
    tvNotFoundView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
