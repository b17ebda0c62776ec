/*
 * Binds PaymentMyBank's WebView field and sends clicks on the back icon to its back method through
 * a debouncing listener. The back view is kept in a field so unbind can remove its listener.
 * Unbind throws if it is called a second time; otherwise it nulls the WebView field.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class PaymentMyBank_ViewBinding implements Unbinder {
  private PaymentMyBank target;

  private View view7f0a02c8;

  public PaymentMyBank_ViewBinding(PaymentMyBank target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentMyBank_ViewBinding(final PaymentMyBank target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // Here the back icon is only a click target, so it is never cast to a type.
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
    PaymentMyBank target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field after unbind means any later use of webView in the activity sees null.
    target.webView = null;

    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
  }
}
