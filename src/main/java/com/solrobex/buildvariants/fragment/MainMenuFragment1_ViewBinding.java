/*
 * Links a MainMenuFragment1's view fields to views found under a given root view and forwards taps
 * on the critical-notification layout and the notification-center image to the fragment's
 * openTransponderPage and openNotificationCenter methods. The constructor does every lookup and
 * listener setup at once. unbind() reverses that work: it nulls the fragment fields and removes
 * the two click listeners. A second unbind() call throws instead of repeating the work.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.LockableNestedScrollView;

public class MainMenuFragment1_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null afterwards marks the bindings as cleared.
   */
  private MainMenuFragment1 target;

  /**
   * The two clickable views are kept here so unbind() can remove their listeners after the
   * fragment's own fields have been set to null.
   */
  private View layoutNotifCriticalView;
  private View notificationCenterView;

  public MainMenuFragment1_ViewBinding(final MainMenuFragment1 target, View source) {
    this.target = target;

    target.titleDashboard = Utils.findRequiredViewAsType(source, R.id.title_dashboard, "field 'titleDashboard'", TextView.class);
    // findRequiredView fails if the id is missing from source, and uses the description string in
    // its error message, which names both the field and the click method.
    View view_notifCritical = Utils.findRequiredView(source, R.id.layout_notif_critical, "field 'layoutNotifCritical' and method 'openTransponderPage'");
    // The same view is cast to LinearLayout for the field; a view of another type fails here with
    // a message naming the field.
    target.layoutNotifCritical = Utils.castView(view_notifCritical, R.id.layout_notif_critical, "field 'layoutNotifCritical'", LinearLayout.class);
    layoutNotifCriticalView = view_notifCritical;
    // A debouncing listener drops repeat clicks that arrive before the first one is handled, so a
    // quick double tap calls openTransponderPage once.
    view_notifCritical.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTransponderPage();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.titleInfoNotifCritical = Utils.findRequiredViewAsType(source, R.id.info1_notif_critical, "field 'titleInfoNotifCritical'", TextView.class);
    target.titleInfo2NotifCritical = Utils.findRequiredViewAsType(source, R.id.info2_notif_critical, "field 'titleInfo2NotifCritical'", TextView.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.layoutGrayBg = Utils.findRequiredViewAsType(source, R.id.layout_gray_bg, "field 'layoutGrayBg'", RelativeLayout.class);
    target.layoutGrayBg2 = Utils.findRequiredViewAsType(source, R.id.layout_gray_bg2, "field 'layoutGrayBg2'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", LockableNestedScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    View view_notification_center = Utils.findRequiredView(source, R.id.notification_center, "field 'notificationCenterImage' and method 'openNotificationCenter'");
    target.notificationCenterImage = Utils.castView(view_notification_center, R.id.notification_center, "field 'notificationCenterImage'", ImageView.class);
    notificationCenterView = view_notification_center;
    view_notification_center.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNotificationCenter();
      }
    });
  }

  @Override
  public void unbind() {
    MainMenuFragment1 target = this.target;
    // Calling unbind() twice is treated as a misuse and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above.
    this.target = null;

    target.titleDashboard = null;
    target.layoutNotifCritical = null;
    target.listView = null;
    target.titleInfoNotifCritical = null;
    target.titleInfo2NotifCritical = null;
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;
    target.layoutGrayBg = null;
    target.layoutGrayBg2 = null;
    target.nestedScrollView = null;
    target.swipeRefresh = null;
    target.notificationCenterImage = null;

    // The listeners capture target, so removing them stops the views from keeping the fragment
    // reachable after unbinding.
    layoutNotifCriticalView.setOnClickListener(null);
    layoutNotifCriticalView = null;
    notificationCenterView.setOnClickListener(null);
    notificationCenterView = null;
  }
}
