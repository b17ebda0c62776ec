/*
 * Connects BillingAddress's annotated fields and click handlers to the views in its layout, and
 * releases them again. The constructor looks up each required view by id, casts it to the field's
 * type, and attaches debounced click listeners that call back, newAddress and oldAddress. unbind
 * clears those fields and listeners, and can run only once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class BillingAddress_ViewBinding implements Unbinder
{
  private BillingAddress target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131362991;

  private View view2131362966;

  private View view2131362504;

  public BillingAddress_ViewBinding(BillingAddress target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BillingAddress_ViewBinding(final BillingAddress target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type.
    target.textBillingAddress = Utils.findRequiredViewAsType(source, R.id.title_billing_address, "field 'textBillingAddress'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    // old_address is both a bound field and a click target, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.old_address, "field 'layoutAddOldAddress' and method 'oldAddress'");
    target.layoutAddOldAddress = Utils.castView(view, R.id.old_address, "field 'layoutAddOldAddress'", LinearLayout.class);
    view2131362991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oldAddress();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.new_address, "method 'newAddress'");
    view2131362966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'back'");
    view2131362504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    BillingAddress target = this.target;
    // A second call throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBillingAddress = null;
    target.bottomLayout = null;
    target.layoutAddOldAddress = null;
    target.listView = null;

    view2131362991.setOnClickListener(null);
    view2131362991 = null;
    view2131362966.setOnClickListener(null);
    view2131362966 = null;
    view2131362504.setOnClickListener(null);
    view2131362504 = null;
  }
}
