/*
 * Shows toll-lane pricing for a destination on a card and hands layout values to a SmoothMove
 * helper that moves the card. ButterKnife binds the annotated views in onCreateMView and releases
 * them in onMDestroyView, so the methods that set views work only between those two calls.
 * setDestination fills the card's texts from a map and remembers the location values.
 * setDataDefCardToBottom and setBackNormalData then pass margins and views to SmoothMove, which
 * must already exist by that point. The activity saved on attach is given to SmoothMove and
 * cleared on detach.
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
import com.solrobex.buildvariants.utils.SmoothMove;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MapCardInfo_5_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {

    private Unbinder unbinder;
    /**
     * Prefix for Timber log lines, combining the runtime class name with a fixed label.
     */
    private final String TAG = this.getClass().getName() + "- MapCardInfo_5 - ";
    private FragmentActivity activity;
    @BindView(R.id.card_location)
    CardView mainCardLayout;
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
    @BindView(R.id.layout_child1_card)
    LinearLayout layoutChildCard;
    /**
     * Location values kept from the last setDestination call with a map, later copied out by
     * setDataTurnByTurn.
     */
    private String latitude;
    private String longitude;
    private String city;
    private String province;
    private boolean haveShowTurnByTurn;
    private CommMapCardInfo_5_New_Fragment listener;
    private SmoothMove smoothMove;
    /**
     * Layout state received from setDataDefCardToBottom. The two margins can later be replaced by
     * setBackNormalData, while posTopImgCenter changes only through the former.
     */
    private FrameLayout.LayoutParams paramsViewPg;
    private View viewPg;
    private int calcMoveCardBottom = 0;
    private int calcDefTopCardMgn = 0;
    private MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo;
    /**
     * Length passed to every smoothMove1 animation started in this class.
     */
    private final int duration = 400;
    private int posTopImgCenter = 0;

    public MapCardInfo_5_New_Fragment() {
    }

    public static MapCardInfo_5_New_Fragment newInstance() {
        return new MapCardInfo_5_New_Fragment();
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card2_new;
    }

    public void setListener(CommMapCardInfo_5_New_Fragment listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Binding must happen before any setter touches the annotated fields; the Unbinder is kept
        // so onMDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // Uses the activity saved by onMAttach, so attach must have run first or the helper
        // receives a null activity.
        smoothMove = new SmoothMove(activity);
    }

    @Override
    public void onMAttach(Context context) {
        // Any Activity context is cast to FragmentActivity, so an Activity that is not a
        // FragmentActivity throws ClassCastException here. A non-Activity context leaves the field
        // unchanged.
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onMStop() {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMDestroyView() {
        // The null check and the reset make repeated destroy calls harmless, since the binding's
        // unbind throws when it is called a second time.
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
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void setDestination(Map map) {
        Timber.d(TAG + "DATA_LOC_ARGS - " + map);

        // A null map fills the card with dashes and zero prices and returns early. The card's
        // visibility and the remembered location are left as they were.
        if (map == null) {
            layoutBottom1.setVisibility(View.VISIBLE);
            titleZero.setText("");
            title1.setText("-");
            title2.setText("-");
            title3.setText("-");
            title4.setText("$0.00");
            title5.setText("-");
            title6.setText("$0.00");
            return;
        }

        boolean show = (boolean) map.get("show");
        // The card is only ever made visible here; show=false does not hide a card that is already
        // showing.
        if (show) {
            mainCardLayout.setVisibility(View.VISIBLE);
        }
        latitude = (String) map.get("latitude");
        longitude = (String) map.get("longitude");
        city = (String) map.get("city");
        province = (String) map.get("province");
        String roadName = (String) map.get("roadName");
        // Missing price values become empty strings, so the trims and samePrice calls below never
        // receive null.
        String northboundLower = "";
        if (map.get("northboundLower") != null) {
            northboundLower = map.get("northboundLower").toString();
        }
        String northboundUpper = "";
        if (map.get("northboundUpper") != null) {
            northboundUpper = map.get("northboundUpper").toString();
        }
        String southboundLower = "";
        if (map.get("southboundLower") != null) {
            southboundLower = map.get("southboundLower").toString();
        }
        String southboundUpper = "";
        if (map.get("southboundUpper") != null) {
            southboundUpper = map.get("southboundUpper").toString();
        }
        String lastUpdated = "";
        if (map.get("lastUpdated") != null) {
            lastUpdated = map.get("lastUpdated").toString();
        }
        String hovMin = "";
        if (map.get("hovMin") != null) {
            hovMin = map.get("hovMin").toString();
        }

        layoutBottom1.setVisibility(View.VISIBLE);
        titleZero.setText(roadName);
        title1.setText("Hot Lanes");
        title2.setText("Price varies based on traffic\nFree with 2+ people");
        title3.setText("Northbound");
        // Show a single price when lower and upper match, otherwise a range
        northboundLower = northboundLower.trim();
        northboundUpper = northboundUpper.trim();
        // Prices are compared as numbers after trimming, so "2.5" and "2.50" count as equal and
        // only the upper raw value is shown, as "$2.50". With "2.5" and "3" the text is "$2.5 -
        // $3". The printed text always uses the untrimmed map values.
        if (samePrice(northboundLower, northboundUpper)) {
            title4.setText("$" + map.get("northboundUpper"));
        } else {
            title4.setText("$" + map.get("northboundLower") + " - $" + map.get("northboundUpper"));
        }
        title5.setText("Southbound");
        southboundLower = southboundLower.trim();
        southboundUpper = southboundUpper.trim();
        // Same rule for the southbound pair, filling title6.
        if (samePrice(southboundLower, southboundUpper)) {
            title6.setText("$" + map.get("southboundUpper"));
        } else {
            title6.setText("$" + map.get("southboundLower") + " - $" + map.get("southboundUpper"));
        }


        // Each destination update sets the live MainMenuFragment2 (newInstance returns the one the menu made).
        setListener(MainMenuFragment2.newInstance());
    }

    @Override
    public void setDataDefCardToBottom(int calcDefTopCardMgn, int calcMoveCardBottom, int posTopImgCenter,
                                       FrameLayout.LayoutParams paramsViewPg, View viewPg,
                                       FrameLayout.LayoutParams params, ImageView imgToShow,
                                       MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo) {
        // Requires onCreateMView to have created smoothMove. The helper receives the views and
        // margins first, then velocity setup, and last the touch listener on layoutChildCard.
        this.paramsViewPg = paramsViewPg;
        this.viewPg = viewPg;
        this.calcDefTopCardMgn = calcDefTopCardMgn;
        this.calcMoveCardBottom = calcMoveCardBottom;
        this.posTopImgCenter = posTopImgCenter;

        // A null listener keeps any earlier one. Otherwise the listener is stored and told that
        // the card starts at its normal top position.
        if (listenerMapCardInfo != null) {
            this.listenerMapCardInfo = listenerMapCardInfo;
            listenerMapCardInfo.setNormalTop(true);
        }

        smoothMove.setViewToShow(this.viewPg, this.paramsViewPg, imgToShow, params);

        smoothMove.setDataMargin(this.calcDefTopCardMgn, this.calcMoveCardBottom, posTopImgCenter);

        smoothMove.setUpVelocity(activity);
        smoothMove.setTouchListener(layoutChildCard);
    }

    /**
     * The map must hold Integer values under "calcDefTopCardMgn" and "calcMoveCardBottom" and a
     * Boolean under "normalPosition", or the unboxing casts throw. posTopImgCenter is reused from
     * the last setDataDefCardToBottom call.
     */
    @Override
    public void setBackNormalData(Map map) {
        calcDefTopCardMgn = (int) map.get("calcDefTopCardMgn");
        calcMoveCardBottom = (int) map.get("calcMoveCardBottom");
        boolean backNormal = (boolean) map.get("normalPosition");
        smoothMove.setNormalPos(backNormal);
        smoothMove.setDataMargin(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter);
    }

    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn() {
    }

    /**
     * Toggles the card between two margins and needs setDataDefCardToBottom to have supplied
     * paramsViewPg and viewPg. If the current bottom margin is at or beyond the default, it
     * animates from the default to calcMoveCardBottom; otherwise it animates back to the default.
     * For example, with a default of 300 and a move value of 100, a margin of 300 animates from
     * 300 to 100, and a margin of 100 animates from 100 to 300.
     */
    private void moveCardToBottom() {

        int currentCard = paramsViewPg.bottomMargin;
        Timber.d(TAG + "get_viewpager_top A - " + currentCard + " | " + calcMoveCardBottom + " ; " + calcDefTopCardMgn);
        if (currentCard >= calcDefTopCardMgn) {
            Timber.d(TAG + "get_viewpager_top B - " + paramsViewPg.bottomMargin);
            smoothMove.smoothMove1(0, duration, calcDefTopCardMgn, calcMoveCardBottom, viewPg, paramsViewPg);
            if (listener != null) {
                listenerMapCardInfo.setNormalTop(false);
            }
        } else {
            Timber.d(TAG + "get_viewpager_top C - " + paramsViewPg.bottomMargin);
            smoothMove.smoothMove1(0, duration, calcMoveCardBottom, calcDefTopCardMgn, viewPg, paramsViewPg);
            if (listener != null) {
                listenerMapCardInfo.setNormalTop(true);
            }
        }
    }


    /**
     * Falls back to exact string comparison when either value is not a number, so "Free" matches
     * only "Free".
     */
    private boolean samePrice(String lower, String upper) {
        try {
            return Double.parseDouble(lower) == Double.parseDouble(upper);
        } catch (NumberFormatException e) {
            return lower.equals(upper);
        }
    }

    @OnClick(R.id.card_location)
    public void openTurnByTurnNav() {
    }

    /**
     * Packs the remembered location values into a new map; each value stays null until
     * setDestination has stored one.
     */
    private Map setDataTurnByTurn() {
        Map mapOut = new HashMap();
        mapOut.put("latitude", latitude);
        mapOut.put("longitude", longitude);
        mapOut.put("city", city);
        mapOut.put("province", province);
        return mapOut;
    }

    /**
     * Callbacks that this fragment can reach through the listener field set by setListener.
     */
    public interface CommMapCardInfo_5_New_Fragment {
        void openPageTurnByTurn();

        void showTurnByTurn(Map map, View progress);
    }

}
