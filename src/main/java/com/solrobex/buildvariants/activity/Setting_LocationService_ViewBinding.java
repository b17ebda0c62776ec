/*
 * Connects Setting_LocationService to its layout. The constructor finds the title and the
 * SwitchButton by id under a root view and assigns them to the activity's fields. The back icon
 * gets a debounced click listener that calls backPreviousPage. unbind clears the fields and the
 * listener, and a second call throws.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.suke.widget.SwitchButton;

public class Setting_LocationService_ViewBinding implements Unbinder {
  private Setting_LocationService target;

  private View icBackView;

  public Setting_LocationService_ViewBinding(Setting_LocationService target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public Setting_LocationService_ViewBinding(final Setting_LocationService target, View source) {
    this.target = target;

    View view;
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    // Throws at bind time if switch_location_service is missing or is not a SwitchButton, so
    // init() can rely on the field.
    target.switchLocationService = Utils.findRequiredViewAsType(source, R.id.switch_location_service, "field 'switchLocationService'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    icBackView = view;
    // The debounced listener lets one click through and ignores repeats until it has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_LocationService target = this.target;
    // A null target means the bindings were already cleared, so it throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.switchLocationService = null;

    // Detaches the listener so the back icon no longer keeps the activity reachable.
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
