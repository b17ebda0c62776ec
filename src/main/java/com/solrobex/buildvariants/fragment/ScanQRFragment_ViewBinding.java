/*
 * Binds and clears ScanQRFragment's errorInfo for ButterKnife: the constructor finds the required
 * TextView in the given root view, and unbind nulls it and drops the fragment reference, so a
 * second unbind throws IllegalStateException.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ScanQRFragment_ViewBinding implements Unbinder {
  private ScanQRFragment target;

  @UiThread
  public ScanQRFragment_ViewBinding(ScanQRFragment target, View source) {
    this.target = target;

    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info_scan_qr, "field 'errorInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanQRFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorInfo = null;
  }
}
