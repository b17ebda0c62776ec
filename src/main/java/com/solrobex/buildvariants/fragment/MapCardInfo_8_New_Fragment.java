/*
 * Shows a route-state card with an alert icon and a visible bottom row, binding its views through
 * ButterKnife and handing layout work to a cr_fragment object. onMAttach stores the host activity,
 * and onCreateMView passes it to crFragment together with a map from names to views. The remaining
 * adapter callbacks forward data and layout parameters to crFragment. setDestination also installs
 * a listener from MainMenuFragment2, and a tap on the move button hands that listener to
 * crFragment.moveCardToBottom. crFragment exists only after onCreateMView, so each forwarding
 * method needs the view to have been created first.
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

import timber.log.Timber;

public class MapCardInfo_8_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {

    /**
     * Prefix added to every Timber log line from this class.
     */
    private static String TAG = "- MapCardInfo_8 - ";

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
     * Created in onCreateMView; every forwarding method dereferences it, so calling one before the
     * view exists throws a NullPointerException.
     */
    private cr_fragment crFragment;
    /**
     * Set in onMAttach and cleared in onMDetach; it stays null when the attach context is not an
     * Activity.
     */
    private FragmentActivity activity;
    /**
     * Handed to crFragment on a move-button tap; it stays null until setListener or setDestination
     * runs.
     */
    private CommMapCardInfo_8_New_Fragment listener;
    /**
     * Untyped map whose keys are the field names as strings and whose values are the bound views;
     * filled in onCreateMView.
     */
    private Map viewMap;
    /**
     * Returned by ButterKnife.bind and nulled after unbinding, so unbind, which throws on a repeat
     * call, runs at most once.
     */
    private Unbinder unbinder;

    public void setListener(CommMapCardInfo_8_New_Fragment listener) {
        this.listener = listener;
    }

    /**
     * String values copied into the map by setDataTurnByTurn; each is null until assigned.
     */
    private String latitude;
    private String longitude;
    private String  province;
    private String city;
    private boolean haveShowTurnByTurn;
    /**
     * Callbacks for the host side: open the turn-by-turn page, and show it from a data map
     * alongside a loading view.
     */
    public interface CommMapCardInfo_8_New_Fragment {
        void openPageTurnByTurn();
        void showTurnByTurn(Map turnByTurnMap, View progressLoading);
    }
    /**
     * Bound to a card_location tap by the view binding; it only writes a debug log.
     */
    @OnClick(R.id.card_location)
    public void openTurnByTurnNav()
    {
        Timber.d(TAG + "fragment_8");
    }

    /**
     * Bound to a layout_button_movecard tap.
     */
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn()
    {
        moveCardToBottom();
    }

    /**
     * Builds a new untyped map under the keys latitude, longitude, city and province. A field that
     * was never set still adds its key, with a null value.
     */
    private Map setDataTurnByTurn() {
        Map turnByTurnMap = new HashMap();
        turnByTurnMap.put("latitude", latitude);
        turnByTurnMap.put("longitude", longitude);
        turnByTurnMap.put("city", city);
        turnByTurnMap.put("province", province);
        return turnByTurnMap;
    }
    public static MapCardInfo_8_New_Fragment newInstance() {
        Timber.d(TAG + "fragment_8 init...");
        return  new MapCardInfo_8_New_Fragment();
    }


    /**
     * Layout id for this fragment; the view given to onCreateMView must contain every bound id, or
     * ButterKnife.bind throws.
     */
    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Binding must come first because the map below reads the bound fields, which are null
        // until then.
        unbinder = ButterKnife.bind(this, view);
        // activity comes from onMAttach, so attach must already have run; a non-Activity context
        // leaves it null here.
        crFragment = new cr_fragment(activity);
        viewMap = new HashMap<>();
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
        // The map reaches crFragment only after all eleven entries are in place; iconStateRoute
        // and loadingProgressTurnByTurn are not among them.
        crFragment.setView(viewMap);
        Timber.d(TAG + "fragment_8 onCreateMView...");
        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        // The bottom row is made visible directly, then hideSomeView(View.GONE) leaves it to
        // crFragment to hide the views it chooses.
        layoutBottom1.setVisibility(View.VISIBLE);
        hideSomeView(View.GONE);
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {
        Timber.d(TAG + "fragment_8 onViewMCreated...");
    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMAttach(Context context) {
        // Only an Activity context is stored, and it is cast to FragmentActivity.
        if (context instanceof Activity){
            this.activity = (FragmentActivity) context;
        }

    }

    @Override
    public void onMDetach() {
        // Dropping the reference means this fragment no longer holds the activity after detaching.
        if (this.activity != null){
            this.activity = null;
        }

    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void setDestination(Map dataMap) {
        // Logs the incoming map, then replaces listener with the result of
        // MainMenuFragment2.newInstance on every call before forwarding the map.
        Timber.d(TAG + "DATA_LOC_ARGS - "+ dataMap);
        setListener(MainMenuFragment2.newInstance());
        crFragment.setDestination(dataMap);

    }

    @Override
    public void setDataDefCardToBottom(int paddingBottomDefList, int paddingTopBottomList, int paddingStartEndBottomList, FrameLayout.LayoutParams layListener, View markerViewBottom, FrameLayout.LayoutParams params, ImageView mImageView, MapCardInfo_Fragment.CommMapCardInfo_Fragment commMapCardInfoFragment) {
        // Passes all eight arguments to crFragment unchanged.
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
        // state is a View visibility constant; onCreateMView passes View.GONE.
        crFragment.hideSomeView(state);

    }

    /*
    *
      move card location to bottom
    * */
    private void moveCardToBottom() {
        // Passes the current listener, which is null if neither setListener nor setDestination has
        // run.
        crFragment.moveCardToBottom(listener);

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMDestroyView() {
        // The null check and reset turn a repeat call into a no-op, because unbind itself throws
        // IllegalStateException when it runs twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onMStop() {

    }
}
