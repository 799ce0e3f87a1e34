/*
 * Connects InformationSettingActivity's layout views to its fields and sends taps on thirteen rows
 * and buttons to onViewClicked. These are the same ids listed in the activity's @OnClick
 * annotation. Checkboxes, section containers, the toolbar title and the ad frame are bound as
 * plain fields with no listener. The checkboxes therefore only display state, and the surrounding
 * row takes the tap. The constructor must run before the activity reads any bound field. unbind
 * then clears all of them exactly once, and a second call throws.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

/**
 * Created with the activity and its root view. unbind must follow it at most once.
 */
public class InformationSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, and that null serves as the
   * already-unbound flag checked on the next call.
   */
  private InformationSettingActivity target;

  /**
   * Raw clickable views, one for each id that onViewClicked handles. They are kept only so that
   * unbind can remove their listeners.
   */
  private View ivBackView;

  private View rlNormalView;

  private View rlSatelliteView;

  private View rlTerrainView;

  private View rlNoneView;

  private View llMawView;

  private View llMaView;

  private View llAwView;

  private View llAddressView;

  private View llMapView;

  private View llMaGView;

  private View llAddressGView;

  private View llMapGView;

  /**
   * Each required lookup throws if its id is missing from source, and the quoted text names the
   * field or method in that error. So a layout edit that drops an id fails here rather than later
   * with a null field.
   */
  public InformationSettingActivity_ViewBinding(InformationSettingActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View, cast for the typed activity field, and kept uncast in
    // ivBackView for unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener ignores repeated taps in quick succession. That keeps a
    // double tap from reaching onViewClicked twice, where the first tap already calls finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The recycler is bound without a click listener. Marker picks arrive through the adapter and
    // onMarkerClick instead.
    target.rvMarker = Utils.findRequiredViewAsType(source, R.id.rvMarker, "field 'rvMarker'", CustomRecyclerView.class);
    // The four map-type rows are wired the same way. onViewClicked maps them to the map type
    // strings "normal", "satellite", "terrain" and "none".
    view = Utils.findRequiredView(source, R.id.rlNormal, "field 'rlNormal' and method 'onViewClicked'");
    target.rlNormal = Utils.castView(view, R.id.rlNormal, "field 'rlNormal'", RelativeLayout.class);
    rlNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSatellite, "field 'rlSatellite' and method 'onViewClicked'");
    target.rlSatellite = Utils.castView(view, R.id.rlSatellite, "field 'rlSatellite'", RelativeLayout.class);
    rlSatelliteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTerrain, "field 'rlTerrain' and method 'onViewClicked'");
    target.rlTerrain = Utils.castView(view, R.id.rlTerrain, "field 'rlTerrain'", RelativeLayout.class);
    rlTerrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNone, "field 'rlNone' and method 'onViewClicked'");
    target.rlNone = Utils.castView(view, R.id.rlNone, "field 'rlNone'", RelativeLayout.class);
    rlNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Checkbox bound without a listener. Only applyCheckedStates sets it, and a tap lands on the
    // llMaw row that follows.
    target.cbMaw = Utils.findRequiredViewAsType(source, R.id.cbMaw, "field 'cbMaw'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llMaw, "field 'llMaw' and method 'onViewClicked'");
    target.llMaw = Utils.castView(view, R.id.llMaw, "field 'llMaw'", LinearLayout.class);
    llMawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbMa = Utils.findRequiredViewAsType(source, R.id.cbMa, "field 'cbMa'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llMa, "field 'llMa' and method 'onViewClicked'");
    target.llMa = Utils.castView(view, R.id.llMa, "field 'llMa'", LinearLayout.class);
    llMaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAw = Utils.findRequiredViewAsType(source, R.id.cbAw, "field 'cbAw'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llAw, "field 'llAw' and method 'onViewClicked'");
    target.llAw = Utils.castView(view, R.id.llAw, "field 'llAw'", LinearLayout.class);
    llAwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAddress = Utils.findRequiredViewAsType(source, R.id.cbAddress, "field 'cbAddress'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llAddress, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = Utils.castView(view, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbMap = Utils.findRequiredViewAsType(source, R.id.cbMap, "field 'cbMap'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llMap, "field 'llMap' and method 'onViewClicked'");
    target.llMap = Utils.castView(view, R.id.llMap, "field 'llMap'", LinearLayout.class);
    llMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Section containers with no listener. updateSettingsVisibility shows one and hides the other,
    // based on the intent extra.
    target.llCamSetting = Utils.findRequiredViewAsType(source, R.id.llCamSetting, "field 'llCamSetting'", LinearLayout.class);
    target.llGallerySetting = Utils.findRequiredViewAsType(source, R.id.llGallerySetting, "field 'llGallerySetting'", LinearLayout.class);
    // Gallery-section checkboxes and rows follow the same pattern as the camera ones. Their row
    // taps lead to saveGalleryLayout instead of saveSelectedLayout.
    target.cbMaG = Utils.findRequiredViewAsType(source, R.id.cbMaG, "field 'cbMaG'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llMaG, "field 'llMaG' and method 'onViewClicked'");
    target.llMaG = Utils.castView(view, R.id.llMaG, "field 'llMaG'", LinearLayout.class);
    llMaGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAddressG = Utils.findRequiredViewAsType(source, R.id.cbAddressG, "field 'cbAddressG'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llAddressG, "field 'llAddressG' and method 'onViewClicked'");
    target.llAddressG = Utils.castView(view, R.id.llAddressG, "field 'llAddressG'", LinearLayout.class);
    llAddressGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbMapG = Utils.findRequiredViewAsType(source, R.id.cbMapG, "field 'cbMapG'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.llMapG, "field 'llMapG' and method 'onViewClicked'");
    target.llMapG = Utils.castView(view, R.id.llMapG, "field 'llMapG'", LinearLayout.class);
    llMapGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only so initViews can hide it. The ad frame next receives the native ad in initViews
    // and onComplete.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
  }

  /**
   * Clears the activity's fields and then this binding's own view references, after which the
   * views no longer point back to the activity.
   */
  @Override
  public void unbind() {
    InformationSettingActivity target = this.target;
    // Guards against a second call. this.target is nulled before any field work, so a repeat fails
    // here without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, including the non-clickable ones, so that any
    // later access on the activity fails fast with a null.
    target.ivBack = null;
    target.rvMarker = null;
    target.rlNormal = null;
    target.rlSatellite = null;
    target.rlTerrain = null;
    target.rlNone = null;
    target.cbMaw = null;
    target.llMaw = null;
    target.cbMa = null;
    target.llMa = null;
    target.cbAw = null;
    target.llAw = null;
    target.cbAddress = null;
    target.llAddress = null;
    target.cbMap = null;
    target.llMap = null;
    target.llCamSetting = null;
    target.llGallerySetting = null;
    target.cbMaG = null;
    target.llMaG = null;
    target.cbAddressG = null;
    target.llAddressG = null;
    target.cbMapG = null;
    target.llMapG = null;
    target.tvToolbarTitle = null;
    target.flNativeAd = null;

    // Each listener is an anonymous class that captures the activity. Removing it stops the views
    // from keeping the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlNormalView.setOnClickListener(null);
    rlNormalView = null;
    rlSatelliteView.setOnClickListener(null);
    rlSatelliteView = null;
    rlTerrainView.setOnClickListener(null);
    rlTerrainView = null;
    rlNoneView.setOnClickListener(null);
    rlNoneView = null;
    llMawView.setOnClickListener(null);
    llMawView = null;
    llMaView.setOnClickListener(null);
    llMaView = null;
    llAwView.setOnClickListener(null);
    llAwView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    llMapView.setOnClickListener(null);
    llMapView = null;
    llMaGView.setOnClickListener(null);
    llMaGView = null;
    llAddressGView.setOnClickListener(null);
    llAddressGView = null;
    llMapGView.setOnClickListener(null);
    llMapGView = null;
  }
}
