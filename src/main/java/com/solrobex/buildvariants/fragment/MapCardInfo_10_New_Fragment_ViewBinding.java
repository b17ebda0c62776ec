/*
 * Binds thirteen views of MapCardInfo_10_New_Fragment by id and makes layout_button_movecard call
 * openPageTurnByTurn through a debounced click listener. Unbind nulls every one of those fields
 * and removes the listener. Each lookup is required, so construction throws if the layout lacks
 * any of these ids or holds a view of another class under one. Unbind can run only once, and a
 * second call throws IllegalStateException.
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

public class MapCardInfo_10_New_Fragment_ViewBinding implements Unbinder {
  private MapCardInfo_10_New_Fragment target;

  private View layoutButtonMovecardClickView;

  public MapCardInfo_10_New_Fragment_ViewBinding(final MapCardInfo_10_New_Fragment target,
      View source) {
    this.target = target;

    View view;
    target.iconStateRoute = Utils.findRequiredViewAsType(source, R.id.icon_state_route, "field 'iconStateRoute'", ImageView.class);
    // The route-state text id is bound to the field titleZero, which the fragment hands to
    // cardFragment under the key "titleZero".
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
    // card_location is typed as CardView here. MapCardBridge_Fragment's binding looks up the same
    // id as a plain View, so each fragment's own layout decides the class.
    target.mainCardLayout = Utils.findRequiredViewAsType(source, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    // Bound only for its click, with no fragment field. This binding keeps the view so it can
    // detach the listener later.
    view = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    layoutButtonMovecardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  public void unbind() {
    MapCardInfo_10_New_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails at the check above instead of nulling the fields
    // twice.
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

    layoutButtonMovecardClickView.setOnClickListener(null);
    layoutButtonMovecardClickView = null;
  }
}
