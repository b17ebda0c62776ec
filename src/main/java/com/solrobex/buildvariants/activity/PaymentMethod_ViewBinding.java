/*
 * Connects the PaymentMethod screen's views to its fields and click handlers through ButterKnife,
 * and later disconnects them. The constructor looks up each required view under the source view.
 * It assigns the typed views to the target's fields and keeps each clickable view in its own
 * field, so unbind can detach its listener later. Unbind clears the target reference first and
 * throws if it was already cleared. It then nulls every bound field and removes the five click
 * listeners.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class PaymentMethod_ViewBinding implements Unbinder {
  private PaymentMethod target;

  private View view7f0a02c8;

  private View view7f0a03d4;

  private View view7f0a03d5;

  private View view7f0a03d6;

  private View view7f0a03b1;

  /**
   * Uses the activity window's decor view as the lookup root, so every id below must exist
   * somewhere in the activity's view tree.
   */
  public PaymentMethod_ViewBinding(PaymentMethod target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentMethod_ViewBinding(final PaymentMethod target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.textPaymentMethod = Utils.findRequiredViewAsType(source, R.id.title_payment_method, "field 'textPaymentMethod'", TextView.class);
    target.textPayGoogle = Utils.findRequiredViewAsType(source, R.id.text_pay_google, "field 'textPayGoogle'", TextView.class);
    // The back icon is both a field and a click target, so it is fetched once untyped, cast for
    // the field, and the same view is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backToPreviousPage'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    view7f0a02c8 = view;
    // DebouncingOnClickListener debounces repeated clicks and forwards an accepted click to
    // doClick, which calls the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPreviousPage();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.loadingLineProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingLineProgressBar'", ProgressBar.class);
    target.layoutSetupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'layoutSetupProgress'");
    // These four layouts are only click targets, not fields, so the stored view reference exists
    // only for unbind.
    view = Utils.findRequiredView(source, R.id.layout_pay_google, "method 'paymentPayGoogle'");
    view7f0a03d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paymentPayGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_manual, "method 'paymentManual'");
    view7f0a03d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paymentManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_mybank, "method 'paymentMyBank'");
    view7f0a03d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paymentMyBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dolater, "method 'doLater'");
    view7f0a03b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLater();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentMethod target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPaymentMethod = null;
    target.textPayGoogle = null;
    target.back = null;
    target.bottomLayout = null;
    target.loadingLineProgressBar = null;
    target.layoutSetupProgress = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // the target activity.
    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
    view7f0a03d4.setOnClickListener(null);
    view7f0a03d4 = null;
    view7f0a03d5.setOnClickListener(null);
    view7f0a03d5 = null;
    view7f0a03d6.setOnClickListener(null);
    view7f0a03d6 = null;
    view7f0a03b1.setOnClickListener(null);
    view7f0a03b1 = null;
  }
}
