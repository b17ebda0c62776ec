/*
 * Connects the TransponderProfile screen's view fields to its layout and sends three clicks to its
 * methods. The constructor looks up each view by id and stores it in the target's package-visible
 * fields. For the continue, do-later and back views it also attaches a debounced listener that
 * calls continueNext, doLater or backToPreviousPage. unbind may run only once after construction:
 * it clears the target's view fields and detaches the three listeners through the views the
 * constructor kept in private fields.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

public class TransponderProfile_ViewBinding implements Unbinder {
  private TransponderProfile target;

  /**
   * Kept only so unbind can detach the continue view's listener; the next two fields do the same
   * for the do-later and back views.
   */
  private View view842;

  private View view562;

  private View view1133;

  @UiThread
  public TransponderProfile_ViewBinding(TransponderProfile target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransponderProfile_ViewBinding(final TransponderProfile target, View source) {
    this.target = target;

    View view;
    target.editZipcode = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode, "field 'editZipcode'", TextInputVADO.class);
    target.editProfileName = Utils.findRequiredViewAsType(source, R.id.edit_profile_name, "field 'editProfileName'", TextInputVADO.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.editProfileAddress = Utils.findRequiredViewAsType(source, R.id.edit_profile_address, "field 'editProfileAddress'", TextInputVADO.class);
    target.editProfileHome = Utils.findRequiredViewAsType(source, R.id.edit_profile_home, "field 'editProfileHome'", TextInputVADO.class);
    target.editZipcodeLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode_layout, "field 'editZipcodeLayout'", TextInputLayout.class);
    target.editProfileNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_name_layout, "field 'editProfileNameLayout'", TextInputLayout.class);
    target.editProfileAddressLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_address_layout, "field 'editProfileAddressLayout'", TextInputLayout.class);
    target.editProfileHomeLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_home_layout, "field 'editProfileHomeLayout'", TextInputLayout.class);
    target.textTransponderProfile = Utils.findRequiredViewAsType(source, R.id.title_transponder_profile, "field 'textTransponderProfile'", TextView.class);
    target.editZipcode_data1 = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode_data1, "field 'editZipcode_data1'", TextInputVADO.class);
    target.editZipcode_data2 = Utils.findRequiredViewAsType(source, R.id.edit_profile_zipcode_data2, "field 'editZipcode_data2'", TextInputVADO.class);
    target.layoutZipcodeData = Utils.findRequiredViewAsType(source, R.id.zipcode_data_layout, "field 'layoutZipcodeData'", LinearLayout.class);
    // The view is fetched once untyped and then cast, because the same instance is both the
    // layoutContinue field and the click source remembered in view842.
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'continueNext'");
    target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", VADOButton.class);
    view842 = view;
    // The debouncing listener drops a tap that arrives before it re-enables itself on the next
    // main-thread pass, so a quick double tap calls continueNext only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dolater, "field 'layoutDolater' and method 'doLater'");
    target.layoutDolater = Utils.castView(view, R.id.layout_dolater, "field 'layoutDolater'", VADOButton.class);
    view562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLater();
      }
    });
    target.layoutSubContent = Utils.findRequiredViewAsType(source, R.id.subcontent_layout, "field 'layoutSubContent'", LinearLayout.class);
    target.zipcodeDataAll = Utils.findRequiredViewAsType(source, R.id.zipcode_data_all, "field 'zipcodeDataAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backToPreviousPage'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    view1133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPreviousPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransponderProfile target = this.target;
    // this.target is cleared before the cleanup, so a second unbind call hits the null check and
    // throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views, so it no longer holds the
    // old view tree after unbinding.
    target.editZipcode = null;
    target.editProfileName = null;
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;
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
    target.layoutDolater = null;
    target.layoutSubContent = null;
    target.zipcodeDataAll = null;
    target.back = null;

    // The anonymous listeners captured the constructor's target parameter, not this.target.
    // Clearing this.target alone would therefore not stop them calling into the activity; only
    // removing each listener does.
    view842.setOnClickListener(null);
    view842 = null;
    view562.setOnClickListener(null);
    view562 = null;
    view1133.setOnClickListener(null);
    view1133 = null;
  }
}
