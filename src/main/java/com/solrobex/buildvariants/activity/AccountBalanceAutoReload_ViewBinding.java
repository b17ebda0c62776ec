/*
 * Connects an AccountBalanceAutoReload activity to its layout. Ten views are looked up by id and
 * written straight into the activity's fields, two more are stored and also given click handlers,
 * and three further views only get click handlers. Each clickable view is kept in a view-prefixed
 * field so unbind can remove its listener later. unbind reverses all of this and may run only once
 * per binding.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.suke.widget.SwitchButton;

public class AccountBalanceAutoReload_ViewBinding implements Unbinder {
  private AccountBalanceAutoReload target;

  private View view2131362535;

  private View view2131363401;

  private View view2131362504;

  private View view2131362791;

  private View view2131362503;

  public AccountBalanceAutoReload_ViewBinding(AccountBalanceAutoReload target) {
    // Uses the window's decor view as the search root, so this must run after the content view is
    // set; a missing id makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBalanceAutoReload_ViewBinding(final AccountBalanceAutoReload target, View source) {
    this.target = target;

    View view;
    // Fields are written directly on the target, so the activity must declare them non-private.
    // The typed lookup also fails if the view under this id is not an EditText.
    target.editBalanceBelow = Utils.findRequiredViewAsType(source, R.id.edit_balance_below, "field 'editBalanceBelow'", EditText.class);
    target.editBalanceReload = Utils.findRequiredViewAsType(source, R.id.edit_balance_reload, "field 'editBalanceReload'", EditText.class);
    target.layoutBalanceReload = Utils.findRequiredViewAsType(source, R.id.layout_balance_reload, "field 'layoutBalanceReload'", LinearLayout.class);
    target.minimumBelow = Utils.findRequiredViewAsType(source, R.id.minimum_below, "field 'minimumBelow'", TextView.class);
    target.minimumReload = Utils.findRequiredViewAsType(source, R.id.minimum_reload, "field 'minimumReload'", TextView.class);
    target.switchAutoReload = Utils.findRequiredViewAsType(source, R.id.switch_auto_reload, "field 'switchAutoReload'", SwitchButton.class);
    target.titleBalanceBelowPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_prefix, "field 'titleBalanceBelowPrefix'", TextView.class);
    target.titleBalanceBelowSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_suffix, "field 'titleBalanceBelowSuffix'", TextView.class);
    target.titleBalanceReloadPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_prefix, "field 'titleBalanceReloadPrefix'", TextView.class);
    target.titleBalanceReloadSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_suffix, "field 'titleBalanceReloadSuffix'", TextView.class);
    // img_brand is both a field and a click source, so it is found once, cast for the field, and
    // that same view gets the listener that calls showPm2.
    view = Utils.findRequiredView(source, R.id.img_brand, "field 'imgBrand' and method 'showPm2'");
    target.imgBrand = Utils.castView(view, R.id.img_brand, "field 'imgBrand'", ImageView.class);
    view2131362535 = view;
    // The debouncing listener drops further clicks until the first has been handled, so a fast
    // double tap calls showPm2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPm2();
      }
    });
    // text_card_brand calls showPm, while the brand image above calls showPm2.
    view = Utils.findRequiredView(source, R.id.text_card_brand, "field 'textCardBrand' and method 'showPm'");
    target.textCardBrand = Utils.castView(view, R.id.text_card_brand, "field 'textCardBrand'", TextView.class);
    view2131363401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPm();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backTo_Page'");
    view2131362504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backTo_Page();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_save_setting, "method 'saveSettings'");
    view2131362791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_autoreload, "method 'aboutAutoReload'");
    view2131362503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutAutoReload();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is nulled; a repeated call finds null and throws.
    AccountBalanceAutoReload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to its views after unbinding.
    target.editBalanceBelow = null;
    target.editBalanceReload = null;
    target.layoutBalanceReload = null;
    target.minimumBelow = null;
    target.minimumReload = null;
    target.switchAutoReload = null;
    target.titleBalanceBelowPrefix = null;
    target.titleBalanceBelowSuffix = null;
    target.titleBalanceReloadPrefix = null;
    target.titleBalanceReloadSuffix = null;
    target.imgBrand = null;
    target.textCardBrand = null;

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // captures the target.
    view2131362535.setOnClickListener(null);
    view2131362535 = null;
    view2131363401.setOnClickListener(null);
    view2131363401 = null;
    view2131362504.setOnClickListener(null);
    view2131362504 = null;
    view2131362791.setOnClickListener(null);
    view2131362791 = null;
    view2131362503.setOnClickListener(null);
    view2131362503 = null;
  }
}
