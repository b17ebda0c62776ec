/*
 * Attaches ShowUserQR's two click handlers to the close and show_scan_qr views, each through
 * DebouncingOnClickListener, and detaches them in unbind. Both views are required, so a layout
 * missing either id fails binding with an exception.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ShowUserQR_ViewBinding implements Unbinder {
  private ShowUserQR target;

  private View closeClickView;

  private View showQrClickView;

  public ShowUserQR_ViewBinding(ShowUserQR target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowUserQR_ViewBinding(final ShowUserQR target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_scan_qr, "method 'showQR'");
    showQrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQR();
      }
    });
  }

  @Override
  public void unbind() {
    ShowUserQR target = this.target;
    // A second unbind throws because the first one cleared target; afterwards neither view keeps a
    // listener that points at the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;
    showQrClickView.setOnClickListener(null);
    showQrClickView = null;
  }
}
