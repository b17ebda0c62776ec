/*
 * Connects Setting_Help to its layout. The constructor looks up the title, WebView and progress
 * bar by id and assigns them to the activity's fields. It also gives the back icon a click
 * listener that calls backPreviousPage. unbind reverses all of this exactly once, so the activity
 * no longer holds views and the icon no longer holds the activity.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class Setting_Help_ViewBinding implements Unbinder {
  private Setting_Help target;

  private View icBackView;

  public Setting_Help_ViewBinding(Setting_Help target) {
    // With no source view given, the window's decor view is the root that every id is searched
    // under.
    this(target, target.getWindow().getDecorView());
  }

  public Setting_Help_ViewBinding(final Setting_Help target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout without these ids fails right here.
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    icBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Help target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.webView = null;
    target.progressBar = null;

    // Removes the listener so the back icon no longer references the activity through the
    // anonymous class.
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
