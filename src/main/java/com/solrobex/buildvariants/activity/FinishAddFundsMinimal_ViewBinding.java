/*
 * Connects the views of a FinishAddFundsMinimal activity to its fields and click handlers using
 * ButterKnife. The constructor looks up each required view by id under a source view, casts it,
 * and stores it in the activity's field. It attaches debounced click listeners that call the
 * activity's handler methods, and keeps every clicked view in its own field. unbind then nulls the
 * activity's fields and detaches those listeners. One instance supports a single bind and a single
 * unbind.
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
import com.solrobex.buildvariants.view.VADOButton;
import com.suke.widget.SwitchButton;

/**
 * Holds the target and each view that received a listener, so unbind can undo exactly what the
 * constructor set up.
 */
public class FinishAddFundsMinimal_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads null here as proof that it already
     * ran.
     */
    private FinishAddFundsMinimal target;

    /**
     * Each view7f… field keeps one view that got a click listener, because unbind must reach it
     * again; two of them (the initial funding layout and the auto-reload icon) have no field in
     * the activity, so this is their only reference.
     */
    private View view7f090307;

    private View view7f09030e;

    private View view7f0900dd;

    private View view7f09012b;

    private View view7f0901ff;

    private View view7f090213;

    private View view7f090087;

    private View view7f0900f8;

    private View view7f0902c8;

    /**
     * Looks every id up in the whole window's decor view, so the activity's content view must
     * already be set or the first required lookup throws.
     */
    public FinishAddFundsMinimal_ViewBinding(FinishAddFundsMinimal target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source can be any view whose subtree holds all listed ids; each findRequired… call throws if
     * an id is absent or of the wrong type, and the quoted text names the field or method in that
     * error.
     */
    public FinishAddFundsMinimal_ViewBinding(final FinishAddFundsMinimal target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener: found once as a plain View,
        // cast for the field, then stored for unbind.
        View view;
        target.titleFinishAddFund = Utils.findRequiredViewAsType(source, R.id.title_finish_add_funds, "field 'titleFinishAddFund'", TextView.class);
        target.editCountFund = Utils.findRequiredViewAsType(source, R.id.edit_count_fund, "field 'editCountFund'", EditText.class);
        target.editBalanceBelow = Utils.findRequiredViewAsType(source, R.id.edit_balance_below, "field 'editBalanceBelow'", EditText.class);
        target.placeholderInitial = Utils.findRequiredViewAsType(source, R.id.placeholder_initial_funds_minimal, "field 'placeholderInitial'", TextView.class);
        target.editBalanceReload = Utils.findRequiredViewAsType(source, R.id.edit_balance_reload, "field 'editBalanceReload'", EditText.class);
        target.subtitleAddFunds = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'subtitleAddFunds'", TextView.class);
        target.tollTagPriceTV = Utils.findRequiredViewAsType(source, R.id.tollTagPriceTV, "field 'tollTagPriceTV'", TextView.class);
        target.initialFundMsg = Utils.findRequiredViewAsType(source, R.id.initial_fund_added, "field 'initialFundMsg'", TextView.class);
        // Bound with no type check, so setupProgress accepts whatever View class the layout uses.
        target.setupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'setupProgress'");
        view = Utils.findRequiredView(source, R.id.img_brand, "field 'imgBrand' and method 'showPm2'");
        target.imgBrand = Utils.castView(view, R.id.img_brand, "field 'imgBrand'", ImageView.class);
        view7f090307 = view;
        // Debounced listener: taps in quick succession reach showPm2 only once instead of once per
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPm2();
            }
        });
        // The card brand text calls showPm while the brand image above calls showPm2, so the two
        // brand views lead to different handlers.
        view = Utils.findRequiredView(source, R.id.text_card_brand, "field 'textCardBrand' and method 'showPm'");
        target.textCardBrand = Utils.castView(view, R.id.text_card_brand, "field 'textCardBrand'", TextView.class);
        view7f09030e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPm();
            }
        });
        // The whole balance-reload row is the click target, not just its edit field.
        view = Utils.findRequiredView(source, R.id.layout_balance_reload, "field 'layoutBalanceReload' and method 'requestReload'");
        target.layoutBalanceReload = Utils.castView(view, R.id.layout_balance_reload, "field 'layoutBalanceReload'", LinearLayout.class);
        view7f0900dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestReload();
            }
        });
        target.switchAutoReload = Utils.findRequiredViewAsType(source, R.id.switch_auto_reload, "field 'switchAutoReload'", SwitchButton.class);
        target.titleFundsPrefix = Utils.findRequiredViewAsType(source, R.id.title_fund_prefix, "field 'titleFundsPrefix'", TextView.class);
        target.minimumFund = Utils.findRequiredViewAsType(source, R.id.minimum_fund, "field 'minimumFund'", TextView.class);
        target.minimumBelow = Utils.findRequiredViewAsType(source, R.id.minimum_below, "field 'minimumBelow'", TextView.class);
        target.minimumReload = Utils.findRequiredViewAsType(source, R.id.minimum_reload, "field 'minimumReload'", TextView.class);
        target.titleFundsSuffix = Utils.findRequiredViewAsType(source, R.id.title_fund_suffix, "field 'titleFundsSuffix'", TextView.class);
        target.titleBalanceBelowPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_prefix, "field 'titleBalanceBelowPrefix'", TextView.class);
        target.titleBalanceBelowSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_below_suffix, "field 'titleBalanceBelowSuffix'", TextView.class);
        target.titleBalanceReloadPrefix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_prefix, "field 'titleBalanceReloadPrefix'", TextView.class);
        target.titleBalanceReloadSuffix = Utils.findRequiredViewAsType(source, R.id.title_balance_reload_suffix, "field 'titleBalanceReloadSuffix'", TextView.class);
        // Continue, place-order and do-later are all cast to VADOButton; a layout that uses
        // another class for any of them fails in castView.
        view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'next'");
        target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", VADOButton.class);
        view7f09012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_place_order, "field 'layoutPlaceOrder' and method 'placeOrder'");
        target.layoutPlaceOrder = Utils.castView(view, R.id.layout_place_order, "field 'layoutPlaceOrder'", VADOButton.class);
        view7f090213 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.placeOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_dolater, "field 'layoutDoLater' and method 'doLater'");
        target.layoutDoLater = Utils.castView(view, R.id.layout_dolater, "field 'layoutDoLater'", VADOButton.class);
        view7f0900f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doLater();
            }
        });
        // Field only, with no listener, so it has no view7f… entry and unbind just nulls it.
        target.layoutPayWith = Utils.findRequiredViewAsType(source, R.id.layout_pay_with, "field 'layoutPayWith'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backToPreviousPage'");
        target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
        view7f0902c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToPreviousPage();
            }
        });
        // Bound only to a method: the activity has no field for this view, so the listener is the
        // only link to it.
        view = Utils.findRequiredView(source, R.id.initial_funding_layout, "method 'requestInitial'");
        view7f0901ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestInitial();
            }
        });
        // Also method-only; tapping the auto-reload icon calls aboutAutoReload.
        view = Utils.findRequiredView(source, R.id.ic_autoreload, "method 'aboutAutoReload'");
        view7f090087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aboutAutoReload();
            }
        });
    }

    /**
     * Reads target and clears it first so a second call throws. It then nulls every injected
     * field, so the activity stops holding views, and finally detaches each listener.
     */
    @Override
    public void unbind() {
        FinishAddFundsMinimal target = this.target;
        // A second unbind lands here, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleFinishAddFund = null;
        target.editCountFund = null;
        target.editBalanceBelow = null;
        target.placeholderInitial = null;
        target.editBalanceReload = null;
        target.subtitleAddFunds = null;
        target.tollTagPriceTV = null;
        target.initialFundMsg = null;
        target.setupProgress = null;
        target.imgBrand = null;
        target.textCardBrand = null;
        target.layoutBalanceReload = null;
        target.switchAutoReload = null;
        target.titleFundsPrefix = null;
        target.minimumFund = null;
        target.minimumBelow = null;
        target.minimumReload = null;
        target.titleFundsSuffix = null;
        target.titleBalanceBelowPrefix = null;
        target.titleBalanceBelowSuffix = null;
        target.titleBalanceReloadPrefix = null;
        target.titleBalanceReloadSuffix = null;
        target.layoutContinue = null;
        target.layoutPlaceOrder = null;
        target.layoutDoLater = null;
        target.layoutPayWith = null;
        target.back = null;

        // Each anonymous listener captures target, so clearing the fields alone would still leave
        // these views referring to the activity.
        view7f090307.setOnClickListener(null);
        view7f090307 = null;
        view7f09030e.setOnClickListener(null);
        view7f09030e = null;
        view7f0900dd.setOnClickListener(null);
        view7f0900dd = null;
        view7f09012b.setOnClickListener(null);
        view7f09012b = null;
        view7f090213.setOnClickListener(null);
        view7f090213 = null;
        view7f0900f8.setOnClickListener(null);
        view7f0900f8 = null;
        view7f0902c8.setOnClickListener(null);
        view7f0902c8 = null;
        // The two method-only views are cleared like the others, although the activity never had
        // fields for them.
        view7f0901ff.setOnClickListener(null);
        view7f0901ff = null;
        view7f090087.setOnClickListener(null);
        view7f090087 = null;
    }
}
