/*
 * Connects MapCardInfo_2_New_Fragment to its inflated layout. Each required view is looked up by
 * id, checked for its type and written into the fragment's fields. The card and the move button
 * get debouncing click listeners that call openTurnByTurnNav and openPageTurnByTurn. unbind clears
 * the fields and removes both listeners.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCardInfo_2_New_Fragment_ViewBinding implements Unbinder {
  private MapCardInfo_2_New_Fragment target;

  /**
   * Both click targets are kept so unbind can remove their listeners.
   */
  private View view7f0a010b;

  private View view7f0a03a8;

  public MapCardInfo_2_New_Fragment_ViewBinding(final MapCardInfo_2_New_Fragment target,
      View source) {
    this.target = target;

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
    // card_location is both a bound field and a click target, so it is looked up once without a
    // type, then cast for the field, and the same view receives the listener.
    View view = Utils.findRequiredView(source, R.id.card_location, "field 'mainCardLayout' and method 'openTurnByTurnNav'");
    target.mainCardLayout = Utils.castView(view, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    view7f0a010b = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTurnByTurnNav();
      }
    });
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    view7f0a03a8 = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    view7f0a03a8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  public void unbind() {
    MapCardInfo_2_New_Fragment target = this.target;
    // Unbinding twice throws; the fragment prevents it by clearing its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no views from a destroyed layout.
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

    // Both listeners are removed so neither view keeps a reference to the fragment through its
    // anonymous listener.
    view7f0a010b.setOnClickListener(null);
    view7f0a010b = null;
    view7f0a03a8.setOnClickListener(null);
    view7f0a03a8 = null;
  }
}
