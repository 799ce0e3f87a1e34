/*
 * Finds the version text view by id under the given root view and assigns it to the splash
 * activity; unbind nulls that field and throws if the bindings were already cleared.
 */
package com.symedor.gpsmapcamera.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This null is what marks the bindings as cleared for any later unbind call.
    this.target = null;

    target.tvAppVersion = null;
  }
}
