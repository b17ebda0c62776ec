/*
 * Connects a SendFundsActivity to the views of its layout. The constructor looks up each view by
 * resource id, writes it into the activity's fields and attaches two click handlers, and unbind
 * later reverses all of this. Lookups run against a root view, which is the window's decor view by
 * default, so the activity's content must already contain every id before binding. The two clicked
 * views, the QR send icon and the back icon, are also kept in fields here so that their listeners
 * can be removed. The instance holds the activity until unbind, which may run only once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

public class SendFundsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is also what stops
   * a second unbind.
   */
  private SendFundsActivity target;

  /**
   * The view for R.id.send_qr, kept only so unbind can detach its click listener.
   */
  private View view7f0a05a3;

  /**
   * The view for R.id.ic_back, kept only so unbind can detach its click listener.
   */
  private View view7f0a02c8;

  /**
   * Binds against the activity's decor view, so every id is searched across the whole window
   * hierarchy.
   */
  public SendFundsActivity_ViewBinding(SendFundsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. A lookup throws if its id is absent or its view is
   * not of the requested class, and the quoted field and method names go into the error message.
   */
  public SendFundsActivity_ViewBinding(final SendFundsActivity target, View source) {
    this.target = target;

    View view;
    // These assignments write straight into the activity's fields, so those fields cannot be
    // private.
    target.listViewRecent = Utils.findRequiredViewAsType(source, R.id.list_view_recent, "field 'listViewRecent'", RecyclerView.class);
    target.listViewSearch = Utils.findRequiredViewAsType(source, R.id.list_view_searched, "field 'listViewSearch'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", TextView.class);
    target.emptySearchText = Utils.findRequiredViewAsType(source, R.id.empty_search_text, "field 'emptySearchText'", TextView.class);
    target.searchedPeopleLayout = Utils.findRequiredViewAsType(source, R.id.searched_people_layout, "field 'searchedPeopleLayout'", LinearLayout.class);
    target.searchTextInput = Utils.findRequiredViewAsType(source, R.id.search_text_input, "field 'searchTextInput'", TextInputEditText.class);
    target.searchTextInputLayout = Utils.findRequiredViewAsType(source, R.id.search_text_input_layout, "field 'searchTextInputLayout'", TextInputLayout.class);
    // send_qr is fetched once as a plain View, so the same object serves as the sendQR field, the
    // listener host and the stored reference.
    view = Utils.findRequiredView(source, R.id.send_qr, "field 'sendQR' and method 'openScanQR'");
    target.sendQR = Utils.castView(view, R.id.send_qr, "field 'sendQR'", ImageView.class);
    view7f0a05a3 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // leads to a single openScanQR call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScanQR();
      }
    });
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.validateUserSheet = Utils.findRequiredViewAsType(source, R.id.validate_user_sheet, "field 'validateUserSheet'", UniversalSheet.class);
    target.titleValidationSheet = Utils.findRequiredViewAsType(source, R.id.title_validation_user_page, "field 'titleValidationSheet'", TextView.class);
    target.nameValidationSheet = Utils.findRequiredViewAsType(source, R.id.name_validation_user_page, "field 'nameValidationSheet'", TextView.class);
    target.contactValidationSheet = Utils.findRequiredViewAsType(source, R.id.contact_type_validation_user_page, "field 'contactValidationSheet'", TextView.class);
    target.buttonValidationSheet = Utils.findRequiredViewAsType(source, R.id.button_validation_user_page, "field 'buttonValidationSheet'", VADOButton.class);
    target.sendFundsSheet = Utils.findRequiredViewAsType(source, R.id.send_funds_sheet, "field 'sendFundsSheet'", UniversalSheet.class);
    target.nameSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.name_send_fund_page, "field 'nameSendFundsSheet'", TextView.class);
    target.contactSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.contact_type_send_fund_page, "field 'contactSendFundsSheet'", TextView.class);
    target.buttonSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.button_send_funds_page, "field 'buttonSendFundsSheet'", VADOButton.class);
    target.titleFundsPrefix = Utils.findRequiredViewAsType(source, R.id.title_fund_prefix, "field 'titleFundsPrefix'", TextView.class);
    target.editSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.edit_send_fund_page, "field 'editSendFundsSheet'", EditText.class);
    target.helpSendFundsSheet = Utils.findRequiredViewAsType(source, R.id.help_fund_page, "field 'helpSendFundsSheet'", TextView.class);
    target.recentContactSheet = Utils.findRequiredViewAsType(source, R.id.recent_contact_sheet, "field 'recentContactSheet'", UniversalSheet.class);
    target.nameRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.name_recent_contact_page, "field 'nameRecentContactSheet'", TextView.class);
    target.contactRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.contact_type_recent_contact_page, "field 'contactRecentContactSheet'", TextView.class);
    target.sendFundsRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.send_funds_recent_contact_page, "field 'sendFundsRecentContactSheet'", TextView.class);
    target.removeRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.remove_recent_contact_page, "field 'removeRecentContactSheet'", TextView.class);
    target.linkRecentContactSheet = Utils.findRequiredViewAsType(source, R.id.link_account_recent_contact_page, "field 'linkRecentContactSheet'", TextView.class);
    // The back icon is bound only for its click. The activity has no field for it, so view7f0a02c8
    // holds the only reference.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'close'");
    view7f0a02c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the statements below can still
    // reach the activity.
    SendFundsActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field lets the views be released while the activity object itself stays
    // alive.
    target.listViewRecent = null;
    target.listViewSearch = null;
    target.emptyLayout = null;
    target.emptySearchText = null;
    target.searchedPeopleLayout = null;
    target.searchTextInput = null;
    target.searchTextInputLayout = null;
    target.sendQR = null;
    target.layoutErrorInfo = null;
    target.text_NumCardErrorInfo = null;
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
    target.recentContactSheet = null;
    target.nameRecentContactSheet = null;
    target.contactRecentContactSheet = null;
    target.sendFundsRecentContactSheet = null;
    target.removeRecentContactSheet = null;
    target.linkRecentContactSheet = null;

    // The listeners are removed as well, because each anonymous listener captures target and so
    // keeps a reference to the activity.
    view7f0a05a3.setOnClickListener(null);
    view7f0a05a3 = null;
    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
  }
}
