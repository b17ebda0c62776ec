/*
 * Binds FInitialFundingConfirmation's confirm button and price text to their fields, and sends
 * clicks on the button to orderTagFinish. The button view is kept so that unbind can detach its
 * listener and clear both fields.
 */
package com.solrobex.buildvariants.activity.fulfillment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class FInitialFundingConfirmation_ViewBinding implements Unbinder {
  private FInitialFundingConfirmation target;

  private View layoutConfirmPaymentView;

  public FInitialFundingConfirmation_ViewBinding(FInitialFundingConfirmation target) {
    // Lookups run against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FInitialFundingConfirmation_ViewBinding(final FInitialFundingConfirmation target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_confirm_payment, "field 'layout_confirm_payment' and method 'orderTagFinish'");
    // The view is cast to LinearLayout; a different view type under this ID makes the cast fail
    // with the given description.
    target.layout_confirm_payment = Utils.castView(view, R.id.layout_confirm_payment, "field 'layout_confirm_payment'", LinearLayout.class);
    layoutConfirmPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderTagFinish();
      }
    });
    target.tagPriceText = Utils.findRequiredViewAsType(source, R.id.tagPriceText, "field 'tagPriceText'", TextView.class);
  }

  @Override
  public void unbind() {
    FInitialFundingConfirmation target = this.target;
    // unbind can run only once; the target is cleared next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_confirm_payment = null;
    target.tagPriceText = null;

    layoutConfirmPaymentView.setOnClickListener(null);
    layoutConfirmPaymentView = null;
  }
}
