/*
 * Binds an AddUserInfoVehicle screen. The title and bottom layout are assigned into the target's
 * fields, and three layouts get click handlers that call not, yes and doLater on the target. Each
 * clickable view is remembered here so that unbind can remove its listener while also resetting
 * the target's fields to null.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class AddUserInfoVehicle_ViewBinding implements Unbinder {
  private AddUserInfoVehicle target;

  private View view2131362539;

  private View view2131362513;

  private View view2131362501;

  public AddUserInfoVehicle_ViewBinding(AddUserInfoVehicle target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddUserInfoVehicle_ViewBinding(final AddUserInfoVehicle target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent under source or the view has the wrong class, so a layout missing any of these ids
    // fails at construction.
    target.textAddUserInfo = Utils.findRequiredViewAsType(source, R.id.title_add_userinfo_vehicle, "field 'textAddUserInfo'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_not, "method 'not'");
    view2131362539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.not();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_yes, "method 'yes'");
    view2131362513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yes();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dolater, "method 'doLater'");
    view2131362501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLater();
      }
    });
  }

  @Override
  public void unbind() {
    AddUserInfoVehicle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddUserInfo = null;
    target.bottomLayout = null;

    // Removing each listener ends the view's hold on the anonymous listener, which captures the
    // activity through target.
    view2131362539.setOnClickListener(null);
    view2131362539 = null;
    view2131362513.setOnClickListener(null);
    view2131362513 = null;
    view2131362501.setOnClickListener(null);
    view2131362501 = null;
  }
}
