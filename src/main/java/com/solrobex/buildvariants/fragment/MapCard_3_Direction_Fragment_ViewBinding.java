/*
 * Looks up three required TextViews of the route card layout and stores them in the fragment's
 * fields, then clears them on unbind. The constructor binds at once; unbind works a single time,
 * because it nulls the stored target and a second call finds null and throws.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCard_3_Direction_Fragment_ViewBinding implements Unbinder {
  private MapCard_3_Direction_Fragment target;

  @UiThread
  public MapCard_3_Direction_Fragment_ViewBinding(MapCard_3_Direction_Fragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not a
    // TextView.
    target.textInfo1 = Utils.findRequiredViewAsType(source, R.id.text_route_info1, "field 'textInfo1'", TextView.class);
    target.textInfo2 = Utils.findRequiredViewAsType(source, R.id.text_route_info2, "field 'textInfo2'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_route_content, "field 'textContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MapCard_3_Direction_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInfo1 = null;
    target.textInfo2 = null;
    target.textContent = null;
  }
}
