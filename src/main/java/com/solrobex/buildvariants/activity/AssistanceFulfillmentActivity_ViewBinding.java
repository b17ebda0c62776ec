/*
 * Connects AssistanceFulfillmentActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up every required view under a root, casts it into the matching
 * field, and attaches debounced click listeners that call sendFeedback and back. unbind reverses
 * this: it nulls the fields and removes the listeners.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

public class AssistanceFulfillmentActivity_ViewBinding implements Unbinder {
    private AssistanceFulfillmentActivity target;

    /**
     * Kept only so unbind can detach the send view's listener; view7f0a02c8 does the same for the
     * back view.
     */
    private View view7f0a03eb;

    private View view7f0a02c8;

    public AssistanceFulfillmentActivity_ViewBinding(AssistanceFulfillmentActivity target) {
        // With no explicit root, the window's decor view is used, so any view in the activity can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    public AssistanceFulfillmentActivity_ViewBinding(final AssistanceFulfillmentActivity target, View source) {
        this.target = target;

        View view;
        // A missing view throws, and the description text names the field and method for that
        // error.
        view = Utils.findRequiredView(source, R.id.layout_send_feedback, "field 'layoutSendFeedback' and method 'sendFeedback'");
        target.layoutSendFeedback = Utils.castView(view, R.id.layout_send_feedback, "field 'layoutSendFeedback'", VADOButton.class);
        view7f0a03eb = view;
        // A debouncing listener drops rapid repeat clicks, so one burst of taps sends at most one
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendFeedback();
            }
        });
        target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
        target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
        target.editMailLayout = Utils.findRequiredViewAsType(source, R.id.edit_email_layout_assistance, "field 'editMailLayout'", TextInputLayout.class);
        target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
        target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
        target.textDate = Utils.findRequiredViewAsType(source, R.id.texView_date_assistance_fulfillment, "field 'textDate'", TextView.class);
        target.textId = Utils.findRequiredViewAsType(source, R.id.texView_order_assistance_fulfillment, "field 'textId'", TextView.class);
        target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
        target.layoutFullFillment = Utils.findRequiredViewAsType(source, R.id.assistance_fullfilment_layout, "field 'layoutFullFillment'", LinearLayout.class);
        target.layoutRequest = Utils.findRequiredViewAsType(source, R.id.assistance_request_layout, "field 'layoutRequest'", LinearLayout.class);
        // The back icon has no field; it is looked up only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'back'");
        view7f0a02c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        AssistanceFulfillmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutSendFeedback = null;
        target.editFeedback = null;
        target.titleHeaderView = null;
        target.editMailLayout = null;
        target.editEmail = null;
        target.text_NumCardErrorInfo = null;
        target.textDate = null;
        target.textId = null;
        target.layoutErrorInfo = null;
        target.layoutFullFillment = null;
        target.layoutRequest = null;

        view7f0a03eb.setOnClickListener(null);
        view7f0a03eb = null;
        view7f0a02c8.setOnClickListener(null);
        view7f0a02c8 = null;
    }
}
