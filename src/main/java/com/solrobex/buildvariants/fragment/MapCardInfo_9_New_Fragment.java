/*
 * Shows the same route-state card as the other map card fragments, but with no handler on the card
 * tap and no logging. onMAttach stores the host activity. onCreateMView binds views with
 * ButterKnife, builds a map from names to views, and gives it with the activity to a cr_fragment,
 * which the later adapter callbacks forward their data and layout parameters to. setDestination
 * installs a MainMenuFragment2 listener, and a move-button tap passes it on to
 * crFragment.moveCardToBottom. Each forwarding call needs onCreateMView to have run, since
 * crFragment is created there.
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

public class MapCardInfo_9_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {

    private static String TAG = "- MapCardInfo_9 - ";

    @BindView(R.id.icon_state_route)
    ImageView iconStateRoute;
    @BindView(R.id.text_state_route)
    TextView titleZero;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingProgressTurnByTurn;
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
    @BindView(R.id.card_location)
    CardView mainCardLayout;
    @BindView(R.id.layout_child1_card)
    LinearLayout layoutChildCard;

    /**
     * Created in onCreateMView; setDestination, setDataDefCardToBottom, setBackNormalData and the
     * move button all dereference it.
     */
    private cr_fragment crFragment;
    /**
     * Host activity from onMAttach; it is still null if the attach context was not an Activity,
     * and crFragment is built from it.
     */
    private FragmentActivity activity;
    /**
     * Listener given to crFragment on a move-button tap; it stays null until setListener or
     * setDestination is called.
     */
    private CommMapCardInfo_9_New_Fragment listener;
    /**
     * Map from field name strings to bound views, handed to crFragment once in onCreateMView.
     */
    private Map viewMap;
    /**
     * Kept from ButterKnife.bind so onMDestroyView can unbind once and then null it.
     */
    private Unbinder unbinder;

    public void setListener(CommMapCardInfo_9_New_Fragment listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host side implements to open the turn-by-turn page and to show it from a data
     * map with a loading view.
     */
    public interface CommMapCardInfo_9_New_Fragment {
        void openPageTurnByTurn();
        void showTurnByTurn(Map turnByTurnMap, View progressLoading);
    }


    /**
     * The only click wired for this fragment; card_location taps are not handled.
     */
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn()
    {
        moveCardToBottom();
    }

    /**
     * Takes no arguments; all data arrives later through setDestination and the other forwarding
     * methods.
     */
    public static MapCardInfo_9_New_Fragment newInstance() {
        return  new MapCardInfo_9_New_Fragment();
    }

    @Override
    public int baseContentView() {
        // Layout id for this fragment, shared with fragment 8; the view given to onCreateMView
        // must contain every bound id.
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // The fields read into the map below are null until this bind returns.
        unbinder = ButterKnife.bind(this, view);
        viewMap = new HashMap();
        // Relies on onMAttach having set activity before the view is created.
        crFragment = new cr_fragment(activity);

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
        // Eleven entries are passed; iconStateRoute and loadingProgressTurnByTurn are kept out of
        // the map.
        crFragment.setView(viewMap);

        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        // The bottom row is shown first, then crFragment is asked to apply View.GONE to the views
        // it hides.
        layoutBottom1.setVisibility(View.VISIBLE);
        hideSomeView(View.GONE);
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMAttach(Context context) {
        // An Activity context is stored after a cast to FragmentActivity; any other context leaves
        // activity unchanged.
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }

    }

    @Override
    public void onMDetach() {
        // Releases the host reference on detach.
        if (this.activity != null) {
            this.activity = null;
        }

    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void setDestination(Map dataMap) {
        // Every call replaces listener with the result of MainMenuFragment2.newInstance, then
        // forwards the map unchanged.
        setListener(MainMenuFragment2.newInstance());
        crFragment.setDestination(dataMap);
    }

    @Override
    public void setDataDefCardToBottom(int paddingBottomDefList, int paddingTopBottomList, int paddingStartEndBottomList, FrameLayout.LayoutParams layListener, View markerViewBottom, FrameLayout.LayoutParams params, ImageView mImageView, MapCardInfo_Fragment.CommMapCardInfo_Fragment commMapCardInfoFragment) {
        // Passes all eight arguments straight through to crFragment.
        crFragment.setDataDefCardToBottom(paddingBottomDefList, paddingTopBottomList, paddingStartEndBottomList, layListener, markerViewBottom, params, mImageView, commMapCardInfoFragment);

    }

    @Override
    public void setBackNormalData(Map dataMap) {
        // Forwarded unchanged to crFragment.
        crFragment.setBackNormalData(dataMap);

    }

    /*
    *
      hidden some views
    * */
    private void hideSomeView(int state) {
        // state is a View visibility constant; the only caller here passes View.GONE.
        crFragment.hideSomeView(state);

    }

    /*
    *
      move card location to bottom
    * */
    private void moveCardToBottom() {
        // Forwards whatever listener was last set, which may be null.
        crFragment.moveCardToBottom(listener);

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMDestroyView() {
        // Resetting to null makes a repeat destroy-view call skip unbind, which would otherwise
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onMStop() {

    }
}
