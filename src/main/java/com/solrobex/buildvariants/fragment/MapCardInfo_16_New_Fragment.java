/*
 * Shows a route card for a map screen: it binds its views through ButterKnife, puts eleven of them
 * into a map keyed by name and hands that map to a cr_fragment helper. Destination data, card
 * margins and restore data come in through the MapCardAdapter.CommMapCardAdapter_Fragment2 methods
 * and go straight to that helper. A tap on the move button asks the helper to move the card,
 * passing the current listener. The view bindings are released in onMDestroyView.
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

public class MapCardInfo_16_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {
    private static String TAG = "- MapCardInfo_16 - ";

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
    @BindView(R.id.layout_child1_card)
    LinearLayout layoutChildCard;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingProgressTurnByTurn;
    @BindView(R.id.icon_state_route)
    ImageView iconStateRoute;
    @BindView(R.id.card_location)
    CardView mainCardLayout;

    /**
     * Callback given to cardHelper when the card is moved; it is null until setListener runs, and
     * setDestination calls setListener each time, so a move before any destination passes null.
     */
    private CommMapCardInfo_16_New_Fragment listener;
    /**
     * Set in onMAttach and cleared in onMDetach; onCreateMView hands it to the helper, so attach
     * has to run before view creation.
     */
    private FragmentActivity activity;
    private Map viewMap;
    private Unbinder unbinder;
    /**
     * Receives every data and movement call this fragment gets; a new one is built each time the
     * view is created, using the activity known at that time.
     */
    private cr_fragment cardHelper;

    public void setListener(CommMapCardInfo_16_New_Fragment listener) {
        this.listener = listener;
    }

    public static MapCardInfo_16_New_Fragment newInstance() {
        return new MapCardInfo_16_New_Fragment();
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Binding must come first, because the map below reads the bound fields, which are null
        // before this call.
        unbinder = ButterKnife.bind(this, view);

        cardHelper = new cr_fragment(activity);

        // Each view is stored under its field name, and the helper reaches views only through this
        // map, so a renamed key changes what it finds; iconStateRoute and
        // loadingProgressTurnByTurn are left out.
        viewMap = new HashMap();
        viewMap.put("titleZero", titleZero);
        viewMap.put("title1", title1);
        viewMap.put("title2", title2);
        viewMap.put("title3", title3);
        viewMap.put("title4", title4);
        viewMap.put("title5", title5);
        viewMap.put("title6", title6);
        viewMap.put("titleBottom1", titleBottom1);
        viewMap.put("mainCardLayout", mainCardLayout);
        viewMap.put("layoutBottom1", layoutBottom1);
        viewMap.put("layoutChildCard", layoutChildCard);

        // The helper gets the views before hideSomeView or any forwarded call reaches it.
        cardHelper.setView(viewMap);

        // Fixed setup for this card: the alert icon is shown, the bottom row is made visible, and
        // the views the helper handles in hideSomeView are set to GONE.
        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        layoutBottom1.setVisibility(View.VISIBLE);
        hideSomeView(View.GONE);
    }

    @Override
    public void onMAttach(Context context) {
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onMDetach() {
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * A tap on the move button only moves the card; nothing here opens another page.
     */
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn() {
        moveCardToBottom();
    }

    @Override
    public void setDestination(Map locationMap) {
        // Each destination update sets the live MainMenuFragment2 (newInstance returns the one
        // the menu made) as the listener before the map is passed on.
        setListener(MainMenuFragment2.newInstance());
        cardHelper.setDestination(locationMap);
    }

    @Override
    public void setDataDefCardToBottom(int calcDefTopCardMgn, int calcMoveCardBottom, int posTopImgCenter, FrameLayout.LayoutParams paramsViewPg,
                                       View viewPg, FrameLayout.LayoutParams params, ImageView imgCenter, MapCardInfo_Fragment.CommMapCardInfo_Fragment
                                               listenerMapCardInfo) {
        // Margins, the pager view with its layout params and the centre image go through
        // unchanged; this fragment keeps none of them.
        cardHelper.setDataDefCardToBottom(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter, paramsViewPg,
                viewPg, params, imgCenter, listenerMapCardInfo);
    }

    @Override
    public void setBackNormalData(Map data) {
        cardHelper.setBackNormalData(data);
    }

    /**
     * Passes listener as it is at tap time, which is null until setDestination has run.
     */
    private void moveCardToBottom() {
        cardHelper.moveCardToBottom(listener);
    }

    private void hideSomeView(int state) {
        cardHelper.hideSomeView(state);
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onMDestroy() {
    }

    @Override
    public void onMStop() {
    }

    @Override
    public void onMDestroyView() {
        // The null check and reset stop a second destroy-view pass from calling unbind again,
        // which would throw because the bindings are already cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Type of the stored listener; this fragment only stores it and passes it on, and calls
     * neither method itself.
     */
    public interface CommMapCardInfo_16_New_Fragment {
        void openPageTurnByTurn();

        void showTurnByTurn(Map data, View view);
    }
}
