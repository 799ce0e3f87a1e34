package com.symedor.gpsmapcamera.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.gpsmapcamera.R;

/**
 * Finds the image view and root layout of an AllImageDataAdapter.ViewHolder row by id and nulls
 * them on unbind. A missing or wrongly typed view fails findRequiredViewAsType with the field
 * named in the message. A second unbind throws IllegalStateException, because the first call
 * already set target to null.
 */
public class AllImageDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllImageDataAdapter.ViewHolder target;

  public AllImageDataAdapter$ViewHolder_ViewBinding(AllImageDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivGalleryPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivGalleryPlaceholder, "field 'ivGalleryPlaceholder'", AppCompatImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AllImageDataAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGalleryPlaceholder = null;
    target.llMain = null;
  }
}
