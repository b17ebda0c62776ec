/*
 * Connects AssistanceRequestActivity's bound fields and click handlers to the views of a layout.
 * The constructor looks up each required id, casts it to its field's type and assigns it. It also
 * attaches debounced click listeners that call sendFeedback and back. unbind reverses this by
 * clearing the fields and listeners, and it can run only once per instance.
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

public class AssistanceRequestActivity_ViewBinding implements Unbinder {

  private AssistanceRequestActivity target;

  /**
   * Kept so unbind can remove the click listener that calls sendFeedback.
   */
  private View view2131362795;

  private View view2131362504;

  public AssistanceRequestActivity_ViewBinding(AssistanceRequestActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AssistanceRequestActivity_ViewBinding(final AssistanceRequestActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the error message names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.layout_send_feedback, "field 'layoutSendFeedback' and method 'sendFeedback'");
    target.layoutSendFeedback = Utils.castView(view, R.id.layout_send_feedback, "field 'layoutSendFeedback'", VADOButton.class);
    view2131362795 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap calls sendFeedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    // Looks up and casts in one step; if the view has the wrong class, it throws with the field
    // name in the message.
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.editMailLayout = Utils.findRequiredViewAsType(source, R.id.edit_email_layout_assistance, "field 'editMailLayout'", TextInputLayout.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textView_description_assistance_request, "field 'textDescription'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.texView_date_assistance_request, "field 'textDate'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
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
    AssistanceRequestActivity target = this.target;
    // target is cleared by the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSendFeedback = null;
    target.editFeedback = null;
    target.titleHeaderView = null;
    target.editMailLayout = null;
    target.editEmail = null;
    target.text_NumCardErrorInfo = null;
    target.textDescription = null;
    target.textDate = null;
    target.layoutErrorInfo = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    view2131362795.setOnClickListener(null);
    view2131362795 = null;
    view2131362504.setOnClickListener(null);
    view2131362504 = null;
  }
}
