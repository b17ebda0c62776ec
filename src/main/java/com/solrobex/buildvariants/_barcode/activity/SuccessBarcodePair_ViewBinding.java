/*
 * Wires the layout_continue view of a SuccessBarcodePair window to its next() method, and unwires
 * it when unbind is called.
 */
package com.solrobex.buildvariants._barcode.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class SuccessBarcodePair_ViewBinding implements Unbinder {
  private SuccessBarcodePair target;

  private View view2131362734;

  public SuccessBarcodePair_ViewBinding(SuccessBarcodePair target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SuccessBarcodePair_ViewBinding(final SuccessBarcodePair target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_continue, "method 'next'");
    view2131362734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Removing the listener stops the view from holding the activity
    // through the anonymous class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362734.setOnClickListener(null);
    view2131362734 = null;
  }
}
