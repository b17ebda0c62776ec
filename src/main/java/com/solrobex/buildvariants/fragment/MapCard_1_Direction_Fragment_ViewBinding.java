/*
 * Binds the text views, progress bar and card of MapCard_1_Direction_Fragment. It also routes
 * clicks on the direction layout to openTurnByTurnNav(). unbind() nulls those fields and detaches
 * the listener, and it may succeed only once.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCard_1_Direction_Fragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, cleared by unbind. The null value marks the binding as already cleared.
   */
  private MapCard_1_Direction_Fragment target;

  /**
   * Keeps the direction layout so unbind can detach its listener.
   */
  private View view7f0800e6;

  public MapCard_1_Direction_Fragment_ViewBinding(final MapCard_1_Direction_Fragment target,
      View source) {
    this.target = target;

    View view;
    target.textRouteTitle1 = Utils.findRequiredViewAsType(source, R.id.text_route_info1, "field 'textRouteTitle1'", TextView.class);
    target.textRouteTitle2 = Utils.findRequiredViewAsType(source, R.id.text_route_info2, "field 'textRouteTitle2'", TextView.class);
    target.textRouteTitleDesc = Utils.findRequiredViewAsType(source, R.id.text_route_content, "field 'textRouteTitleDesc'", TextView.class);
    target.loadingProgressTurnByTurn = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingProgressTurnByTurn'", ProgressBar.class);
    target.mainCardLayout = Utils.findRequiredViewAsType(source, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    // This view is looked up only for the click handler, so no fragment field receives it. A
    // missing id throws IllegalStateException naming the method.
    view = Utils.findRequiredView(source, R.id.layout_route_direction, "method 'openTurnByTurnNav'");
    view7f0800e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTurnByTurnNav();
      }
    });
  }

  @Override
  public void unbind() {
    MapCard_1_Direction_Fragment target = this.target;
    // The field is cleared first, so a repeated unbind throws instead of touching fields that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRouteTitle1 = null;
    target.textRouteTitle2 = null;
    target.textRouteTitleDesc = null;
    target.loadingProgressTurnByTurn = null;
    target.mainCardLayout = null;

    // Removing the listener drops the fragment reference held by the anonymous class.
    view7f0800e6.setOnClickListener(null);
    view7f0800e6 = null;
  }
}
