/*
 * Connects RecentActivity's view fields and click handlers to the views of a layout, and later
 * disconnects them. The constructor looks up each required id in the source view and casts it
 * where a typed field receives it, then stores it on the activity. For each clickable view it also
 * installs a debounced listener that calls the matching activity method. unbind sets the fields
 * back to null and removes those listeners, and the view_ fields exist only so unbind can reach
 * the clickable views again.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

/**
 * Links the annotated fields and click handlers of RecentActivity to its views, and undoes this in
 * unbind().
 */
public class RecentActivity_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and cleared first in unbind; a null value here is how a second unbind
   * is detected.
   */
  private RecentActivity target;
  /**
   * Each view_ field keeps one clicked view so unbind can remove its listener; the back button and
   * button_img are held only here, since the activity has no field for them.
   */
  private View view_cancel_button_recent_activity;
  private View view_select_button_recent_activity;
  private View view_personal_button_recent_activity;
  private View view_business_button_recent_activity;
  private View view_button_detail_recent_activity;
  private View view_personal_radiobutton;
  private View view_business_radiobutton;
  private View view_back_button_heading_second;
  private View view_button_img;

  public RecentActivity_ViewBinding(RecentActivity target) {
    // With only an activity, views are looked up in its whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in declaration order. A missing id or a wrong view type throws an
   * IllegalStateException that names the field or method from the description string, so a layout
   * that drops one of these ids fails here, with any fields bound before it already set.
   */
  public RecentActivity_ViewBinding(final RecentActivity target, View source) {
    this.target = target;

    View view;
    // Views that only need a field use the combined find-and-cast; the clickable ones below are
    // first found as a plain View so the same reference can also be kept for unbind.
    target.loadingLine = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingLine'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cancel_button_recent_activity, "field 'cancelButton' and method 'cancelButton'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button_recent_activity, "field 'cancelButton'", TextView.class);
    view_cancel_button_recent_activity = view;
    // The debouncing listener drops any further debounced click until the re-enable step it posts
    // has run, so a quick double tap does not call cancelButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_button_recent_activity, "field 'selectButton' and method 'selectedButton'");
    target.selectButton = Utils.castView(view, R.id.select_button_recent_activity, "field 'selectButton'", TextView.class);
    view_select_button_recent_activity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_button_recent_activity, "field 'personalButton' and method 'selectedPersonalButton'");
    target.personalButton = Utils.castView(view, R.id.personal_button_recent_activity, "field 'personalButton'", TextView.class);
    view_personal_button_recent_activity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedPersonalButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_button_recent_activity, "field 'businessButton' and method 'selectedBusinessButton'");
    target.businessButton = Utils.castView(view, R.id.business_button_recent_activity, "field 'businessButton'", TextView.class);
    view_business_button_recent_activity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedBusinessButton();
      }
    });
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.button_detail_recent_activity, "field 'buttonDetail' and method 'closeDetailRecentActivity'");
    target.buttonDetail = Utils.castView(view, R.id.button_detail_recent_activity, "field 'buttonDetail'", VADOButton.class);
    view_button_detail_recent_activity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDetailRecentActivity();
      }
    });
    target.detailRecentActivitySheet = Utils.findRequiredViewAsType(source, R.id.detail_recent_activity_sheet, "field 'detailRecentActivitySheet'", UniversalSheet.class);
    view = Utils.findRequiredView(source, R.id.personal_radiobutton, "field 'personalRadioButton' and method 'personalRadioButton'");
    target.personalRadioButton = Utils.castView(view, R.id.personal_radiobutton, "field 'personalRadioButton'", ImageView.class);
    view_personal_radiobutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalRadioButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_radiobutton, "field 'businessRadioButton' and method 'businessRadioButton'");
    target.businessRadioButton = Utils.castView(view, R.id.business_radiobutton, "field 'businessRadioButton'", ImageView.class);
    view_business_radiobutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.businessRadioButton();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.contentUniversalSheet = Utils.findRequiredViewAsType(source, R.id.content_universal_sheet, "field 'contentUniversalSheet'", LinearLayout.class);
    // Only a handler is bound here: no activity field receives this view, so unbind has no field
    // to clear for it and only detaches the listener.
    view = Utils.findRequiredView(source, R.id.back_button_heading_second, "method 'backPreviousPage'");
    view_back_button_heading_second = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_img, "method 'presentInfo'");
    view_button_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.presentInfo();
      }
    });
  }

  @Override
  public void unbind() {
    RecentActivity target = this.target;
    // Calling unbind a second time throws rather than passing silently, since the target has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front so this object stops referencing the activity; the local copy serves the
    // remaining steps.
    this.target = null;

    // Nulling the fields lets the activity drop its references to the old view tree; activity code
    // that reads these fields after unbind gets null.
    target.loadingLine = null;
    target.cancelButton = null;
    target.selectButton = null;
    target.personalButton = null;
    target.businessButton = null;
    target.swipeRefresh = null;
    target.buttonDetail = null;
    target.detailRecentActivitySheet = null;
    target.personalRadioButton = null;
    target.businessRadioButton = null;
    target.listView = null;
    target.contentUniversalSheet = null;

    // Each listener is removed because the anonymous listener captures the target, so leaving it
    // on the view would keep the activity reachable from the view.
    view_cancel_button_recent_activity.setOnClickListener(null);
    view_cancel_button_recent_activity = null;
    view_select_button_recent_activity.setOnClickListener(null);
    view_select_button_recent_activity = null;
    view_personal_button_recent_activity.setOnClickListener(null);
    view_personal_button_recent_activity = null;
    view_business_button_recent_activity.setOnClickListener(null);
    view_business_button_recent_activity = null;
    view_button_detail_recent_activity.setOnClickListener(null);
    view_button_detail_recent_activity = null;
    view_personal_radiobutton.setOnClickListener(null);
    view_personal_radiobutton = null;
    view_business_radiobutton.setOnClickListener(null);
    view_business_radiobutton = null;
    view_back_button_heading_second.setOnClickListener(null);
    view_back_button_heading_second = null;
    view_button_img.setOnClickListener(null);
    view_button_img = null;
  }
}
