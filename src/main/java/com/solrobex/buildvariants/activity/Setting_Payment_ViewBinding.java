/*
 * Binds the payment settings screen, Setting_Payment, to its layout. The second constructor
 * resolves each required view into the activity's fields. It also attaches debounced click
 * listeners that forward to the activity's handlers for back, continue, do-this-later, add funds,
 * add payment method, link bank, auto-reload and the auto-reload info icon. Each clickable view is
 * also kept in a private field, so unbind can detach its listener after nulling the activity's
 * view fields. Binding must finish before the activity uses those fields, and unbind may run only
 * once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

public class Setting_Payment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as released.
   */
  private Setting_Payment target;

  /**
   * Click-source views kept only so unbind can remove their listeners; itemLayout1View and
   * icAutoreloadView have no matching activity field, so these are their only references.
   */
  private View icBackView;

  private View continuePmView;

  private View doThisLaterView;

  private View addFundsView;

  private View addPmView;

  private View addBankView;

  private View itemLayout1View;

  private View icAutoreloadView;

  /**
   * Searches from the decor view, so the activity's content view must already be set.
   */
  public Setting_Payment_ViewBinding(Setting_Payment target) {
    this(target, target.getWindow().getDecorView());
  }

  public Setting_Payment_ViewBinding(final Setting_Payment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.titleHeaderView2 = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView2'", TextView.class);
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view2, "field 'titleHeaderView'", TextView.class);
    target.titleHeaderTable = Utils.findRequiredViewAsType(source, R.id.title_header_table, "field 'titleHeaderTable'", TextView.class);
    target.subtitleHeaderView = Utils.findRequiredViewAsType(source, R.id.subtitle_header_view2, "field 'subtitleHeaderView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.textHintAutoReload = Utils.findRequiredViewAsType(source, R.id.text_hint_auto_reload, "field 'textHintAutoReload'", TextView.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.item_layout3 = Utils.findRequiredViewAsType(source, R.id.item_layout3, "field 'item_layout3'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'layoutContent'", LinearLayout.class);
    target.layoutAutoReload = Utils.findRequiredViewAsType(source, R.id.layout_auto_reload, "field 'layoutAutoReload'", LinearLayout.class);
    target.layoutPaymentMethod = Utils.findRequiredViewAsType(source, R.id.layout_payment_method, "field 'layoutPaymentMethod'", LinearLayout.class);
    target.layoutParentPaymentMethod = Utils.findRequiredViewAsType(source, R.id.layout_parent_payment_method, "field 'layoutParentPaymentMethod'", LinearLayout.class);
    target.layoutMainAddFunds = Utils.findRequiredViewAsType(source, R.id.layout_main_add_funds, "field 'layoutMainAddFunds'", LinearLayout.class);
    target.layoutSetupTransponder = Utils.findRequiredViewAsType(source, R.id.parent_setup_progress_layout, "field 'layoutSetupTransponder'", LinearLayout.class);
    target.fundAccountAdviceText = Utils.findRequiredViewAsType(source, R.id.fund_account_advice_text, "field 'fundAccountAdviceText'", TextView.class);
    target.backgroundHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view_payment, "field 'backgroundHeaderView'", LinearLayoutCompat.class);
    View view;
    // A view that is both a field and a click target is found once, cast into the field with
    // castView and given a listener, so one View object serves both roles.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backPreviousPage'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    icBackView = view;
    // Debounced, so rapid repeat taps call backPreviousPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
    // buttonSkip is bound only as a field; no click handler is attached to it here.
    target.buttonSkip = Utils.findRequiredViewAsType(source, R.id.layout_skip, "field 'buttonSkip'", VADOButton.class);
    // continue_pm is stored as continueButton and triggers continuePayment.
    view = Utils.findRequiredView(source, R.id.continue_pm, "field 'continueButton' and method 'continuePayment'");
    target.continueButton = Utils.castView(view, R.id.continue_pm, "field 'continueButton'", VADOButton.class);
    continuePmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continuePayment();
      }
    });
    // do_this_later is stored as doThisLaterButton and triggers doThisLater.
    view = Utils.findRequiredView(source, R.id.do_this_later, "field 'doThisLaterButton' and method 'doThisLater'");
    target.doThisLaterButton = Utils.castView(view, R.id.do_this_later, "field 'doThisLaterButton'", VADOButton.class);
    doThisLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThisLater();
      }
    });
    // The WebView is bound for the activity's use and gets no listener here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // The add-funds control is bound as a VADOButton, not a layout, and triggers addFunds.
    view = Utils.findRequiredView(source, R.id.layout_add_funds, "field 'layoutAddFunds' and method 'addFunds'");
    target.layoutAddFunds = Utils.castView(view, R.id.layout_add_funds, "field 'layoutAddFunds'", VADOButton.class);
    addFundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFunds();
      }
    });
    // Stored as addPM; clicks call openPaymentMethod.
    view = Utils.findRequiredView(source, R.id.layout_add_pm, "field 'addPM' and method 'openPaymentMethod'");
    target.addPM = Utils.castView(view, R.id.layout_add_pm, "field 'addPM'", VADOButton.class);
    addPmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPaymentMethod();
      }
    });
    // Stored as addBank; clicks call openLinkBank.
    view = Utils.findRequiredView(source, R.id.layout_add_link_bank, "field 'addBank' and method 'openLinkBank'");
    target.addBank = Utils.castView(view, R.id.layout_add_link_bank, "field 'addBank'", VADOButton.class);
    addBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLinkBank();
      }
    });
    target.loadingLineProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingLineProgressBar'", ProgressBar.class);
    // Click-only binding: item_layout1 has no activity field, so itemLayout1View is the only
    // handle kept for later removal.
    view = Utils.findRequiredView(source, R.id.item_layout1, "method 'openAutoReload'");
    itemLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAutoReload();
      }
    });
    // Also click-only; the auto-reload icon calls aboutAutoReload.
    view = Utils.findRequiredView(source, R.id.ic_autoreload, "method 'aboutAutoReload'");
    icAutoreloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutAutoReload();
      }
    });
  }

  /**
   * Clears in a fixed order: the target reference first, so a second call throws, then every view
   * field, then the click listeners.
   */
  @Override
  public void unbind() {
    Setting_Payment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the view hierarchy be collected even if the activity
    // object stays alive; these fields read as null after unbind.
    target.titleHeaderView2 = null;
    target.titleHeaderView = null;
    target.titleHeaderTable = null;
    target.subtitleHeaderView = null;
    target.listView = null;
    target.textHintAutoReload = null;
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;
    target.item_layout3 = null;
    target.layoutContent = null;
    target.layoutAutoReload = null;
    target.layoutPaymentMethod = null;
    target.layoutParentPaymentMethod = null;
    target.layoutMainAddFunds = null;
    target.layoutSetupTransponder = null;
    target.fundAccountAdviceText = null;
    target.backgroundHeaderView = null;
    target.back = null;
    target.buttonSkip = null;
    target.continueButton = null;
    target.doThisLaterButton = null;
    target.webView = null;
    target.layoutAddFunds = null;
    target.addPM = null;
    target.addBank = null;
    target.loadingLineProgressBar = null;

    // Each stored click view loses its listener before the reference is dropped, so a later click
    // cannot reach the unbound activity.
    icBackView.setOnClickListener(null);
    icBackView = null;
    continuePmView.setOnClickListener(null);
    continuePmView = null;
    doThisLaterView.setOnClickListener(null);
    doThisLaterView = null;
    addFundsView.setOnClickListener(null);
    addFundsView = null;
    addPmView.setOnClickListener(null);
    addPmView = null;
    addBankView.setOnClickListener(null);
    addBankView = null;
    itemLayout1View.setOnClickListener(null);
    itemLayout1View = null;
    icAutoreloadView.setOnClickListener(null);
    icAutoreloadView = null;
  }
}
