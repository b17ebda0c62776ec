/*
 * Binds the twelve month buttons of the month picker: the constructor looks each one up by id in
 * the inflated source view and assigns it to the matching fragment field. unbind clears them all
 * and drops the fragment reference.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class SelectMonthFragment_ViewBinding implements Unbinder {
  private SelectMonthFragment target;

  public SelectMonthFragment_ViewBinding(SelectMonthFragment target, View source) {
    this.target = target;

    // Each lookup passes a string naming the field, which the library uses in its error when the
    // view is missing or of another type.
    target.jan = Utils.findRequiredViewAsType(source, R.id.button_jan, "field 'jan'", Button.class);
    target.feb = Utils.findRequiredViewAsType(source, R.id.button_feb, "field 'feb'", Button.class);
    target.mar = Utils.findRequiredViewAsType(source, R.id.button_mar, "field 'mar'", Button.class);
    target.apr = Utils.findRequiredViewAsType(source, R.id.button_apr, "field 'apr'", Button.class);
    target.may = Utils.findRequiredViewAsType(source, R.id.button_may, "field 'may'", Button.class);
    target.jun = Utils.findRequiredViewAsType(source, R.id.button_jun, "field 'jun'", Button.class);
    target.jul = Utils.findRequiredViewAsType(source, R.id.button_jul, "field 'jul'", Button.class);
    target.aug = Utils.findRequiredViewAsType(source, R.id.button_aug, "field 'aug'", Button.class);
    target.sep = Utils.findRequiredViewAsType(source, R.id.button_sep, "field 'sep'", Button.class);
    target.oct = Utils.findRequiredViewAsType(source, R.id.button_oct, "field 'oct'", Button.class);
    target.nov = Utils.findRequiredViewAsType(source, R.id.button_nov, "field 'nov'", Button.class);
    target.dec = Utils.findRequiredViewAsType(source, R.id.button_dec, "field 'dec'", Button.class);
  }

  @Override
  public void unbind() {
    SelectMonthFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the bound buttons.
    target.jan = null;
    target.feb = null;
    target.mar = null;
    target.apr = null;
    target.may = null;
    target.jun = null;
    target.jul = null;
    target.aug = null;
    target.sep = null;
    target.oct = null;
    target.nov = null;
    target.dec = null;
  }
}
