/*
 * Binds the views of MapCard_2_Direction_Fragment and sends clicks on the direction layout to
 * openTurnByTurnNav(). unbind() nulls the five view fields and removes the listener, and a second
 * call throws.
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

public class MapCard_2_Direction_Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null marks the binding as cleared.
   */
  private MapCard_2_Direction_Fragment target;

  /**
   * Holds the direction layout so its listener can be removed during unbind.
   */
  private View view7f0800e6;

  public MapCard_2_Direction_Fragment_ViewBinding(final MapCard_2_Direction_Fragment target,
      View source) {
    this.target = target;

    View view;
    target.textInfo1 = Utils.findRequiredViewAsType(source, R.id.text_route_info1, "field 'textInfo1'", TextView.class);
    target.textInfo2 = Utils.findRequiredViewAsType(source, R.id.text_route_info2, "field 'textInfo2'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_route_content, "field 'textContent'", TextView.class);
    target.loadingProgressTurnByTurn = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingProgressTurnByTurn'", ProgressBar.class);
    target.mainCardLayout = Utils.findRequiredViewAsType(source, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    // This view is needed only for the click handler and is not stored on the fragment. A missing
    // id throws IllegalStateException.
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
    MapCard_2_Direction_Fragment target = this.target;
    // The field is cleared before the fragment's fields are released, so a repeated call fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInfo1 = null;
    target.textInfo2 = null;
    target.textContent = null;
    target.loadingProgressTurnByTurn = null;
    target.mainCardLayout = null;

    // Detaching the listener releases the fragment that the anonymous class captured.
    view7f0800e6.setOnClickListener(null);
    view7f0800e6 = null;
  }
}
