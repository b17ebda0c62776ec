/*
 * Fills Login's two EditText fields from its layout and sends taps on reset_password to
 * loginManual and taps on login to loginFacebook, each through a debouncing listener. unbind may
 * run once; it nulls the fields and detaches both listeners. Neither clicked view has a Login
 * field, so the private fields here are their only handles.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View resetPasswordClickView;
  private View loginClickView;

  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // Handler names do not follow the ids: reset_password calls loginManual, and login calls
    // loginFacebook.
    view = Utils.findRequiredView(source, R.id.reset_password, "method 'loginManual'");
    resetPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'loginFacebook'");
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginFacebook();
      }
    });
  }

  @Override
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.editPassword = null;

    resetPasswordClickView.setOnClickListener(null);
    resetPasswordClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
  }
}
