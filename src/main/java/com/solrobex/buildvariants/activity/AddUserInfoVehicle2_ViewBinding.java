/*
 * Binds an AddUserInfoVehicle2 screen to its layout. The constructor looks up each required view
 * under a root view, stores the title and back views into the target's fields, and attaches click
 * listeners that forward to backPreviousPage, not and yes on the target. The views that carry
 * listeners are also kept in this object's own fields so that unbind can detach them later. unbind
 * must run at most once, and only after the constructor has finished.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class AddUserInfoVehicle2_ViewBinding implements Unbinder {
  private AddUserInfoVehicle2 target;

  private View view2131362714;

  private View view2131362513;

  private View view2131362539;

  public AddUserInfoVehicle2_ViewBinding(AddUserInfoVehicle2 target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set, or each required lookup below fails with IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public AddUserInfoVehicle2_ViewBinding(final AddUserInfoVehicle2 target, View source) {
    this.target = target;

    View view;
    target.textAddUserInfo = Utils.findRequiredViewAsType(source, R.id.title_add_userinfo_vehicle, "field 'textAddUserInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backPreviousPage'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    view2131362714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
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
  }

  @Override
  public void unbind() {
    AddUserInfoVehicle2 target = this.target;
    // Because target is cleared before anything else, a second unbind call throws here instead of
    // reaching the view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddUserInfo = null;
    target.back = null;

    view2131362714.setOnClickListener(null);
    view2131362714 = null;
    view2131362539.setOnClickListener(null);
    view2131362539 = null;
    view2131362513.setOnClickListener(null);
    view2131362513 = null;
  }
}
