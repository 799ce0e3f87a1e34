/*
 * Settings screen where the user picks a camera overlay layout, a gallery layout, a map type or a
 * marker icon. Each pick is written to AppPref, and then the screen returns RESULT_OK with its
 * launching intent and finishes. initViews reads the saved layout codes and shows either the
 * camera or the gallery section, depending on an intent extra. It ticks the checkbox that matches
 * each saved code and fills the marker list. Row taps come in through onViewClicked, which the
 * generated binding wires up. Marker picks come from MarkerAdapter through onMarkerClick.
 */
package com.symedor.gpsmapcamera.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.adapter.MarkerAdapter;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

import app.core.ui.listeners.MarkerListener;
import app.core.common.interfaces.Presenter;
import app.dialogs.AdHelper;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;

import java.util.ArrayList;

public class InformationSettingActivity extends BaseActivity implements MarkerListener, Presenter {


  @BindView(R.id.ivBack)
  AppCompatImageView ivBack;
  @BindView(R.id.rvMarker)
  CustomRecyclerView rvMarker;
  @BindView(R.id.rlNormal)
  RelativeLayout rlNormal;
  @BindView(R.id.rlSatellite)
  RelativeLayout rlSatellite;
  @BindView(R.id.rlTerrain)
  RelativeLayout rlTerrain;
  @BindView(R.id.rlNone)
  RelativeLayout rlNone;
  @BindView(R.id.cbMaw)
  AppCompatCheckBox cbMaw;
  @BindView(R.id.llMaw)
  LinearLayout llMaw;
  @BindView(R.id.cbMa)
  AppCompatCheckBox cbMa;
  @BindView(R.id.llMa)
  LinearLayout llMa;
  @BindView(R.id.cbAw)
  AppCompatCheckBox cbAw;
  @BindView(R.id.llAw)
  LinearLayout llAw;
  @BindView(R.id.cbAddress)
  AppCompatCheckBox cbAddress;
  @BindView(R.id.llAddress)
  LinearLayout llAddress;
  @BindView(R.id.cbMap)
  AppCompatCheckBox cbMap;
  @BindView(R.id.llMap)
  LinearLayout llMap;
  @BindView(R.id.llCamSetting)
  LinearLayout llCamSetting;
  @BindView(R.id.llGallerySetting)
  LinearLayout llGallerySetting;
  /**
   * Filled once by loadMarkerIcons and handed to the adapter. Its order fixes which colour sits at
   * each position.
   */
  ArrayList<Bitmap> markerBitmaps = new ArrayList<>();
  MarkerAdapter markerAdapter;
  AppPref prefs;
  @BindView(R.id.cbMaG)
  AppCompatCheckBox cbMaG;
  @BindView(R.id.llMaG)
  LinearLayout llMaG;
  @BindView(R.id.cbAddressG)
  AppCompatCheckBox cbAddressG;
  @BindView(R.id.llAddressG)
  LinearLayout llAddressG;
  @BindView(R.id.cbMapG)
  AppCompatCheckBox cbMapG;
  @BindView(R.id.llMapG)
  LinearLayout llMapG;
  @BindView(R.id.tvToolbarTitle)
  AppCompatTextView tvToolbarTitle;
  @BindView(R.id.flNativeAd)
  FrameLayout flNativeAd;

  /**
   * Saved camera and gallery layout codes. They are read once in initViews and used only to tick
   * the matching checkbox.
   */
  String selectedLayout, selectedGalleryLayout;

  @Override
  protected Integer getLayoutId() {
    return R.layout.activity_information_setting;
  }

  @Override
  protected Presenter getPresenter() {
    return this;
  }

  /**
   * Presenter callback. It loads the native ad again into the same flNativeAd frame that initViews
   * already filled.
   */
  @Override
  public void onComplete() {
    AdHelper.loadNativeAd(flNativeAd, false, this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate because it reads view fields such as flNativeAd and
    // tvToolbarTitle, which must be bound by then.
    initViews();
  }

  private void initViews() {
    AdHelper.loadNativeAd(flNativeAd, false, this);
    tvToolbarTitle.setVisibility(View.GONE);
    AppUtils.makeStatusBarTransparent(this);
    prefs = AppPref.getInstance(this);
    // The defaults "Maw" and "Ma" mean that a first visit, with nothing stored, ticks cbMaw and
    // cbMaG.
    selectedLayout = prefs.getValue("SELECTED_LAYOUT", "Maw");
    selectedGalleryLayout = prefs.getValue("SELECTED_LAYOUT_GALLERY", "Ma");
    prefs.getValue("MAP_TYPE", "normal");

    updateSettingsVisibility();
    applyCheckedStates();

    // Icons are loaded first so that the list already holds four bitmaps when setupMarkerList
    // hands it to the adapter.
    loadMarkerIcons();
    setupMarkerList();
  }





  private void updateSettingsVisibility() {
    // Only the presence of the extra counts, not its value. With it, only the gallery section is
    // visible, without it only the camera section.
    if (getIntent().hasExtra(AppConstants.isGalleryExtra)) {
      llCamSetting.setVisibility(View.GONE);
      llGallerySetting.setVisibility(View.VISIBLE);
    } else {
      llCamSetting.setVisibility(View.VISIBLE);
      llGallerySetting.setVisibility(View.GONE);
    }
  }

  /**
   * Four marker icons, kept in this order, are passed to the adapter. onMarkerClick receives the
   * position the adapter reports.
   */
  private void loadMarkerIcons() {
    markerBitmaps.add(AppUtils.resourceToBitmap(this, R.drawable.drawable_red_marker));
    markerBitmaps.add(AppUtils.resourceToBitmap(this, R.drawable.drawable_black_marker));
    markerBitmaps.add(AppUtils.resourceToBitmap(this, R.drawable.drawable_yellow_marker));
    markerBitmaps.add(AppUtils.resourceToBitmap(this, R.drawable.drawable_blue_marker));
  }

  private void setupMarkerList() {
    markerAdapter = new MarkerAdapter(this,this);
    rvMarker.setAdapter(markerAdapter);
    markerAdapter.setBitmaps(markerBitmaps);
  }

  private void applyCheckedStates() {
    // This only ticks a box and never clears one. A stored code with no case here leaves every box
    // in that group as the layout set it; for example "Aw" under the gallery key checks nothing.
    switch (selectedLayout) {
      case "Maw":
        cbMaw.setChecked(true);
        break;
      case "Ma":
        cbMa.setChecked(true);
        break;
      case "Aw":
        cbAw.setChecked(true);
        break;
      case "A":
        cbAddress.setChecked(true);
        break;
      case "M":
        cbMap.setChecked(true);
        break;
    }

    switch (selectedGalleryLayout) {
      case "Ma":
        cbMaG.setChecked(true);
        break;
      case "A":
        cbAddressG.setChecked(true);
        break;
      case "M":
        cbMapG.setChecked(true);
        break;
    }
  }




  /**
   * Each save writes one key, returns RESULT_OK with the launching intent and its extras, and
   * closes the screen. So one visit records at most one choice.
   */
  private void saveSelectedLayout(String layout) {
    prefs.setValue("SELECTED_LAYOUT", layout);
    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }

  private void saveGalleryLayout(String layout) {
    prefs.setValue("SELECTED_LAYOUT_GALLERY", layout);
    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }
  private void saveMapType(String type) {
    prefs.setValue("MAP_TYPE", type);
    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }
  @Override
  public void onMarkerClick(int pos) {
    // pos is stored exactly as the adapter reports it. With the icon order from loadMarkerIcons,
    // position 2 would be the yellow marker.
    prefs.setValue("MARKER_POS", pos);
    setResult(Activity.RESULT_OK, getIntent());
    finish();
  }
  @OnClick({R.id.ivBack, R.id.llAddress, R.id.llAw, R.id.llMa, R.id.rlSatellite, R.id.llMaw, R.id.rlNormal, R.id.llMap, R.id.rlTerrain, R.id.llAddressG, R.id.rlNone, R.id.llMaG, R.id.llMapG})
  public void onViewClicked(View view) {
    // Back goes through onBackPressed without setResult. The caller therefore sees the default
    // RESULT_CANCELED, and no preference is changed.
    switch (view.getId()) {
      case R.id.ivBack:
        onBackPressed();
        break;
      // Cam
      case R.id.llMaw:
        saveSelectedLayout("Maw");
        break;

      case R.id.llMa:
        saveSelectedLayout("Ma");
        break;
      case R.id.llAw:
        saveSelectedLayout("Aw");
        break;
      case R.id.llAddress:
        saveSelectedLayout("A");
        break;
      case R.id.llMap:
        saveSelectedLayout("M");
        break;

      // Map type
      case R.id.rlNormal:
        saveMapType("normal");
        break;
      case R.id.rlSatellite:
        saveMapType("satellite");
        break;
      case R.id.rlTerrain:
        saveMapType("terrain");
        break;
      case R.id.rlNone:
        saveMapType("none");
        break;

      case R.id.llMaG:
        saveGalleryLayout("Ma");
        break;
      case R.id.llAddressG:
        saveGalleryLayout("A");
        break;
      case R.id.llMapG:
        saveGalleryLayout("M");
        break;

    }
  }
}
