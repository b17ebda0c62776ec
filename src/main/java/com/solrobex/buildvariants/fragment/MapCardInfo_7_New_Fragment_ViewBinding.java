/*
 * Wires a MapCardInfo_7_New_Fragment to its inflated layout: the constructor looks up thirteen
 * views by id, stores them in the fragment's fields, and attaches click handlers that call
 * openTurnByTurnNav and openPageTurnByTurn. unbind reverses all of that and may run only once per
 * instance; afterwards every bound field on the fragment is null.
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

public class MapCardInfo_7_New_Fragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private MapCardInfo_7_New_Fragment target;

  /**
   * The card_location view is kept here so unbind can remove its click listener after the
   * fragment's own field has been cleared.
   */
  private View view2131362059;

  private View view2131362728;

  public MapCardInfo_7_New_Fragment_ViewBinding(final MapCardInfo_7_New_Fragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field from the description string, when the id is missing
    // from source or the view is not of the given class. A layout lacking any of these ids
    // therefore cannot be bound at all.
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
    // card_location backs both a field and a click method, so it is looked up once as a plain
    // View, cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.card_location, "field 'mainCardLayout' and method 'openTurnByTurnNav'");
    target.mainCardLayout = Utils.castView(view, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    view2131362059 = view;
    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one, so a double tap runs openTurnByTurnNav once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTurnByTurnNav();
      }
    });
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    // This button has no field on the fragment, only a click method, so view2131362728 is the only
    // reference kept for cleanup.
    view = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    view2131362728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  public void unbind() {
    MapCardInfo_7_New_Fragment target = this.target;
    // A second call fails here rather than dereferencing cleared state, so owners must make sure
    // unbind runs once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    view2131362059.setOnClickListener(null);
    view2131362059 = null;
    view2131362728.setOnClickListener(null);
    view2131362728 = null;
  }
}
