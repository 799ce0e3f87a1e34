/*
 * Finds the three views of an AllImageAdapter.ViewHolder row by id and assigns them to its fields,
 * then nulls them again on unbind. findRequiredViewAsType fails when a view is missing or of
 * another type, and its message names the field. unbind may run only once, because target is set
 * to null on the first call and a second call throws IllegalStateException.
 */
package com.symedor.gpsmapcamera.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

public class AllImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllImageAdapter.ViewHolder target;

  public AllImageAdapter$ViewHolder_ViewBinding(AllImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.ivGalleryPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivGalleryPlaceholder, "field 'ivGalleryPlaceholder'", AppCompatImageView.class);
    target.tvImageName = Utils.findRequiredViewAsType(source, R.id.tvImageName, "field 'tvImageName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the views still be cleared on the
    // holder after this binding stops referring to it.
    AllImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
    target.ivGalleryPlaceholder = null;
    target.tvImageName = null;
  }
}
