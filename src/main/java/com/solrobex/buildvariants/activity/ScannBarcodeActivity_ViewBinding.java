/*
 * Connects ScannBarcodeActivity's views: the constructor finds the error TextView and routes taps
 * on the back icon to back(), and unbind reverses this. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ScannBarcodeActivity_ViewBinding implements Unbinder {
  private ScannBarcodeActivity target;

  private View view7f0a02c8;

  public ScannBarcodeActivity_ViewBinding(ScannBarcodeActivity target) {
    // Uses the window's decor view as the root for finding views, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ScannBarcodeActivity_ViewBinding(final ScannBarcodeActivity target, View source) {
    this.target = target;

    View view;
    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info_scan_qr, "field 'errorInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'back'");
    view7f0a02c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ScannBarcodeActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of clearing
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorInfo = null;

    // Removing the click listener stops taps from calling back() on the released activity.
    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
  }
}
