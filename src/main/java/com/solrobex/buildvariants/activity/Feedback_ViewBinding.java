/*
 * Connects the Feedback screen's layout views to its fields and its click methods, and disconnects
 * them again in unbind. Each view is looked up by id under a root view and assigned straight into
 * the target's package-visible fields. The four clickable views are kept here so unbind can remove
 * their listeners. unbind nulls the target's fields as well, and clears target itself so a second
 * call fails.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

public class Feedback_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private Feedback target;

  /**
   * The clickable views are held only so unbind can take their listeners off.
   */
  private View feedbackButtonView;

  private View issueButtonView;

  private View sendFeedbackView;

  private View backView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public Feedback_ViewBinding(Feedback target) {
    this(target, target.getWindow().getDecorView());
  }

  public Feedback_ViewBinding(final Feedback target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing, and castView does
    // the same if the view is not the declared type. DebouncingOnClickListener ignores rapid
    // repeat taps.
    view = Utils.findRequiredView(source, R.id.layout_button_feedback, "field 'layoutFeedback' and method 'buttonFeedback'");
    target.layoutFeedback = Utils.castView(view, R.id.layout_button_feedback, "field 'layoutFeedback'", LinearLayout.class);
    feedbackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_button_issue, "field 'layoutIssue' and method 'buttonIssue'");
    target.layoutIssue = Utils.castView(view, R.id.layout_button_issue, "field 'layoutIssue'", LinearLayout.class);
    issueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonIssue();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send_feedback, "field 'layoutSendFeedback' and method 'sendFeedback'");
    target.layoutSendFeedback = Utils.castView(view, R.id.layout_send_feedback, "field 'layoutSendFeedback'", VADOButton.class);
    sendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    target.textFeedback = Utils.findRequiredViewAsType(source, R.id.text_button_feedback, "field 'textFeedback'", TextView.class);
    target.textIssue = Utils.findRequiredViewAsType(source, R.id.text_button_issue, "field 'textIssue'", TextView.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", TextInputVADO.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    // The back icon has no field; only its click is routed to back().
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * The listeners must come off before the saved views are dropped, because afterwards nothing
   * here refers to them any more.
   */
  @Override
  public void unbind() {
    Feedback target = this.target;
    // A second unbind ends here with an exception rather than running on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFeedback = null;
    target.layoutIssue = null;
    target.layoutSendFeedback = null;
    target.textFeedback = null;
    target.textIssue = null;
    target.editFeedback = null;
    target.titleHeaderView = null;
    target.editEmail = null;
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;

    feedbackButtonView.setOnClickListener(null);
    feedbackButtonView = null;
    issueButtonView.setOnClickListener(null);
    issueButtonView = null;
    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
