/*
 * Connects an AccountBalanceDetail activity to its layout. Seventeen views are written directly
 * into its fields, three more are stored and also given click handlers, and five further views get
 * click handlers only. Clicks reach addFunds, showPm2, showPm, openSettingPayment, openAutoReload,
 * openRecentActivity, backPreviousPage and next. Every clickable view is kept in its own
 * view-prefixed field so unbind can detach its listener. unbind clears every field the constructor
 * set and can run only once.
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

import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.suke.widget.SwitchButton;

public class AccountBalanceDetail_ViewBinding implements Unbinder {
  private AccountBalanceDetail target;

  private View view2131363388;

  private View view2131362535;

  private View view2131363401;

  private View view2131362671;

  private View view2131362672;

  private View view2131362673;

  private View view2131362504;

  private View view2131362734;

  public AccountBalanceDetail_ViewBinding(AccountBalanceDetail target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBalanceDetail_ViewBinding(final AccountBalanceDetail target, View source) {
    this.target = target;

    View view;
    target.textNumberBalance = Utils.findRequiredViewAsType(source, R.id.text_number_balance, "field 'textNumberBalance'", TextView.class);
    // text_add_funds is both a stored field and the click source for addFunds, so the view is
    // looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.text_add_funds, "field 'textAddFunds' and method 'addFunds'");
    target.textAddFunds = Utils.castView(view, R.id.text_add_funds, "field 'textAddFunds'", TextView.class);
    view2131363388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFunds();
      }
    });
    target.textHintAutoReload = Utils.findRequiredViewAsType(source, R.id.text_hint_auto_reload, "field 'textHintAutoReload'", TextView.class);
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.editCountFund = Utils.findRequiredViewAsType(source, R.id.edit_count_fund, "field 'editCountFund'", EditText.class);
    // edit_balance_below and edit_balance_reload are the same ids the auto-reload binding looks
    // up. A view of any type other than EditText under either id makes the lookup fail here.
    target.editBalanceBelow = Utils.findRequiredViewAsType(source, R.id.edit_balance_below, "field 'editBalanceBelow'", EditText.class);
    target.editBalanceReload = Utils.findRequiredViewAsType(source, R.id.edit_balance_reload, "field 'editBalanceReload'", EditText.class);
    target.textContinue = Utils.findRequiredViewAsType(source, R.id.text_continue, "field 'textContinue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_brand, "field 'imgBrand' and method 'showPm2'");
    target.imgBrand = Utils.castView(view, R.id.img_brand, "field 'imgBrand'", ImageView.class);
    view2131362535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPm2();
      }
    });
    // The card-brand text calls showPm, while the brand image above calls showPm2.
    view = Utils.findRequiredView(source, R.id.text_card_brand, "field 'textCardBrand' and method 'showPm'");
    target.textCardBrand = Utils.castView(view, R.id.text_card_brand, "field 'textCardBrand'", TextView.class);
    view2131363401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPm();
      }
    });
    target.layoutBalanceReload = Utils.findRequiredViewAsType(source, R.id.layout_balance_reload, "field 'layoutBalanceReload'", LinearLayout.class);
    target.switchAutoReload = Utils.findRequiredViewAsType(source, R.id.switch_auto_reload, "field 'switchAutoReload'", SwitchButton.class);
    // The field titleAddFunds is filled from the id title_finish_add_funds. The two names differ,
    // so search by the id when changing this view.
    target.titleAddFunds = Utils.findRequiredViewAsType(source, R.id.title_finish_add_funds, "field 'titleAddFunds'", TextView.class);
    target.titleFundsPrefix = Utils.findRequiredViewAsType(source, R.id.title_fund_prefix, "field 'titleFundsPrefix'", TextView.class);
    target.titleFundsSuffix = Utils.findRequiredViewAsType(source, R.id.title_fund_suffix, "field 'titleFundsSuffix'", TextView.class);
    target.titleBalanceBelowPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_prefix, "field 'titleBalanceBelowPrefix'", TextView.class);
    target.titleBalanceBelowSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_suffix, "field 'titleBalanceBelowSuffix'", TextView.class);
    target.titleBalanceReloadPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_prefix, "field 'titleBalanceReloadPrefix'", TextView.class);
    target.titleBalanceReloadSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_suffix, "field 'titleBalanceReloadSuffix'", TextView.class);
    // The view under universal_sheet must be a UniversalSheet, or the typed lookup fails at bind
    // time.
    target.universalSheet = Utils.findRequiredViewAsType(source, R.id.universal_sheet, "field 'universalSheet'", UniversalSheet.class);
    // The numbered item rows map one to one onto handlers: item_layout1 calls openSettingPayment,
    // item_layout2 calls openAutoReload and item_layout3 calls openRecentActivity.
    view = Utils.findRequiredView(source, R.id.item_layout1, "method 'openSettingPayment'");
    view2131362671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettingPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout2, "method 'openAutoReload'");
    view2131362672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAutoReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout3, "method 'openRecentActivity'");
    view2131362673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRecentActivity();
      }
    });
    // Here ic_back calls backPreviousPage, while the auto-reload binding sends the same id to
    // backTo_Page.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    view2131362504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
    // layout_continue calls next(), the same id and handler name that the barcode success binding
    // uses.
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
    // Copies the target before nulling this.target, so a repeated unbind throws while the clears
    // below still reach the activity.
    AccountBalanceDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields set in the constructor are cleared, so the activity no longer refers to
    // its views after unbinding.
    target.textNumberBalance = null;
    target.textAddFunds = null;
    target.textHintAutoReload = null;
    target.titleHeaderView = null;
    target.editCountFund = null;
    target.editBalanceBelow = null;
    target.editBalanceReload = null;
    target.textContinue = null;
    target.imgBrand = null;
    target.textCardBrand = null;
    target.layoutBalanceReload = null;
    target.switchAutoReload = null;
    target.titleAddFunds = null;
    target.titleFundsPrefix = null;
    target.titleFundsSuffix = null;
    target.titleBalanceBelowPrefix = null;
    target.titleBalanceBelowSuffix = null;
    target.titleBalanceReloadPrefix = null;
    target.titleBalanceReloadSuffix = null;
    target.universalSheet = null;

    // Each of the eight click views loses its listener, which captured the target, before its own
    // reference is dropped.
    view2131363388.setOnClickListener(null);
    view2131363388 = null;
    view2131362535.setOnClickListener(null);
    view2131362535 = null;
    view2131363401.setOnClickListener(null);
    view2131363401 = null;
    view2131362671.setOnClickListener(null);
    view2131362671 = null;
    view2131362672.setOnClickListener(null);
    view2131362672 = null;
    view2131362673.setOnClickListener(null);
    view2131362673 = null;
    view2131362504.setOnClickListener(null);
    view2131362504 = null;
    view2131362734.setOnClickListener(null);
    view2131362734 = null;
  }
}
