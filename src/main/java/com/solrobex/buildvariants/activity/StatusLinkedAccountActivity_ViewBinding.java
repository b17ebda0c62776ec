/*
 * Connects a StatusLinkedAccountActivity to its layout: five views are stored in the activity's
 * fields and four clickable views are wired to its methods. The constructor finds each view by id
 * under a source view, and keeps its own reference to every clickable view so unbind can detach
 * the listeners later. unbind clears the activity's fields and those listeners, and works only
 * once per instance.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class StatusLinkedAccountActivity_ViewBinding implements Unbinder {
  private StatusLinkedAccountActivity target;

  private View linkButtonView;

  private View icBackView;

  private View declineInvitationView;

  private View acceptInvitationView;

  /**
   * Searches from the window's decor view, so the activity must already have its content set, or
   * the required lookups below fail.
   */
  public StatusLinkedAccountActivity_ViewBinding(StatusLinkedAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StatusLinkedAccountActivity_ViewBinding(final StatusLinkedAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // TextView; the quoted text only names the field in that error.
    target.nameContact = Utils.findRequiredViewAsType(source, R.id.name_contact_item, "field 'nameContact'", TextView.class);
    target.contactType = Utils.findRequiredViewAsType(source, R.id.contact_type_contact_item, "field 'contactType'", TextView.class);
    target.statusContact = Utils.findRequiredViewAsType(source, R.id.status_contact_item, "field 'statusContact'", TextView.class);
    target.invitationContactLayout = Utils.findRequiredViewAsType(source, R.id.invitation_contact_layout, "field 'invitationContactLayout'", LinearLayout.class);
    // The link button is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.link_button_action, "field 'linkButton' and method 'cancelButton'");
    target.linkButton = Utils.castView(view, R.id.link_button_action, "field 'linkButton'", TextView.class);
    linkButtonView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so one quick burst of taps leads to
    // one cancelButton call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButton();
      }
    });
    // ic_back only triggers close, so no field of the activity is assigned for it.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'close'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.decline_invitation_contact_layout, "method 'cancelButtonInvitation'");
    declineInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButtonInvitation();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_invitation_contact_layout, "method 'acceptButtonInvitation'");
    acceptInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptButtonInvitation();
      }
    });
  }

  @Override
  public void unbind() {
    StatusLinkedAccountActivity target = this.target;
    // Because target is nulled on the first call, a second unbind fails here instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameContact = null;
    target.contactType = null;
    target.statusContact = null;
    target.invitationContactLayout = null;
    target.linkButton = null;

    // Listeners are removed so these views no longer hold the anonymous listeners, which reference
    // the activity.
    linkButtonView.setOnClickListener(null);
    linkButtonView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    declineInvitationView.setOnClickListener(null);
    declineInvitationView = null;
    acceptInvitationView.setOnClickListener(null);
    acceptInvitationView = null;
  }
}
