/*
 * Binds the views of the map info card to the fields of MapCardInfo_Fragment and wires one click
 * target back to the fragment. The constructor looks up each view by resource id inside the
 * inflated source view, stores it on the fragment, and attaches a debounced click listener to the
 * move-card button that calls target.moveCard(). unbind() reverses this. It clears the stored
 * target, nulls every view field it filled, and detaches the listener. The constructor must run
 * once before unbind, and unbind can succeed only once per binding.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.OvalLayoutLinear;

public class MapCardInfo_Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding fills. It is set to null by unbind, and that null is
   * how a second unbind call is detected.
   */
  private MapCardInfo_Fragment target;

  /**
   * Keeps the move-card button so unbind can remove the click listener that was attached to it.
   */
  private View view7f0801ad;

  /**
   * Every lookup is required. If an id is missing from source, or its view is of another class
   * than the one named, ButterKnife's Utils throws IllegalStateException and uses the quoted field
   * text in the message. The layout and the fragment's fields must therefore stay in step.
   */
  public MapCardInfo_Fragment_ViewBinding(final MapCardInfo_Fragment target, View source) {
    this.target = target;

    View view;
    // The four mark badges (alert, tollroad, accident, parking) are OvalLayoutLinear views, each
    // paired with a TextView further down.
    target.layoutMarkAlert = Utils.findRequiredViewAsType(source, R.id.layout_mark_alert, "field 'layoutMarkAlert'", OvalLayoutLinear.class);
    target.layoutMarkTollroad = Utils.findRequiredViewAsType(source, R.id.layout_mark_tollroad, "field 'layoutMarkTollroad'", OvalLayoutLinear.class);
    target.layoutMarkAccident = Utils.findRequiredViewAsType(source, R.id.layout_mark_accident, "field 'layoutMarkAccident'", OvalLayoutLinear.class);
    target.textMarkAlert = Utils.findRequiredViewAsType(source, R.id.text_mark_alert, "field 'textMarkAlert'", TextView.class);
    target.layoutMarkParking = Utils.findRequiredViewAsType(source, R.id.layout_mark_parking, "field 'layoutMarkParking'", OvalLayoutLinear.class);
    // This field is bound from the parkingViewFragment id as a plain LinearLayout, separate from
    // the parking badge.
    target.parkingView = Utils.findRequiredViewAsType(source, R.id.parkingViewFragment, "field 'parkingView'", LinearLayout.class);
    target.textMarkParking = Utils.findRequiredViewAsType(source, R.id.text_mark_parking, "field 'textMarkParking'", TextView.class);
    target.textMarkTollroad = Utils.findRequiredViewAsType(source, R.id.text_mark_tollroad, "field 'textMarkTollroad'", TextView.class);
    target.textMarkAccident = Utils.findRequiredViewAsType(source, R.id.text_mark_accident, "field 'textMarkAccident'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingProgressBar'", ProgressBar.class);
    target.layoutParentTollInfo = Utils.findRequiredViewAsType(source, R.id.layout_parent_toll_info, "field 'layoutParentTollInfo'", RelativeLayout.class);
    target.layoutParentCardInfo = Utils.findRequiredViewAsType(source, R.id.layout_parent_card_info, "field 'layoutParentCardInfo'", RelativeLayout.class);
    target.layoutParentCardTollName = Utils.findRequiredViewAsType(source, R.id.layout_parent_card_tollname, "field 'layoutParentCardTollName'", RelativeLayout.class);
    target.iconStateRoute = Utils.findRequiredViewAsType(source, R.id.icon_state_route, "field 'iconStateRoute'", ImageView.class);
    // titleZero comes from the text_state_route id, not from a text_toll_title id. A rename on
    // either side breaks only this lookup.
    target.titleZero = Utils.findRequiredViewAsType(source, R.id.text_state_route, "field 'titleZero'", TextView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.text_toll_title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.text_toll_title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.text_toll_title3, "field 'title3'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.text_toll_title4, "field 'title4'", TextView.class);
    target.title5 = Utils.findRequiredViewAsType(source, R.id.text_toll_title5, "field 'title5'", TextView.class);
    target.title6 = Utils.findRequiredViewAsType(source, R.id.text_toll_title6, "field 'title6'", TextView.class);
    target.titleBottom1 = Utils.findRequiredViewAsType(source, R.id.text_toll_bottom_title1, "field 'titleBottom1'", TextView.class);
    target.layoutBottom1 = Utils.findRequiredViewAsType(source, R.id.layout_toll_bottom_title1, "field 'layoutBottom1'", LinearLayout.class);
    target.cardLocation = Utils.findRequiredViewAsType(source, R.id.card_location, "field 'cardLocation'", CardView.class);
    // The toll_ fields repeat the plain title set, using ids that carry a toll_ prefix. This gives
    // two parallel groups of title views.
    target.toll_titleZero = Utils.findRequiredViewAsType(source, R.id.toll_text_state_route, "field 'toll_titleZero'", TextView.class);
    target.toll_title1 = Utils.findRequiredViewAsType(source, R.id.toll_text_toll_title1, "field 'toll_title1'", TextView.class);
    target.toll_title2 = Utils.findRequiredViewAsType(source, R.id.toll_text_toll_title2, "field 'toll_title2'", TextView.class);
    target.toll_title3 = Utils.findRequiredViewAsType(source, R.id.toll_text_toll_title3, "field 'toll_title3'", TextView.class);
    target.toll_title4 = Utils.findRequiredViewAsType(source, R.id.toll_text_toll_title4, "field 'toll_title4'", TextView.class);
    target.toll_title5 = Utils.findRequiredViewAsType(source, R.id.toll_text_toll_title5, "field 'toll_title5'", TextView.class);
    target.toll_title6 = Utils.findRequiredViewAsType(source, R.id.toll_text_toll_title6, "field 'toll_title6'", TextView.class);
    target.toll_titleBottom1 = Utils.findRequiredViewAsType(source, R.id.toll_text_toll_bottom_title1, "field 'toll_titleBottom1'", TextView.class);
    target.toll_layoutBottom1 = Utils.findRequiredViewAsType(source, R.id.toll_layout_toll_bottom_title1, "field 'toll_layoutBottom1'", LinearLayout.class);
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    // This one view backs both a field and the click handler. It is fetched once as a plain View
    // and then cast, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.layout_button_movecard, "field 'layoutMovecard' and method 'moveCard'");
    target.layoutMovecard = Utils.castView(view, R.id.layout_button_movecard, "field 'layoutMovecard'", LinearLayout.class);
    // Stored so that unbind can detach the listener later.
    view7f0801ad = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not trigger
    // moveCard twice. The anonymous listener captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveCard();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before the views are released. A
    // second call then sees null and throws.
    MapCardInfo_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no view references after its view is
    // gone.
    target.layoutMarkAlert = null;
    target.layoutMarkTollroad = null;
    target.layoutMarkAccident = null;
    target.textMarkAlert = null;
    target.layoutMarkParking = null;
    target.parkingView = null;
    target.textMarkParking = null;
    target.textMarkTollroad = null;
    target.textMarkAccident = null;
    target.loadingProgressBar = null;
    target.layoutParentTollInfo = null;
    target.layoutParentCardInfo = null;
    target.layoutParentCardTollName = null;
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
    target.cardLocation = null;
    target.toll_titleZero = null;
    target.toll_title1 = null;
    target.toll_title2 = null;
    target.toll_title3 = null;
    target.toll_title4 = null;
    target.toll_title5 = null;
    target.toll_title6 = null;
    target.toll_titleBottom1 = null;
    target.toll_layoutBottom1 = null;
    target.layoutChildCard = null;
    target.layoutMovecard = null;

    // Removing the listener drops the captured fragment reference held by the button.
    view7f0801ad.setOnClickListener(null);
    view7f0801ad = null;
  }
}
