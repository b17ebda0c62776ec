/*
 * Shows one map info card in the shared card layout, binds its views with ButterKnife and passes
 * them to a cr_fragment helper that does the card work. onMAttach stores the host activity.
 * onCreateMView binds the views, builds the helper from that activity, registers the views under
 * string keys and sets the starting visibility. onMDestroyView unbinds. The adapter-interface
 * calls are forwarded unchanged to the helper, and a tap on the move-card button asks the helper
 * to move the card using the listener that setDestination most recently installed. All of these
 * calls need onCreateMView to have run first, because the helper is created there.
 */
package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.MapCardAdapter;

import java.util.HashMap;
import java.util.Map;

public class MapCardInfo_14_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {

    private static String TAG = "- MapCardInfo_14 - ";

    private Unbinder unbinder;
    /**
     * Set only by onMAttach and cleared by onMDetach. onCreateMView passes its current value to
     * the helper.
     */
    private FragmentActivity activity;
    /**
     * Table of views handed to the helper under fixed string keys. iconStateRoute and
     * loadingProgressTurnByTurn are left out, so the helper sees only the other eleven bound
     * views.
     */
    private Map mview;

    @BindView(R.id.icon_state_route)
    ImageView iconStateRoute;
    @BindView(R.id.text_state_route)
    TextView titleZero;
    @BindView(R.id.text_toll_title1)
    TextView title1;
    @BindView(R.id.text_toll_title2)
    TextView title2;
    @BindView(R.id.text_toll_title3)
    TextView title3;
    @BindView(R.id.text_toll_title4)
    TextView title4;
    @BindView(R.id.text_toll_title5)
    TextView title5;
    @BindView(R.id.text_toll_title6)
    TextView title6;
    @BindView(R.id.text_toll_bottom_title1)
    TextView titleBottom1;
    @BindView(R.id.layout_toll_bottom_title1)
    LinearLayout layoutBottom1;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingProgressTurnByTurn;
    @BindView(R.id.card_location)
    CardView mainCardLayout;
    @BindView(R.id.layout_child1_card)
    LinearLayout layoutChildCard;

    /**
     * A new helper is created each time onCreateMView runs, and the field is null before that, so
     * every forwarding method below depends on the view already existing.
     */
    private cr_fragment cardHelper;

    /**
     * Passed to the helper when the move-card button is tapped. It is null until setListener runs,
     * and setDestination calls setListener on every call.
     */
    private CommMapCardInfo_14_New_Fragment listener;
    public interface CommMapCardInfo_14_New_Fragment {
        void openPageTurnByTurn();
        void showTurnByTurn(Map map, View layout);
    }

    public void setListener(CommMapCardInfo_14_New_Fragment listener) {
        this.listener = listener;
    }

    /**
     * Called through the generated binding's click listener on the move-card button, not from
     * anywhere else in this class.
     */
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn() {
        moveCardToBottom();
    }

    public MapCardInfo_14_New_Fragment() {
    }

    /**
     * Takes no arguments and builds no Bundle, so each card gets its data later through the
     * forwarding methods.
     */
    public static MapCardInfo_14_New_Fragment newInstance() {
        return new MapCardInfo_14_New_Fragment();
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState, View v) {
        // Binding must happen first because the annotated fields are null until this call, and the
        // map built below would otherwise store nulls. The returned Unbinder is kept for
        // onMDestroyView.
        unbinder = ButterKnife.bind(this, v);
        // The helper receives whatever onMAttach stored, which is null if the attach context was
        // not an Activity.
        cardHelper = new cr_fragment(activity);

        mview = new HashMap();
        mview.put("titleZero", titleZero);
        mview.put("title1", title1);
        mview.put("title2", title2);
        mview.put("title3", title3);
        mview.put("title4", title4);
        mview.put("title5", title5);
        mview.put("title6", title6);
        mview.put("titleBottom1", titleBottom1);
        mview.put("mainCardLayout", mainCardLayout);
        mview.put("layoutBottom1", layoutBottom1);
        mview.put("layoutChildCard", layoutChildCard);

        // The helper receives the finished map, so views must be put in before this call to be
        // visible to it.
        cardHelper.setView(mview);

        // set icon
        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        // show layout bottom 1
        layoutBottom1.setVisibility(View.VISIBLE);
        // hide view
        hideSomeView(View.GONE);

    }

    @Override
    public void onMAttach(Context context) {
        // Only an Activity context is kept. Any other context leaves activity unchanged.
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {

    }

    @Override
    public void onMDestroyView() {
        // The null check and reset make a repeated call harmless, since the binding's unbind
        // throws if it is called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMDetach() {
        // Dropping the reference on detach keeps the fragment from holding the activity after it
        // leaves the host.
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onMStop() {

    }

    @Override
    public void setDestination(Map data) {
        // Each call sets the live MainMenuFragment2 (newInstance returns the one the menu made)
        // as listener for moveCardToBottom.
        setListener(MainMenuFragment2.newInstance());
        // The listener is replaced before the destination is forwarded, so any tap after this call
        // uses the new listener.
        cardHelper.setDestination(data);
    }

    @Override
    public void setDataDefCardToBottom(int titlezero, int text1, int text2, FrameLayout.LayoutParams
            custom, View animation, FrameLayout.LayoutParams customanima,
                                       ImageView iconstate, MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        // All eight arguments pass through unchanged, including the caller's own listener, which
        // is separate from the listener field that moveCardToBottom uses.
        cardHelper.setDataDefCardToBottom(titlezero, text1, text2, custom, animation, customanima,
                iconstate, listener);
    }

    @Override
    public void setBackNormalData(Map mapcard) {
        cardHelper.setBackNormalData(mapcard);
    }

    private void moveCardToBottom() {
        // Passes the current listener. Before any setDestination or setListener call this is null,
        // and the helper receives null.
        cardHelper.moveCardToBottom(listener);
    }

    private void hideSomeView(int action) {
        // The visibility constant is passed as given. onCreateMView calls this with View.GONE
        // after making layoutBottom1 visible.
        cardHelper.hideSomeView(action);
    }

}
