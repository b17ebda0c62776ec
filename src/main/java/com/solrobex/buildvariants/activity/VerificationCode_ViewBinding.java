/*
 * Connects the VerificationCode screen's view fields to its layout and sends four clicks to its
 * methods. A tap on the phone number text calls backPreviousPage_Text, the resend text calls
 * resend, the back icon calls backPreviousPage and the sign-up button calls signUp. Each lookup
 * throws if its id is missing or has the wrong type. unbind may run once; it nulls the twelve
 * bound fields and removes the four listeners through the views kept in private fields.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.Button;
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
import com.solrobex.buildvariants.base.view.CirclePath;
import com.solrobex.buildvariants.view.TextInputVADO;

public class VerificationCode_ViewBinding implements Unbinder {
  private VerificationCode target;

  /**
   * Each of these four fields remembers one clicked view only so unbind can clear its listener.
   */
  private View view886;

  private View view1689;

  private View view1133;

  private View view848;

  @UiThread
  public VerificationCode_ViewBinding(VerificationCode target) {
    // Searches from the window's decor view, so the ids may be anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCode_ViewBinding(final VerificationCode target, View source) {
    this.target = target;

    View view;
    target.textVerificationCode = Utils.findRequiredViewAsType(source, R.id.title_verification_code, "field 'textVerificationCode'", TextView.class);
    // The phone number text is both a bound field and a click target, so it is fetched untyped,
    // cast for the field and stored in view886 for unbind.
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'backPreviousPage_Text'");
    target.phoneNumber = Utils.castView(view, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    view886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage_Text();
      }
    });
    target.editVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'editVerificationCode'", TextInputVADO.class);
    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'errorInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_resend, "field 'textResend' and method 'resend'");
    target.textResend = Utils.castView(view, R.id.text_resend, "field 'textResend'", TextView.class);
    view1689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resend();
      }
    });
    target.verificationLayout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'verificationLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backPreviousPage'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    view1133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
    // The view under this id must be the custom CirclePath type; any other view type fails the
    // type check and throws.
    target.progressVericationCode = Utils.findRequiredViewAsType(source, R.id.pie_shape_verification_code, "field 'progressVericationCode'", CirclePath.class);
    target.signupLayout = Utils.findRequiredViewAsType(source, R.id.signup_layout, "field 'signupLayout'", LinearLayout.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'signUp'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", Button.class);
    view848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    target.verificationTextLayout = Utils.findRequiredViewAsType(source, R.id.verification_text_layout, "field 'verificationTextLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCode target = this.target;
    // A null target means unbind already ran, and the exception stops a second cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVerificationCode = null;
    target.phoneNumber = null;
    target.editVerificationCode = null;
    target.errorInfo = null;
    target.textResend = null;
    target.verificationLayout = null;
    target.back = null;
    target.progressVericationCode = null;
    target.signupLayout = null;
    target.privacyPolicy = null;
    target.signUp = null;
    target.verificationTextLayout = null;

    // The listeners hold the constructor's target parameter, so only setting each listener to null
    // stops taps from reaching the activity after unbind.
    view886.setOnClickListener(null);
    view886 = null;
    view1689.setOnClickListener(null);
    view1689 = null;
    view1133.setOnClickListener(null);
    view1133 = null;
    view848.setOnClickListener(null);
    view848 = null;
  }
}
