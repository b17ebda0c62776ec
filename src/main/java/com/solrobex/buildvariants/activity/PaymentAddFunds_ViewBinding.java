/*
 * Connects PaymentAddFunds to its layout: the constructor looks up the two bound views and the two
 * clickable views by id and wires debounced click listeners to backPreviousPage and ContinuePage.
 * References to the clickable views are kept so unbind can remove their listeners and clear the
 * target's fields.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class PaymentAddFunds_ViewBinding implements Unbinder {
    private PaymentAddFunds target;

    private View view7f0a02c8;
    private View view7f0a03ae;

    @UiThread
    public PaymentAddFunds_ViewBinding(PaymentAddFunds target) {
        // Uses the window decor view as the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaymentAddFunds_ViewBinding(final PaymentAddFunds target, View source) {
        this.target = target;

        View view;
        target.textAddFunds1 = Utils.findRequiredViewAsType(source, R.id.title_add_funds1, "field 'textAddFunds1'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
        view7f0a02c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPreviousPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_continue, "method 'ContinuePage'");
        view7f0a03ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ContinuePage();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PaymentAddFunds target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textAddFunds1 = null;
        target.bottomLayout = null;

        view7f0a02c8.setOnClickListener(null);
        view7f0a02c8 = null;
        view7f0a03ae.setOnClickListener(null);
        view7f0a03ae = null;
    }
}
