/*
 * Binds WrongTransponder's six view fields to its layout and attaches debounced click listeners to
 * four views. The back icon calls backToPreviousPage, the scan-again layout scanningBack, the
 * enter-manually layout enterManually and the do-later layout doLater. Each lookup throws if its
 * id is missing or has the wrong type. unbind may run once; it nulls the fields and removes the
 * four listeners through the views kept in private fields.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class WrongTransponder_ViewBinding implements Unbinder {
  private WrongTransponder target;

  private View view1133;

  private View view2793;

  private View view2740;

  private View view2737;

  @UiThread
  public WrongTransponder_ViewBinding(WrongTransponder target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongTransponder_ViewBinding(final WrongTransponder target, View source) {
    this.target = target;

    View view;
    target.textTransponder = Utils.findRequiredViewAsType(source, R.id.title_transponder, "field 'textTransponder'", TextView.class);
    target.textScanningBack = Utils.findRequiredViewAsType(source, R.id.text_scanning_back, "field 'textScanningBack'", TextView.class);
    target.logoTransponder = Utils.findRequiredViewAsType(source, R.id.logo_transponder, "field 'logoTransponder'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    // setupProgress is declared as a plain View, so it is looked up with no type check.
    target.setupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'setupProgress'");
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backToPreviousPage'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    view1133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPreviousPage();
      }
    });
    // The activity has no field for this layout, only the scanningBack method, so the view is kept
    // only in view2793 for unbind. The next two lookups follow the same pattern.
    view = Utils.findRequiredView(source, R.id.layout_scanning_back, "method 'scanningBack'");
    view2793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanningBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_enter_manually, "method 'enterManually'");
    view2740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterManually();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dolater, "method 'doLater'");
    view2737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLater();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongTransponder target = this.target;
    // Clearing this.target first makes a second unbind call throw instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTransponder = null;
    target.textScanningBack = null;
    target.logoTransponder = null;
    target.bottomLayout = null;
    target.setupProgress = null;
    target.back = null;

    // The listeners hold the constructor's target parameter, so removing them is what stops taps
    // from reaching the activity after unbind.
    view1133.setOnClickListener(null);
    view1133 = null;
    view2793.setOnClickListener(null);
    view2793 = null;
    view2740.setOnClickListener(null);
    view2740 = null;
    view2737.setOnClickListener(null);
    view2737 = null;
  }
}
