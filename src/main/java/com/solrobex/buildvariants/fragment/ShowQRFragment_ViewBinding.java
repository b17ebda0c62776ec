/*
 * Binds ShowQRFragment's qrImageView to the qr_image_show_qr view found under the given root view,
 * and clears that field again on unbind.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ShowQRFragment_ViewBinding implements Unbinder {
  private ShowQRFragment target;

  public ShowQRFragment_ViewBinding(ShowQRFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an ImageView.
    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.qr_image_show_qr, "field 'qrImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowQRFragment target = this.target;
    // A second unbind call throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrImageView = null;
  }
}
