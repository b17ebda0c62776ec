/*
 * Binds the billing-address activity's views by looking each one up by id under a root view and
 * storing it in the activity's fields. It also attaches click handlers that call back, continue,
 * remove-address and make-primary methods on the activity. The constructor does all lookups and
 * listener wiring in one pass, and unbind undoes it. The four view fields keep the clickable views
 * so their listeners can still be detached after the activity's own fields are cleared. A binding
 * is meant to be unbound at most once.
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

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.OvalLayoutLinear;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

public class EnterNewBillingAddress_ViewBinding implements Unbinder {
  /**
   * The activity being populated; unbind sets it to null, and a null value marks the binding as
   * already cleared.
   */
  private EnterNewBillingAddress target;

  /**
   * The clickable views are also held here because unbind nulls the activity's fields before it
   * detaches listeners, so these are the only references left to reach them.
   */
  private View view7f0800eb;

  private View view7f08029a;

  private View view7f080330;

  private View view7f080327;

  public EnterNewBillingAddress_ViewBinding(EnterNewBillingAddress target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // inflated or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public EnterNewBillingAddress_ViewBinding(final EnterNewBillingAddress target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent
    // under source, so a layout without the back icon fails here at construction rather than later
    // with a null field.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'imgBack' and method 'back'");
    // castView checks the found view against ImageView and throws IllegalStateException naming the
    // field on mismatch, instead of a bare ClassCastException.
    target.imgBack = Utils.castView(view, R.id.ic_back, "field 'imgBack'", ImageView.class);
    view7f0800eb = view;
    // The anonymous listener captures the final target parameter, which is why it is declared
    // final; DebouncingOnClickListener suppresses rapid repeat taps so back is not triggered twice
    // in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Each findRequiredViewAsType combines lookup and type check; the first missing or wrongly
    // typed view throws and stops the constructor, leaving the remaining fields unset.
    target.editZipcode = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode, "field 'editZipcode'", TextInputVADO.class);
    target.editProfileName = Utils.findRequiredViewAsType(source, R.id.edit_profile_name, "field 'editProfileName'", TextInputVADO.class);
    target.editProfileAddress = Utils.findRequiredViewAsType(source, R.id.edit_profile_address, "field 'editProfileAddress'", TextInputVADO.class);
    target.editProfileHome = Utils.findRequiredViewAsType(source, R.id.edit_profile_home, "field 'editProfileHome'", TextInputVADO.class);
    target.editZipcodeLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode_layout, "field 'editZipcodeLayout'", TextInputLayout.class);
    target.editProfileNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_name_layout, "field 'editProfileNameLayout'", TextInputLayout.class);
    target.editProfileAddressLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_address_layout, "field 'editProfileAddressLayout'", TextInputLayout.class);
    target.editProfileHomeLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_home_layout, "field 'editProfileHomeLayout'", TextInputLayout.class);
    target.textTransponderProfile = Utils.findRequiredViewAsType(source, R.id.title_transponder_profile, "field 'textTransponderProfile'", TextView.class);
    target.editZipcode_data1 = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode_data1, "field 'editZipcode_data1'", EditText.class);
    target.editZipcode_data2 = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode_data2, "field 'editZipcode_data2'", EditText.class);
    target.layoutZipcodeData = Utils.findRequiredViewAsType(source, R.id.zipcode_data_layout, "field 'layoutZipcodeData'", LinearLayout.class);
    // The continue button needs both the typed field and a click handler, so it uses the two-step
    // find-then-cast form rather than findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'continueToAddVehicle'");
    target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", VADOButton.class);
    view7f08029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueToAddVehicle();
      }
    });
    target.layoutDoLater = Utils.findRequiredViewAsType(source, R.id.layout_dolater, "field 'layoutDoLater'", VADOButton.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.layoutSetupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'layoutSetupProgress'");
    target.layoutRemoveAddress = Utils.findRequiredViewAsType(source, R.id.layout_remove_address, "field 'layoutRemoveAddress'", LinearLayout.class);
    // The remove-address text is itself the clickable view, while its container layout is bound
    // separately above without a listener.
    view = Utils.findRequiredView(source, R.id.text_remove_address, "field 'textRemoveAddress' and method 'removeAddress'");
    target.textRemoveAddress = Utils.castView(view, R.id.text_remove_address, "field 'textRemoveAddress'", TextView.class);
    view7f080330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_makeprimary_address, "field 'textMakePrimaryAddress' and method 'makePrimaryAddress'");
    target.textMakePrimaryAddress = Utils.castView(view, R.id.text_makeprimary_address, "field 'textMakePrimaryAddress'", TextView.class);
    view7f080327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makePrimaryAddress();
      }
    });
    // The setup-progress dots are bound from ids 1, 2, 3, 4 and 6; there is no binding for a fifth
    // dot here.
    target.dotSetupTransponder = Utils.findRequiredViewAsType(source, R.id.dot_setup_1, "field 'dotSetupTransponder'", OvalLayoutLinear.class);
    target.dotSetupAddress = Utils.findRequiredViewAsType(source, R.id.dot_setup_2, "field 'dotSetupAddress'", OvalLayoutLinear.class);
    target.dotSetupVehicle = Utils.findRequiredViewAsType(source, R.id.dot_setup_3, "field 'dotSetupVehicle'", OvalLayoutLinear.class);
    target.dotSetupPayment = Utils.findRequiredViewAsType(source, R.id.dot_setup_4, "field 'dotSetupPayment'", OvalLayoutLinear.class);
    target.dotSetupWindshieldTransponder = Utils.findRequiredViewAsType(source, R.id.dot_setup_6, "field 'dotSetupWindshieldTransponder'", OvalLayoutLinear.class);
    target.text_ErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_ErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EnterNewBillingAddress target = this.target;
    // A second unbind call lands here and throws, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching any views means a call that fails partway still counts as
    // unbound.
    this.target = null;

    target.imgBack = null;
    target.editZipcode = null;
    target.editProfileName = null;
    target.editProfileAddress = null;
    target.editProfileHome = null;
    target.editZipcodeLayout = null;
    target.editProfileNameLayout = null;
    target.editProfileAddressLayout = null;
    target.editProfileHomeLayout = null;
    target.textTransponderProfile = null;
    target.editZipcode_data1 = null;
    target.editZipcode_data2 = null;
    target.layoutZipcodeData = null;
    target.layoutContinue = null;
    target.layoutDoLater = null;
    target.layoutSetupProgress = null;
    target.layoutRemoveAddress = null;
    target.textRemoveAddress = null;
    target.textMakePrimaryAddress = null;
    target.dotSetupTransponder = null;
    target.dotSetupAddress = null;
    target.dotSetupVehicle = null;
    target.dotSetupPayment = null;
    target.dotSetupWindshieldTransponder = null;
    target.text_ErrorInfo = null;
    target.layoutErrorInfo = null;

    // Detaching the listeners drops each view's reference to an anonymous listener that holds the
    // activity, so the views no longer keep it reachable.
    view7f0800eb.setOnClickListener(null);
    view7f0800eb = null;
    view7f08029a.setOnClickListener(null);
    view7f08029a = null;
    view7f080330.setOnClickListener(null);
    view7f080330 = null;
    view7f080327.setOnClickListener(null);
    view7f080327 = null;
  }
}
