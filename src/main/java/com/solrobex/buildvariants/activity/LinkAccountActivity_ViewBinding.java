/*
 * Connects LinkAccountActivity's fields to its layout and attaches two click handlers. The bound
 * views are three RecyclerView lists with three SwipeRefreshLayout wrappers, a search input with
 * its layout, an error overlay, and three UniversalSheet views with their labels, buttons and edit
 * field. The constructor resolves every id under the source view and fails at once on a missing or
 * mistyped one. unbind reverses this, nulling each field it set and detaching both listeners. The
 * two clicked views are kept in private fields so unbind can still reach them. unbind works once
 * and throws on a second call.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

public class LinkAccountActivity_ViewBinding implements Unbinder {
  private LinkAccountActivity target;

  /**
   * This is the same view later stored in target.sendQR. It is kept separately because unbind
   * nulls the target field before it removes the listener.
   */
  private View sendQrClickView;
  /**
   * The back icon has no field on the activity, so this is the only handle unbind has for clearing
   * its listener.
   */
  private View icBackClickView;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * constructor runs.
   */
  public LinkAccountActivity_ViewBinding(LinkAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkAccountActivity_ViewBinding(final LinkAccountActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws IllegalStateException with the quoted field text if the id is
    // absent from the source tree or its view has another type.
    target.listViewRecent = Utils.findRequiredViewAsType(source, R.id.list_view_recent, "field 'listViewRecent'", RecyclerView.class);
    target.listViewSearch = Utils.findRequiredViewAsType(source, R.id.list_view_searched, "field 'listViewSearch'", RecyclerView.class);
    target.listViewInvitation = Utils.findRequiredViewAsType(source, R.id.list_view_invitation, "field 'listViewInvitation'", RecyclerView.class);
    // Field and id names differ here: text_NumCardErrorInfo reads R.id.text_overlay_error_info.
    // Search by id, not by field name, when editing the layout.
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    // emptyLayout is cast to TextView. The view with id empty_layout must be a TextView or a
    // subclass, or the bind fails.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", TextView.class);
    target.headerList2 = Utils.findRequiredViewAsType(source, R.id.header_list_2, "field 'headerList2'", TextView.class);
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.emptySearchText = Utils.findRequiredViewAsType(source, R.id.empty_search_text, "field 'emptySearchText'", TextView.class);
    target.searchedPeopleLayout = Utils.findRequiredViewAsType(source, R.id.searched_people_layout, "field 'searchedPeopleLayout'", LinearLayout.class);
    target.recentContactsLayout = Utils.findRequiredViewAsType(source, R.id.recent_contacts_layout, "field 'recentContactsLayout'", LinearLayout.class);
    // The input and its TextInputLayout are found by separate ids, so both must exist in the
    // layout.
    target.searchTextInput = Utils.findRequiredViewAsType(source, R.id.search_text_input, "field 'searchTextInput'", TextInputEditText.class);
    target.searchTextInputLayout = Utils.findRequiredViewAsType(source, R.id.search_text_input_layout, "field 'searchTextInputLayout'", TextInputLayout.class);
    target.invitationPeopleLayout = Utils.findRequiredViewAsType(source, R.id.invitation_people_layout, "field 'invitationPeopleLayout'", LinearLayout.class);
    // The QR view is found once, cast for the field, and reused as the click target so both refer
    // to the same instance.
    view = Utils.findRequiredView(source, R.id.send_qr, "field 'sendQR' and method 'openScanQR'");
    target.sendQR = Utils.castView(view, R.id.send_qr, "field 'sendQR'", ImageView.class);
    sendQrClickView = view;
    // Debounced, so a fast double tap calls openScanQR once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScanQR();
      }
    });
    // Each UniversalSheet below is bound together with its inner views from the same source tree.
    // All sheet contents must already be in the activity's view tree at bind time, not inflated
    // afterwards.
    target.validateUserSheet = Utils.findRequiredViewAsType(source, R.id.validate_user_sheet, "field 'validateUserSheet'", UniversalSheet.class);
    target.titleValidationSheet = Utils.findRequiredViewAsType(source, R.id.title_validation_user_page, "field 'titleValidationSheet'", TextView.class);
    target.nameValidationSheet = Utils.findRequiredViewAsType(source, R.id.name_validation_user_page, "field 'nameValidationSheet'", TextView.class);
    target.contactValidationSheet = Utils.findRequiredViewAsType(source, R.id.contact_type_validation_user_page, "field 'contactValidationSheet'", TextView.class);
    target.buttonValidationSheet = Utils.findRequiredViewAsType(source, R.id.button_validation_user_page, "field 'buttonValidationSheet'", VADOButton.class);
    target.sendFundsSheet = Utils.findRequiredViewAsType(source, R.id.send_funds_sheet, "field 'sendFundsSheet'", UniversalSheet.class);
    target.nameSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.name_send_fund_page, "field 'nameSendFundsSheet'", TextView.class);
    target.contactSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.contact_type_send_fund_page, "field 'contactSendFundsSheet'", TextView.class);
    target.buttonSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.button_send_funds_page, "field 'buttonSendFundsSheet'", VADOButton.class);
    // The lookup is scoped to this source tree. Another screen binding the same id
    // title_fund_prefix in its own tree does not affect this one.
    target.titleFundsPrefix = Utils.findRequiredViewAsType(source, R.id.title_fund_prefix, "field 'titleFundsPrefix'", TextView.class);
    target.editSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.edit_send_fund_page, "field 'editSendFundsSheet'", EditText.class);
    target.helpSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.help_fund_page, "field 'helpSendFundsSheet'", TextView.class);
    // The three SwipeRefreshLayout fields take pullToRefresh, pullToRefresh1 and pullToRefresh2,
    // in that order.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.swipeRefresh1 = Utils.findRequiredViewAsType(source, R.id.pullToRefresh1, "field 'swipeRefresh1'", SwipeRefreshLayout.class);
    target.swipeRefresh2 = Utils.findRequiredViewAsType(source, R.id.pullToRefresh2, "field 'swipeRefresh2'", SwipeRefreshLayout.class);
    target.recentContactSheet = Utils.findRequiredViewAsType(source, R.id.recent_contact_sheet, "field 'recentContactSheet'", UniversalSheet.class);
    target.nameRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.name_recent_contact_page, "field 'nameRecentContactSheet'", TextView.class);
    target.contactRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.contact_type_recent_contact_page, "field 'contactRecentContactSheet'", TextView.class);
    target.sendFundsRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.send_funds_recent_contact_page, "field 'sendFundsRecentContactSheet'", TextView.class);
    target.removeRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.remove_recent_contact_page, "field 'removeRecentContactSheet'", TextView.class);
    target.linkRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.link_account_recent_contact_page, "field 'linkRecentContactSheet'", TextView.class);
    // The back icon is looked up only to attach close, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'close'");
    icBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target and nulling the field first makes a second unbind throw instead of
    // clearing again.
    LinkAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the fields assigned in the constructor. Adding a binding means adding
    // its null here too.
    target.listViewRecent = null;
    target.listViewSearch = null;
    target.listViewInvitation = null;
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;
    target.emptyLayout = null;
    target.headerList2 = null;
    target.titleHeaderView = null;
    target.emptySearchText = null;
    target.searchedPeopleLayout = null;
    target.recentContactsLayout = null;
    target.searchTextInput = null;
    target.searchTextInputLayout = null;
    target.invitationPeopleLayout = null;
    target.sendQR = null;
    target.validateUserSheet = null;
    target.titleValidationSheet = null;
    target.nameValidationSheet = null;
    target.contactValidationSheet = null;
    target.buttonValidationSheet = null;
    target.sendFundsSheet = null;
    target.nameSendFundsSheet = null;
    target.contactSendFundsSheet = null;
    target.buttonSendFundsSheet = null;
    target.titleFundsPrefix = null;
    target.editSendFundsSheet = null;
    target.helpSendFundsSheet = null;
    target.swipeRefresh = null;
    target.swipeRefresh1 = null;
    target.swipeRefresh2 = null;
    target.recentContactSheet = null;
    target.nameRecentContactSheet = null;
    target.contactRecentContactSheet = null;
    target.sendFundsRecentContactSheet = null;
    target.removeRecentContactSheet = null;
    target.linkRecentContactSheet = null;

    // Listeners capture target, so they are removed first to stop the views from keeping the
    // activity reachable.
    sendQrClickView.setOnClickListener(null);
    sendQrClickView = null;
    icBackClickView.setOnClickListener(null);
    icBackClickView = null;
  }
}
