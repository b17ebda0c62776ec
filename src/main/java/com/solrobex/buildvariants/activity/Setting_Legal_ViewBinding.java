/*
 * Connects Setting_Legal to its layout. The constructor finds the title and WebView by id under a
 * root view and assigns them to the activity's fields. The back icon gets a debounced click
 * listener that calls backPreviousPage. unbind clears the fields and the listener, and it may be
 * called only once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class Setting_Legal_ViewBinding implements Unbinder {
  private Setting_Legal target;

  private View icBackView;

  public Setting_Legal_ViewBinding(Setting_Legal target) {
    // Uses the window's decor view as the root under which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public Setting_Legal_ViewBinding(final Setting_Legal target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has a different type, so
    // layout mismatches surface at bind time.
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    icBackView = view;
    // Repeat clicks that arrive before the first one has been handled are ignored, so finish runs
    // once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Legal target = this.target;
    // A null target means unbind has already run; it throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.webView = null;

    // Detaches the click listener so the icon stops referencing the activity.
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
