/*
 * Binds the title TextView and the image ImageView of the transponder placement fragment from its
 * inflated layout, and nulls both on unbind. A second unbind throws, because the first one clears
 * the stored target.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class PlaceTransponderFragment_ViewBinding implements Unbinder {
  private PlaceTransponderFragment target;

  @UiThread
  public PlaceTransponderFragment_ViewBinding(PlaceTransponderFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.textView_place_transponder, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imageView_place_transponder, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlaceTransponderFragment target = this.target;
    // The target is null after the first unbind, so this check makes a repeated call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
  }
}
