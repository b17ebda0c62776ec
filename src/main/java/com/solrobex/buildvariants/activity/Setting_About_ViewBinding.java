/*
 * Connects a Setting_About activity to its layout. The constructor finds each bound view by id in
 * the given root, which is the window's decor view by default, and stores it in the activity's
 * fields. It also routes four clicks to privacyPolicy, terms, legal and backPreviousPage. Each
 * clicked view is kept in its own field so that unbind can detach its listener after clearing the
 * activity's fields, and unbind may be called only once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class Setting_About_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the bindings as already released.
   */
  private Setting_About target;

  /**
   * view7f0a03dd, view7f0a03f5, view7f0a03bc and view7f0a02c8 hold the privacy, terms, legal and
   * back views, and exist only so unbind can reach them.
   */
  private View view7f0a03dd;

  private View view7f0a03f5;

  private View view7f0a03bc;

  private View view7f0a02c8;

  public Setting_About_ViewBinding(Setting_About target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A lookup throws if its id is missing or its view has the wrong class, and the error message
   * names the field or method.
   */
  public Setting_About_ViewBinding(final Setting_About target, View source) {
    this.target = target;

    View view;
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.textContentAppVersion = Utils.findRequiredViewAsType(source, R.id.content_app_version, "field 'textContentAppVersion'", TextView.class);
    target.textContentInstalledDate = Utils.findRequiredViewAsType(source, R.id.content_installed_date, "field 'textContentInstalledDate'", TextView.class);
    target.layoutAppVersion = Utils.findRequiredViewAsType(source, R.id.layout_app_version, "field 'layoutAppVersion'", LinearLayout.class);
    target.layoutInstalledDate = Utils.findRequiredViewAsType(source, R.id.layout_installed_date, "field 'layoutInstalledDate'", LinearLayout.class);
    // The privacy and terms rows are both fields and click targets, so a single lookup feeds the
    // field, the listener and the stored reference.
    view = Utils.findRequiredView(source, R.id.layout_privacy_policy, "field 'layoutPrivacyPolicy' and method 'privacyPolicy'");
    target.layoutPrivacyPolicy = Utils.castView(view, R.id.layout_privacy_policy, "field 'layoutPrivacyPolicy'", LinearLayout.class);
    view7f0a03dd = view;
    // The debouncing listener drops rapid repeat clicks. For privacy and terms, the activity adds
    // its own one-second disable on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_terms, "field 'layoutTerms' and method 'terms'");
    target.layoutTerms = Utils.castView(view, R.id.layout_terms, "field 'layoutTerms'", LinearLayout.class);
    view7f0a03f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.terms();
      }
    });
    // legal and back are bound only for their clicks, with no activity field.
    view = Utils.findRequiredView(source, R.id.layout_legal, "method 'legal'");
    view7f0a03bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.legal();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    view7f0a02c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_About target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.textContentAppVersion = null;
    target.textContentInstalledDate = null;
    target.layoutAppVersion = null;
    target.layoutInstalledDate = null;
    target.layoutPrivacyPolicy = null;
    target.layoutTerms = null;

    // Detaching the listeners drops the reference to the activity that each anonymous listener
    // captured.
    view7f0a03dd.setOnClickListener(null);
    view7f0a03dd = null;
    view7f0a03f5.setOnClickListener(null);
    view7f0a03f5 = null;
    view7f0a03bc.setOnClickListener(null);
    view7f0a03bc = null;
    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
  }
}
