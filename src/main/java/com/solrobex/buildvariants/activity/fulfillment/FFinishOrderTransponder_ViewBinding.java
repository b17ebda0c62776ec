/*
 * Connects FFinishOrderTransponder to its layout: it looks up each required view by ID and assigns
 * it to the matching field. It also attaches click listeners that call continueSetup and
 * orderTagFinish. The two clickable views are kept so that unbind can remove their listeners and
 * clear every field it set.
 */
package com.solrobex.buildvariants.activity.fulfillment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

public class FFinishOrderTransponder_ViewBinding implements Unbinder {
  private FFinishOrderTransponder target;

  private View layoutConfirmPaymentView;

  private View layoutContinueLaterView;

  public FFinishOrderTransponder_ViewBinding(FFinishOrderTransponder target) {
    // With no source view given, lookups run against the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FFinishOrderTransponder_ViewBinding(final FFinishOrderTransponder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_confirm_payment, "field 'layout_confirm_payment' and method 'continueSetup'");
    target.layout_confirm_payment = Utils.castView(view, R.id.layout_confirm_payment, "field 'layout_confirm_payment'", VADOButton.class);
    // The clickable view is kept in its own field, because unbind needs it to remove the listener
    // after the target field has been cleared.
    layoutConfirmPaymentView = view;
    // The debouncing listener filters rapid repeat clicks before calling the target method; the
    // target also adds its own one-second disable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueSetup();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_continue_later, "field 'layout_continue_later' and method 'orderTagFinish'");
    target.layout_continue_later = Utils.castView(view, R.id.layout_continue_later, "field 'layout_continue_later'", VADOButton.class);
    layoutContinueLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderTagFinish();
      }
    });
    // Each lookup fails with the given description if the ID is missing from the layout or the
    // view has a different type.
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.orderIDTV = Utils.findRequiredViewAsType(source, R.id.orderIDTV, "field 'orderIDTV'", TextView.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.delivery_time_textview, "field 'deliveryTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FFinishOrderTransponder target = this.target;
    // target is set to null below, so a second unbind call fails here instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_confirm_payment = null;
    target.layout_continue_later = null;
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;
    target.orderIDTV = null;
    target.deliveryTime = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous classes.
    layoutConfirmPaymentView.setOnClickListener(null);
    layoutConfirmPaymentView = null;
    layoutContinueLaterView.setOnClickListener(null);
    layoutContinueLaterView = null;
  }
}
