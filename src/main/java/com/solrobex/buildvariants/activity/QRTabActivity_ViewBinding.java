/*
 * Binds QRTabActivity's views. The constructor finds the tab layout, pager and back button under a
 * root view and routes the button's clicks to backPreviousPage. unbind clears those references,
 * and the target field marks whether a binding is live.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solrobex.buildvariants.R;

public class QRTabActivity_ViewBinding implements Unbinder {
  private QRTabActivity target;

  /**
   * Holds the back button so unbind can take its click listener off.
   */
  private View view7f0a009a;

  @UiThread
  public QRTabActivity_ViewBinding(QRTabActivity target) {
    // Uses the window's decor view as root, so the content view must already be set or the lookups
    // below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRTabActivity_ViewBinding(final QRTabActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the member
    // in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_qr, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_qr, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_qr_tab_button, "method 'backPreviousPage'");
    view7f0a009a = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread runs again, so a quick
    // double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRTabActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener lets the button drop its reference to the activity.
    view7f0a009a.setOnClickListener(null);
    view7f0a009a = null;
  }
}
