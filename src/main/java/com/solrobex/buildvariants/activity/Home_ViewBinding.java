/*
 * Connects the views of Home's layout to Home's fields and sends taps on five views to Home
 * methods, then undoes both. The constructor looks up each id under the source view, casts it to
 * the field's type and assigns it on the target. For each clickable view it also keeps the view in
 * a private field, so unbind can later detach the listener. unbind may run only once after
 * construction: it nulls every field set here on Home, removes each listener and drops its own
 * reference to the target, so a second call throws.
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
import com.solrobex.buildvariants.base.view.CustomTabLayout;
import com.solrobex.buildvariants.utils.NonSwipeableViewPager;
import com.solrobex.buildvariants.view.VADOButton;
import com.suke.widget.SwitchButton;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  /**
   * Clicked views are held here because unbind needs them to remove their listeners. The
   * directions text and the auto-reload icon have no field on Home, so these are the only
   * references to them.
   */
  private View imgBrandClickView;
  private View textCardBrandClickView;
  private View layoutContinueClickView;
  private View layoutTextDirectionsClickView;
  private View icAutoreloadClickView;

  /**
   * Uses the window's decor view as the search root. The activity's content view must already be
   * set before this runs, or the required lookups below throw.
   */
  public Home_ViewBinding(Home target) {
    this(target, target.getWindow().getDecorView());
  }

  public Home_ViewBinding(final Home target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing from the source tree
    // or has the wrong type. The quoted text names the field in that message, so a layout change
    // fails here at bind time instead of later with a null field.
    target.customTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'customTabLayout'", CustomTabLayout.class);
    target.layoutGetDirections = Utils.findRequiredViewAsType(source, R.id.layout_get_directions, "field 'layoutGetDirections'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.editCountFund = Utils.findRequiredViewAsType(source, R.id.edit_count_fund, "field 'editCountFund'", EditText.class);
    target.editBalanceBelow = Utils.findRequiredViewAsType(source, R.id.edit_balance_below, "field 'editBalanceBelow'", EditText.class);
    target.editBalanceReload = Utils.findRequiredViewAsType(source, R.id.edit_balance_reload, "field 'editBalanceReload'", EditText.class);
    // A view that is both a field and a click target is found once and then cast. The same View
    // instance fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.img_brand, "field 'imgBrand' and method 'showPm2'");
    target.imgBrand = Utils.castView(view, R.id.img_brand, "field 'imgBrand'", ImageView.class);
    imgBrandClickView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself on the main
    // thread after a handled click. A fast double tap on the image therefore calls showPm2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPm2();
      }
    });
    // The brand text and the brand image call different methods: showPm here, showPm2 above.
    view = Utils.findRequiredView(source, R.id.text_card_brand, "field 'textCardBrand' and method 'showPm'");
    target.textCardBrand = Utils.castView(view, R.id.text_card_brand, "field 'textCardBrand'", TextView.class);
    textCardBrandClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPm();
      }
    });
    target.layoutBalanceReload = Utils.findRequiredViewAsType(source, R.id.layout_balance_reload, "field 'layoutBalanceReload'", LinearLayout.class);
    target.switchAutoReload = Utils.findRequiredViewAsType(source, R.id.switch_auto_reload, "field 'switchAutoReload'", SwitchButton.class);
    target.titleAddFunds = Utils.findRequiredViewAsType(source, R.id.title_finish_add_funds, "field 'titleAddFunds'", TextView.class);
    // The subtitle field is bound to the generic id textView10. Renaming that id in the layout
    // breaks this lookup at bind time.
    target.subtitleAddFunds = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'subtitleAddFunds'", TextView.class);
    target.minimumBelow = Utils.findRequiredViewAsType(source, R.id.minimum_below, "field 'minimumBelow'", TextView.class);
    target.minimumReload = Utils.findRequiredViewAsType(source, R.id.minimum_reload, "field 'minimumReload'", TextView.class);
    target.placeHolderInitial = Utils.findRequiredViewAsType(source, R.id.initial_funding_text_placeholder, "field 'placeHolderInitial'", TextView.class);
    target.titleFundsPrefix = Utils.findRequiredViewAsType(source, R.id.title_fund_prefix, "field 'titleFundsPrefix'", TextView.class);
    target.titleFundsSuffix = Utils.findRequiredViewAsType(source, R.id.title_fund_suffix, "field 'titleFundsSuffix'", TextView.class);
    target.titleBalanceBelowPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_prefix, "field 'titleBalanceBelowPrefix'", TextView.class);
    target.titleBalanceBelowSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_suffix, "field 'titleBalanceBelowSuffix'", TextView.class);
    target.titleBalanceReloadPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_prefix, "field 'titleBalanceReloadPrefix'", TextView.class);
    target.titleBalanceReloadSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_suffix, "field 'titleBalanceReloadSuffix'", TextView.class);
    target.universalSheet = Utils.findRequiredViewAsType(source, R.id.universal_sheet, "field 'universalSheet'", UniversalSheet.class);
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'next'");
    target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", VADOButton.class);
    layoutContinueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.layoutDoLater = Utils.findRequiredViewAsType(source, R.id.layout_dolater, "field 'layoutDoLater'", VADOButton.class);
    // The directions text has no Home field. It is looked up only to attach showDirections, which
    // is why the message names just the method.
    view = Utils.findRequiredView(source, R.id.layout_text_directions, "method 'showDirections'");
    layoutTextDirectionsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDirections();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_autoreload, "method 'aboutAutoReload'");
    icAutoreloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutAutoReload();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing. A repeated unbind
    // then sees null and throws instead of clearing twice.
    Home target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the fields assigned in the constructor. A field added there but not
    // here keeps its view reachable from Home after unbind.
    target.customTabLayout = null;
    target.layoutGetDirections = null;
    target.viewPager = null;
    target.editCountFund = null;
    target.editBalanceBelow = null;
    target.editBalanceReload = null;
    target.imgBrand = null;
    target.textCardBrand = null;
    target.layoutBalanceReload = null;
    target.switchAutoReload = null;
    target.titleAddFunds = null;
    target.subtitleAddFunds = null;
    target.minimumBelow = null;
    target.minimumReload = null;
    target.placeHolderInitial = null;
    target.titleFundsPrefix = null;
    target.titleFundsSuffix = null;
    target.titleBalanceBelowPrefix = null;
    target.titleBalanceBelowSuffix = null;
    target.titleBalanceReloadPrefix = null;
    target.titleBalanceReloadSuffix = null;
    target.universalSheet = null;
    target.layoutContinue = null;
    target.layoutDoLater = null;

    // Listeners are removed before the view references are dropped. Each anonymous listener
    // captures target, so a listener left in place would keep Home reachable from its view.
    imgBrandClickView.setOnClickListener(null);
    imgBrandClickView = null;
    textCardBrandClickView.setOnClickListener(null);
    textCardBrandClickView = null;
    layoutContinueClickView.setOnClickListener(null);
    layoutContinueClickView = null;
    layoutTextDirectionsClickView.setOnClickListener(null);
    layoutTextDirectionsClickView = null;
    icAutoreloadClickView.setOnClickListener(null);
    icAutoreloadClickView = null;
  }
}
