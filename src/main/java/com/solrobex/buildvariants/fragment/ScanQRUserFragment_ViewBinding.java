/*
 * Binds the scanner fragment's two TextViews: the constructor finds them by id in the inflated
 * source view and stores them in the fragment's fields. unbind clears those fields and detaches
 * from the fragment.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ScanQRUserFragment_ViewBinding implements Unbinder {
  private ScanQRUserFragment target;

  public ScanQRUserFragment_ViewBinding(ScanQRUserFragment target, View source) {
    this.target = target;

    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info_scan_qr, "field 'errorInfo'", TextView.class);
    target.helpView = Utils.findRequiredViewAsType(source, R.id.help_scan_qr, "field 'helpView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanQRUserFragment target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorInfo = null;
    target.helpView = null;
  }
}
