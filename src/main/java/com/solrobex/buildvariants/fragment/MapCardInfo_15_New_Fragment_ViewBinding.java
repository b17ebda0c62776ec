/*
 * Connects the views of a MapCardInfo_15_New_Fragment layout to that fragment's fields and links
 * its move-card button to openPageTurnByTurn. ButterKnife.bind creates this object and returns it
 * as the fragment's Unbinder. The single unbind call clears the views and the listener, and the
 * null target afterwards makes any later call throw.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCardInfo_15_New_Fragment_ViewBinding implements Unbinder {
  private MapCardInfo_15_New_Fragment target;

  /**
   * Holds the button only so unbind can remove its listener. The other views are cleared through
   * the target.
   */
  private View viewSource;

  /**
   * The lookups below all search source, so this must be the root of the inflated card layout.
   */
  public MapCardInfo_15_New_Fragment_ViewBinding(final MapCardInfo_15_New_Fragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes findRequiredViewAsType throw with the quoted
    // field name in the message, so binding cannot partly succeed.
    target.iconStateRoute = Utils.findRequiredViewAsType(source, R.id.icon_state_route, "field 'iconStateRoute'", ImageView.class);
    target.titleZero = Utils.findRequiredViewAsType(source, R.id.text_state_route, "field 'titleZero'", TextView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.text_toll_title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.text_toll_title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.text_toll_title3, "field 'title3'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.text_toll_title4, "field 'title4'", TextView.class);
    target.title5 = Utils.findRequiredViewAsType(source, R.id.text_toll_title5, "field 'title5'", TextView.class);
    target.title6 = Utils.findRequiredViewAsType(source, R.id.text_toll_title6, "field 'title6'", TextView.class);
    target.titleBottom1 = Utils.findRequiredViewAsType(source, R.id.text_toll_bottom_title1, "field 'titleBottom1'", TextView.class);
    target.layoutBottom1 = Utils.findRequiredViewAsType(source, R.id.layout_toll_bottom_title1, "field 'layoutBottom1'", LinearLayout.class);
    target.loadingProgressTurnByTurn = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingProgressTurnByTurn'", ProgressBar.class);
    target.mainCardLayout = Utils.findRequiredViewAsType(source, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    // The button is fetched untyped because only its click listener is needed.
    view = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    viewSource = view;
    // The debouncing listener merges a burst of taps into one call, so the helper's card move runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fragment's views are still
    // reachable below.
    MapCardInfo_15_New_Fragment target = this.target;
    // Throws on the second call, which is why the fragment sets its unbinder to null after
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the fragment from holding views from the destroyed layout, and any
    // later access to them throws a NullPointerException.
    target.iconStateRoute = null;
    target.titleZero = null;
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.title4 = null;
    target.title5 = null;
    target.title6 = null;
    target.titleBottom1 = null;
    target.layoutBottom1 = null;
    target.loadingProgressTurnByTurn = null;
    target.mainCardLayout = null;
    target.layoutChildCard = null;

    // Detaching the listener releases the anonymous class's reference back to the fragment.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
