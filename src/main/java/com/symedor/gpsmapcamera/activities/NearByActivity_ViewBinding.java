/*
 * Connects NearByActivity to its layout. The constructor finds each required view in source,
 * stores the toolbar title and ad container in the activity's fields, and gives the seven category
 * tiles and the back button a click listener that forwards to onViewClicked. Each clickable view
 * is also kept in a field here so that unbind can detach its listener. unbind clears the
 * activity's fields and every listener, and it may run only once.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

public class NearByActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private NearByActivity target;

  private View cafeView;

  private View restaurantView;

  private View bankView;

  private View barView;

  private View hotelView;

  private View theaterView;

  private View shoppingView;

  private View backView;

  public NearByActivity_ViewBinding(final NearByActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not of the given type; the quoted
    // text names the field in that error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llCafe, "method 'onViewClicked'");
    cafeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread. It passes the tapped view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRestaurant, "method 'onViewClicked'");
    restaurantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBank, "method 'onViewClicked'");
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBar, "method 'onViewClicked'");
    barView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHotel, "method 'onViewClicked'");
    hotelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTheater, "method 'onViewClicked'");
    theaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShopping, "method 'onViewClicked'");
    shoppingView = view;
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
  }

  @Override
  public void unbind() {
    NearByActivity target = this.target;
    // A second unbind fails here instead of dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.rlAds = null;

    // Removing the listener drops the anonymous class's reference to the activity through the
    // captured target.
    cafeView.setOnClickListener(null);
    cafeView = null;
    restaurantView.setOnClickListener(null);
    restaurantView = null;
    bankView.setOnClickListener(null);
    bankView = null;
    barView.setOnClickListener(null);
    barView = null;
    hotelView.setOnClickListener(null);
    hotelView = null;
    theaterView.setOnClickListener(null);
    theaterView = null;
    shoppingView.setOnClickListener(null);
    shoppingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
