/*
 * Binds PaymentVado's CardInputWidget field from the given source view and clears it again. There
 * are no click listeners, so unbind only rejects a repeated call by throwing and then nulls the
 * field.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.stripe.android.view.CardInputWidget;

public class PaymentVado_ViewBinding implements Unbinder {
  private PaymentVado target;

  public PaymentVado_ViewBinding(PaymentVado target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentVado_ViewBinding(PaymentVado target, View source) {
    this.target = target;

    // Throws if the layout has no card_input_widget or it is not a CardInputWidget.
    target.cardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'cardInputWidget'", CardInputWidget.class);
  }

  @Override
  public void unbind() {
    PaymentVado target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardInputWidget = null;
  }
}
