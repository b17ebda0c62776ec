/*
 * Connects Setting_PrivacyPolicy to its layout. It looks up the three view fields inside a root
 * view, attaches a debounced click on the back icon that calls backPreviousPage, and unbind clears
 * all of these references again.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class Setting_PrivacyPolicy_ViewBinding implements Unbinder {
  private Setting_PrivacyPolicy target;

  private View icBackView;

  @UiThread
  public Setting_PrivacyPolicy_ViewBinding(Setting_PrivacyPolicy target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Setting_PrivacyPolicy_ViewBinding(final Setting_PrivacyPolicy target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type, and the error
    // message names the field.
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    icBackView = view;
    // A debouncing listener ignores a second tap that follows too quickly, so rapid taps trigger
    // only one finish call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Setting_PrivacyPolicy target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.webView = null;
    target.progressBar = null;

    // Removing the listener stops the back icon from keeping a reference to the activity.
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
