/*
 * Connects a MapCardInfo_9_New_Fragment to its layout by looking up thirteen views and writing
 * them into the fragment's fields. layout_button_movecard gets a click handler that calls
 * openPageTurnByTurn; no other view gets one. unbind clears the fields and that handler, and may
 * run only once.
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

public class MapCardInfo_9_New_Fragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; unbind sets it to null, and a later unbind sees the null and throws.
   */
  private MapCardInfo_9_New_Fragment target;

  /**
   * Reference to layout_button_movecard, the only view here with a listener, kept so unbind can
   * remove it.
   */
  private View view2131362728;

  public MapCardInfo_9_New_Fragment_ViewBinding(final MapCardInfo_9_New_Fragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field from the description string, when the id is absent from
    // source or the view has another class.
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
    // card_location has no click method on this fragment, so it is bound with a typed lookup like
    // the other fields, and no reference is kept for unbind.
    target.mainCardLayout = Utils.findRequiredViewAsType(source, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    // This button backs a method only, so a plain View lookup is enough and no cast is needed.
    view = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    view2131362728 = view;
    // Debouncing drops a tap that arrives before the main thread has handled the previous one, so
    // a double tap moves the card once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  public void unbind() {
    MapCardInfo_9_New_Fragment target = this.target;
    // The bindings are single-use: a second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call is rejected by the check above.
    this.target = null;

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

    // Detaching the listener stops the button from holding the anonymous listener, which
    // references the fragment.
    view2131362728.setOnClickListener(null);
    view2131362728 = null;
  }
}
