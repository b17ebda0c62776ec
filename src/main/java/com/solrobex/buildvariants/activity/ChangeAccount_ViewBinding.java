/*
 * Wires the ChangeAccount activity to its layout: the constructor looks up nine views and assigns
 * them to the activity's fields, and it attaches click handlers to the continue button and the
 * back icon. unbind later clears those fields and listeners. The two held views exist so that
 * unbind can detach their listeners; the one-argument constructor binds against the window's decor
 * view.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

public class ChangeAccount_ViewBinding implements Unbinder {
  private ChangeAccount target;

  /**
   * Keeps the continue view that has a click listener attached, so unbind can remove the listener
   * afterwards.
   */
  private View view7f0a03ae;

  private View view7f0a02c8;

  /**
   * Searches the whole window, so onCreate must have set the content view before this constructor
   * runs.
   */
  public ChangeAccount_ViewBinding(ChangeAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeAccount_ViewBinding(final ChangeAccount target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception that names the field when the id is absent or
    // the view has the wrong type.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_profile_name, "field 'editName'", TextInputVADO.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_profile_email, "field 'editEmail'", TextInputVADO.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_profile_phone, "field 'editPhone'", TextInputVADO.class);
    target.editNameLay = Utils.findRequiredViewAsType(source, R.id.edit_profile_name_layout, "field 'editNameLay'", TextInputLayout.class);
    target.editEmailLay = Utils.findRequiredViewAsType(source, R.id.edit_profile_email_layout, "field 'editEmailLay'", TextInputLayout.class);
    target.editPhoneLay = Utils.findRequiredViewAsType(source, R.id.edit_profile_phone_layout, "field 'editPhoneLay'", TextInputLayout.class);
    // One view serves both as the layoutContinue field and as the click source for saveChanges, so
    // it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'saveChanges'");
    target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", VADOButton.class);
    view7f0a03ae = view;
    // The debouncing listener filters out rapid repeat taps, so one burst of taps leads to a
    // single saveChanges call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveChanges();
      }
    });
    target.layoutTitlePage = Utils.findRequiredViewAsType(source, R.id.layout_title_page, "field 'layoutTitlePage'", LinearLayout.class);
    target.layoutSubContent = Utils.findRequiredViewAsType(source, R.id.subcontent_layout, "field 'layoutSubContent'", LinearLayout.class);
    // The back icon is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    view7f0a02c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeAccount target = this.target;
    // A second unbind call throws instead of running quietly, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editEmail = null;
    target.editPhone = null;
    target.editNameLay = null;
    target.editEmailLay = null;
    target.editPhoneLay = null;
    target.layoutContinue = null;
    target.layoutTitlePage = null;
    target.layoutSubContent = null;

    // The listeners are removed as well, because the anonymous listeners hold a reference to the
    // activity.
    view7f0a03ae.setOnClickListener(null);
    view7f0a03ae = null;
    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
  }
}
