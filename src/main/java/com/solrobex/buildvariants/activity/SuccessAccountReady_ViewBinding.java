/*
 * Stores the title TextView of SuccessAccountReady in its textSuccess1 field and clears that field
 * on unbind; the one-argument constructor searches the activity's decor view.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class SuccessAccountReady_ViewBinding implements Unbinder {
  private SuccessAccountReady target;

  public SuccessAccountReady_ViewBinding(SuccessAccountReady target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuccessAccountReady_ViewBinding(SuccessAccountReady target, View source) {
    this.target = target;

    target.textSuccess1 = Utils.findRequiredViewAsType(source, R.id.title_success1, "field 'textSuccess1'", TextView.class);
  }

  @Override
  public void unbind() {
    SuccessAccountReady target = this.target;
    // target is nulled on the first call, so a repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSuccess1 = null;
  }
}
