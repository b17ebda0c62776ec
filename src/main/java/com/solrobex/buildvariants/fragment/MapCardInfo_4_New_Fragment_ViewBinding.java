/*
 * Connects a fragment to the views of its inflated layout. The constructor looks up each required
 * view by id and stores it in the matching fragment field. It also attaches debounced click
 * handlers that forward taps on the location card and the move-card button to fragment methods,
 * and keeps those two views so their listeners can later be detached. unbind nulls every field the
 * constructor filled and then refuses any further call.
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

public class MapCardInfo_4_New_Fragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; a null value here is what marks the bindings
     * as already released.
     */
    private MapCardInfo_4_New_Fragment target;
    private View cardLocationView;
    private View layoutButtonMovecard;

    public MapCardInfo_4_New_Fragment_ViewBinding(final MapCardInfo_4_New_Fragment fragment, View view) {
        this.target = fragment;
        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view has a different type, so the layout must contain every id listed below.
        fragment.titleZero = Utils.findRequiredViewAsType(view, R.id.text_state_route, "field 'titleZero'", TextView.class);
        fragment.title1 = Utils.findRequiredViewAsType(view, R.id.text_toll_title1, "field 'title1'", TextView.class);
        fragment.title2 = Utils.findRequiredViewAsType(view, R.id.text_toll_title2, "field 'title2'", TextView.class);
        fragment.title3 = Utils.findRequiredViewAsType(view, R.id.text_toll_title3, "field 'title3'", TextView.class);
        fragment.title4 = Utils.findRequiredViewAsType(view, R.id.text_toll_title4, "field 'title4'", TextView.class);
        fragment.title5 = Utils.findRequiredViewAsType(view, R.id.text_toll_title5, "field 'title5'", TextView.class);
        fragment.title6 = Utils.findRequiredViewAsType(view, R.id.text_toll_title6, "field 'title6'", TextView.class);
        fragment.titleBottom1 = Utils.findRequiredViewAsType(view, R.id.text_toll_bottom_title1, "field 'titleBottom1'", TextView.class);
        fragment.layoutBottom1 = Utils.findRequiredViewAsType(view, R.id.layout_toll_bottom_title1, "field 'layoutBottom1'", LinearLayout.class);
        fragment.loadingProgressTurnByTurn = Utils.findRequiredViewAsType(view, R.id.loading_line_progressbar, "field 'loadingProgressTurnByTurn'", ProgressBar.class);
        // The card serves as both a field and a click target, so it is found once untyped. It is
        // then cast for the field and also kept as a plain View for listener removal in unbind.
        View cardView = Utils.findRequiredView(view, R.id.card_location, "field 'mainCardLayout' and method 'openTurnByTurnNav'");
        fragment.mainCardLayout = Utils.castView(cardView, R.id.card_location, "field 'mainCardLayout'", CardView.class);
        this.cardLocationView = cardView;
        // The debouncing listener ignores clicks that follow before it resets, so a quick double
        // tap reaches openTurnByTurnNav only once.
        cardView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.openTurnByTurnNav();
            }
        });
        fragment.layoutChildCard = Utils.findRequiredViewAsType(view, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
        // This view is bound only for its click, so it gets no fragment field; it is stored here
        // solely so unbind can remove its listener.
        View view2 = Utils.findRequiredView(view, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
        this.layoutButtonMovecard = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                fragment.openPageTurnByTurn();
            }
        });
    }

    /**
     * The target is cleared before anything else, so a second call finds it null and throws
     * instead of touching views that were already released.
     */
    public void unbind() {
        MapCardInfo_4_New_Fragment fragment = this.target;
        if (fragment != null) {
            this.target = null;
            fragment.titleZero = null;
            fragment.title1 = null;
            fragment.title2 = null;
            fragment.title3 = null;
            fragment.title4 = null;
            fragment.title5 = null;
            fragment.title6 = null;
            fragment.titleBottom1 = null;
            fragment.layoutBottom1 = null;
            fragment.loadingProgressTurnByTurn = null;
            fragment.mainCardLayout = null;
            fragment.layoutChildCard = null;
            // Removing the listeners drops the anonymous handlers, which hold a reference to the
            // fragment, so the views no longer keep that fragment reachable.
            this.cardLocationView.setOnClickListener(null);
            this.cardLocationView = null;
            this.layoutButtonMovecard.setOnClickListener(null);
            this.layoutButtonMovecard = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
