/*
 * Connects Setting_Notifications to its layout. The constructor looks up each view into the
 * activity's fields and routes back-icon clicks to backPreviousPage. unbind later clears those
 * fields and the listener. Lookups use ButterKnife's required-view helpers, so a missing or
 * wrongly typed view fails at bind time.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.suke.widget.SwitchButton;

public class Setting_Notifications_ViewBinding implements Unbinder {
  private Setting_Notifications target;

  private View icBackView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public Setting_Notifications_ViewBinding(Setting_Notifications target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listener can call into it.
   */
  public Setting_Notifications_ViewBinding(final Setting_Notifications target, View source) {
    this.target = target;

    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_defined, "field 'emailTextView'", TextView.class);
    target.activeSummaryText = Utils.findRequiredViewAsType(source, R.id.active_summary, "field 'activeSummaryText'", TextView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchButton.class);
    target.switchSummary = Utils.findRequiredViewAsType(source, R.id.switch_summary, "field 'switchSummary'", SwitchButton.class);
    target.summaryLayout = Utils.findRequiredViewAsType(source, R.id.monthly_summary_notifications_layout, "field 'summaryLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    icBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls backPreviousPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Notifications target = this.target;
    // A second unbind throws instead of clearing twice, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.emailTextView = null;
    target.activeSummaryText = null;
    target.switchNotification = null;
    target.switchSummary = null;
    target.summaryLayout = null;

    // The back view is held separately only so its listener can be removed here, dropping the
    // listener's reference to the activity.
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
