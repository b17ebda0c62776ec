/*
 * Connects MapCardInfo_3_New_Fragment's fields and click handlers to views inside a given root;
 * ButterKnife.bind returns it, and the fragment keeps it as its Unbinder. The constructor looks up
 * each required id, assigns the typed view to the target's package-private field and installs
 * debounced click listeners that forward to openTurnByTurnNav and openPageTurnByTurn. unbind
 * reverses all of this and may run only once.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCardInfo_3_New_Fragment_ViewBinding implements Unbinder {
    private MapCardInfo_3_New_Fragment target;

    /**
     * Kept so unbind can remove the click listeners; the move-card button has no target field to
     * reach it through.
     */
    private View cardLocationView;
    private View moveCardButtonView;

    @UiThread
    public MapCardInfo_3_New_Fragment_ViewBinding(final MapCardInfo_3_New_Fragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent from source or the
        // view has another type.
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
        target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
        View view;
        // card_location is looked up once and serves both as the mainCardLayout field and as a
        // click source, so castView checks its type separately.
        view = Utils.findRequiredView(source, R.id.card_location, "field 'mainCardLayout' and method 'openTurnByTurnNav'");
        target.mainCardLayout = Utils.castView(view, R.id.card_location, "field 'mainCardLayout'", CardView.class);
        cardLocationView = view;
        // DebouncingOnClickListener collapses rapid repeat taps so the handler runs once per
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openTurnByTurnNav();
            }
        });
        // This id has a click handler but no field, so an untyped lookup is enough.
        view = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
        moveCardButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPageTurnByTurn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MapCardInfo_3_New_Fragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running the clean-up again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.layoutChildCard = null;
        target.mainCardLayout = null;

        // The anonymous listeners hold the final target parameter, so removing them drops those
        // references to the fragment.
        cardLocationView.setOnClickListener(null);
        cardLocationView = null;
        moveCardButtonView.setOnClickListener(null);
        moveCardButtonView = null;
    }
}
