/*
 * Connects NotificationActivity's annotated fields and click handler to views in its layout by ID
 * using ButterKnife. The constructor looks up each required view under the source root, assigns it
 * to the activity's field, and attaches a debounced click listener on the back icon that calls
 * backPreviousPage; unbind clears those fields and the listener again.
 */
package com.solrobex.buildvariants.MVP.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.suke.widget.SwitchButton;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  private View icBackView;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the ID is missing or the
    // view has a different type.
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.activeSummaryText = Utils.findRequiredViewAsType(source, R.id.active_summary, "field 'activeSummaryText'", TextView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchButton.class);
    target.switchSummary = Utils.findRequiredViewAsType(source, R.id.switch_summary, "field 'switchSummary'", SwitchButton.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_defined, "field 'emailTextView'", TextView.class);
    target.summaryLayout = Utils.findRequiredViewAsType(source, R.id.monthly_summary_notifications_layout, "field 'summaryLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    icBackView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.activeSummaryText = null;
    target.switchNotification = null;
    target.switchSummary = null;
    target.emailTextView = null;
    target.summaryLayout = null;

    // Removing the listener drops the activity reference that its captured target holds.
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
