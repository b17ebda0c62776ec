/*
 * Binds ShowQRUserFragment's QR image and help text views to their layout ids under the given root
 * view. On unbind it clears both fields, and unbind may run only once.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ShowQRUserFragment_ViewBinding implements Unbinder {
  private ShowQRUserFragment target;

  public ShowQRUserFragment_ViewBinding(ShowQRUserFragment target, View source) {
    this.target = target;

    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.qr_image_show_qr, "field 'qrImageView'", ImageView.class);
    // Throws if help_show_qr is missing or is not a TextView.
    target.helpView = Utils.findRequiredViewAsType(source, R.id.help_show_qr, "field 'helpView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowQRUserFragment target = this.target;
    // Calling unbind again throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two fields are cleared in the same order they were bound.
    target.qrImageView = null;
    target.helpView = null;
  }
}
