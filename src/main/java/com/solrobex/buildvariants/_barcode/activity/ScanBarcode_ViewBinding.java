/*
 * Connects ScanBarcode's title, back arrow, error text, manual-entry layout and setup progress
 * view to views found by id under a source view. The back arrow and manual-entry layout call
 * back() and enterManually() through debouncing listeners. unbind clears the fields and detaches
 * both listeners, and a second call throws IllegalStateException.
 */
package com.solrobex.buildvariants._barcode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ScanBarcode_ViewBinding implements Unbinder {
    private ScanBarcode target;

    private View view7f0a02c8;
    private View view7f0a03b4;

    public ScanBarcode_ViewBinding(ScanBarcode target) {
        // Uses the window's decor view as the root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ScanBarcode_ViewBinding(final ScanBarcode target, View source) {
        this.target = target;

        View view;
        // A view that is missing or of the wrong type throws, with the quoted field name in the
        // message.
        target.textTitleBarcode = Utils.findRequiredViewAsType(source, R.id.title_barcode, "field 'textTitleBarcode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'back'");
        target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
        view7f0a02c8 = view;
        // Rapid repeat taps are dropped before back() runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'errorInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_enter_manually, "field 'layoutEnterManually' and method 'enterManually'");
        target.layoutEnterManually = Utils.castView(view, R.id.layout_enter_manually, "field 'layoutEnterManually'", LinearLayout.class);
        view7f0a03b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterManually();
            }
        });
        target.setupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'setupProgress'");
    }

    @Override
    public void unbind() {
        ScanBarcode target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitleBarcode = null;
        target.back = null;
        target.errorInfo = null;
        target.layoutEnterManually = null;
        target.setupProgress = null;

        // Listeners are detached through the kept view references so the views stop referencing
        // the activity.
        view7f0a02c8.setOnClickListener(null);
        view7f0a02c8 = null;
        view7f0a03b4.setOnClickListener(null);
        view7f0a03b4 = null;
    }
}
