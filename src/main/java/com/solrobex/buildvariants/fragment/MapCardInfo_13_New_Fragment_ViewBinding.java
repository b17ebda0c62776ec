/*
 * Connects the MapCardInfo_13_New_Fragment layout to that fragment's view fields, and disconnects
 * it when the view goes away. onCreateMView creates this object through ButterKnife.bind. The
 * constructor fills each field from its id in the inflated view and routes move-card clicks to
 * openPageTurnByTurn. onMDestroyView calls unbind, which nulls the fields and removes the click
 * listener. Binding must come before unbinding, and each happens once.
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

public class MapCardInfo_13_New_Fragment_ViewBinding implements Unbinder {
  private MapCardInfo_13_New_Fragment target;

  private View movecardView;

  /**
   * The lookups are finished by the time bind returns. onCreateMView depends on this because it
   * uses iconStateRoute, layoutBottom1 and the titles immediately afterwards.
   */
  public MapCardInfo_13_New_Fragment_ViewBinding(MapCardInfo_13_New_Fragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes findRequiredViewAsType throw an error. The
    // quoted text identifies which field failed.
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
    // No fragment field receives this view. movecardView holds it so unbind can later remove its
    // click listener.
    View view = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    movecardView = view;
    // Taps that arrive before the debouncer resets are dropped, so a double tap moves the card
    // once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  public void unbind() {
    MapCardInfo_13_New_Fragment target = this.target;
    // A second unbind throws. onMDestroyView calls unbind only while its unbinder is non-null and
    // then clears it.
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

    // The listener still holds the fragment through the constructor's target parameter. Taking the
    // listener off the button is what releases that reference.
    movecardView.setOnClickListener(null);
    movecardView = null;
  }
}
