/*
 * Connects a SummaryActivity to its layout: nine views, including a RecyclerView, a year
 * TabLayout, a month ViewPager and two UniversalSheet panels, are stored in its fields, and five
 * clickable views call its methods. The constructor finds each view by id under a source view and
 * keeps its own reference to every clickable view so that unbind can detach the listeners. unbind
 * nulls the activity's fields, then removes those listeners, and can run only once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.calravan.soft.ino.base.view.UniversalSheet;
import com.solrobex.buildvariants.R;

public class SummaryActivity_ViewBinding implements Unbinder {
  private SummaryActivity target;

  private View sendSummaryView;

  private View icBackView;

  private View selectDateView;

  private View sendByEmailView;

  private View downloadSummaryView;

  public SummaryActivity_ViewBinding(SummaryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SummaryActivity_ViewBinding(final SummaryActivity target, View source) {
    this.target = target;

    View view;
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    // The field is filled from the id reclyclerview_summary exactly as it is spelled in the layout
    // resources.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reclyclerview_summary, "field 'recyclerView'", RecyclerView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.tabYear = Utils.findRequiredViewAsType(source, R.id.tablayout_year, "field 'tabYear'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_month, "field 'viewPager'", ViewPager.class);
    target.layoutNotifCritical = Utils.findRequiredViewAsType(source, R.id.layout_notif_critical, "field 'layoutNotifCritical'", RelativeLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    // Both sheets must be UniversalSheet instances in the layout, or the typed lookup throws.
    target.sendSummaryActivitySheet = Utils.findRequiredViewAsType(source, R.id.send_summary_sheet, "field 'sendSummaryActivitySheet'", UniversalSheet.class);
    target.selectMonthSheet = Utils.findRequiredViewAsType(source, R.id.select_month_sheet, "field 'selectMonthSheet'", UniversalSheet.class);
    // The five click targets are found as plain Views because the activity keeps no field for
    // them; each is kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.button_send_summary, "method 'sendEmail'");
    sendSummaryView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap sends the
    // summary only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'back'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_date_summary, "method 'selectDate'");
    selectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_by_email_summary, "method 'sendByEmail'");
    sendByEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendByEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_summary, "method 'downloadSummary'");
    downloadSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadSummary();
      }
    });
  }

  @Override
  public void unbind() {
    SummaryActivity target = this.target;
    // The first call nulls target, so any later call throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.recyclerView = null;
    target.editEmail = null;
    target.tabYear = null;
    target.viewPager = null;
    target.layoutNotifCritical = null;
    target.emailInputLayout = null;
    target.sendSummaryActivitySheet = null;
    target.selectMonthSheet = null;

    // Each clickable view drops its listener, which references the activity, before this binder's
    // own reference to it is cleared.
    sendSummaryView.setOnClickListener(null);
    sendSummaryView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    sendByEmailView.setOnClickListener(null);
    sendByEmailView = null;
    downloadSummaryView.setOnClickListener(null);
    downloadSummaryView = null;
  }
}
