/*
 * Shows a toll-bridge card for a map screen. setDestination fills the road name and the eastbound
 * and westbound prices from a key-value map, or resets them to placeholders when the map is null,
 * and it stores the location fields. setDataDefCardToBottom stores the card margins, the pager
 * view and its layout params, then sets up a SmoothMove helper with a touch listener on
 * layoutChildCard. setBackNormalData later updates those margins and the resting position.
 * smoothMove exists only after onCreateMView, so the layout calls must come after it.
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

public class MapCardInfo_2_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {
    private final String TAG = this.getClass().getName() + "- MapCardInfo_2 - ";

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
    @BindView(R.id.card_location)
    CardView mainCardLayout;
    private CommMapCardInfo_2_New_Fragment listener;
    /**
     * Set only by setDataDefCardToBottom when it gets a non-null value; a null argument keeps the
     * earlier one.
     */
    private MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo;
    private FragmentActivity activity;
    private Unbinder unbinder;
    /**
     * Set only by setDataDefCardToBottom, together with viewPg, and passed to smoothMove there.
     */
    private FrameLayout.LayoutParams paramsViewPg;
    private View viewPg;
    /**
     * Margins handed to smoothMove; they are zero until setDataDefCardToBottom runs, and
     * setBackNormalData replaces the first two.
     */
    private int calcMoveCardBottom = 0;
    private int calcDefTopCardMgn = 0;
    private int posTopImgCenter = 0;
    /**
     * Copied from the last non-null destination map; a null map leaves them unchanged.
     */
    private String latitude;
    private String longitude;
    private String city;
    private String province;

    private boolean haveShowTurnByTurn;
    private SmoothMove smoothMove;
    private final int duration = 400;

    public void setListener(CommMapCardInfo_2_New_Fragment listener) {
        this.listener = listener;
    }

    private Map setDataTurnByTurn() {
        Map data = new HashMap();
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        data.put("city", city);
        data.put("province", province);
        return data;
    }

    public static MapCardInfo_2_New_Fragment newInstance() {
        return new MapCardInfo_2_New_Fragment();
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        unbinder = ButterKnife.bind(this, view);

        // Built with the activity from onMAttach, which must already be set; every later layout
        // call uses this instance.
        smoothMove = new SmoothMove(activity);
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

    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn() {
    }

    @OnClick(R.id.card_location)
    public void openTurnByTurnNav() {
    }

    @Override
    public void setDestination(Map locationMap) {
        Timber.d(TAG + "DATA_LOC_ARGS - " + locationMap);
        boolean showFrg;
        String queryToPlaceAddress;
        String queryFromPlaceAddress;

        // For a null map the titles fall back to dashes and zero prices; card visibility, the
        // stored location fields and the listener are left unchanged.
        if (locationMap == null) {
            titleZero.setText("");
            title1.setText("-");
            title2.setText("-");
            title3.setText("-");
            title4.setText("$0.00");
            title5.setText("-");
            title6.setText("$0.00");
            return;
        } else {
            // The map must hold a Boolean under "show", because unboxing a missing value throws;
            // false leaves the card's visibility as it was and does not hide it.
            showFrg = (boolean) locationMap.get("show");
            if (showFrg) {
                mainCardLayout.setVisibility(View.VISIBLE);
            }

            // These values must be Strings or absent, otherwise the casts throw
            // ClassCastException.
            latitude = (String) locationMap.get("latitude");
            longitude = (String) locationMap.get("longitude");
            city = (String) locationMap.get("city");
            province = (String) locationMap.get("province");

            queryToPlaceAddress = (String) locationMap.get("roadName");
            // Prices are shown as given after a dollar sign, with no formatting: an eastbound
            // value of 3.5 shows "$3.5", and a missing westbound value shows just "$", unlike the
            // "$0.00" used for a null map.
            queryFromPlaceAddress = locationMap.get("eastbound") == null ? "" : locationMap.get("eastbound").toString();
            String priceTollWestBound = locationMap.get("westbound") == null ? "" : locationMap.get("westbound").toString();

            titleZero.setText(queryToPlaceAddress);
            title1.setText("Toll Bridge");
            title2.setText("");
            title3.setText("Eastbound");
            title4.setText("$" + queryFromPlaceAddress);
            title5.setText("Westbound");
            title6.setText("$" + priceTollWestBound);

            // The listener is set only for a non-null map, after the titles are filled.
            setListener(MainMenuFragment2.newInstance());
        }
    }

    @Override
    public void setDataDefCardToBottom(int calcDefTopCardMgn, int calcMoveCardBottom, int posTopImgCenter, FrameLayout.LayoutParams paramsViewPg,
                                       View viewPg, FrameLayout.LayoutParams params, ImageView imgCenter, MapCardInfo_Fragment.CommMapCardInfo_Fragment
                                               listenerMapCardInfo) {
        this.paramsViewPg = paramsViewPg;
        this.viewPg = viewPg;
        this.calcDefTopCardMgn = calcDefTopCardMgn;
        this.calcMoveCardBottom = calcMoveCardBottom;
        this.posTopImgCenter = posTopImgCenter;
        // A new listener is told at once that the card is at its normal top position.
        if (listenerMapCardInfo != null) {
            this.listenerMapCardInfo = listenerMapCardInfo;
            this.listenerMapCardInfo.setNormalTop(true);
        }

        // Needs smoothMove from onCreateMView; it gets the margins that were just stored.
        smoothMove.setViewToShow(this.viewPg, this.paramsViewPg, imgCenter, params);
        smoothMove.setDataMargin(this.calcDefTopCardMgn, this.calcMoveCardBottom, this.posTopImgCenter);
        smoothMove.setUpVelocity(activity);
        smoothMove.setTouchListener(layoutChildCard);
    }

    @Override
    public void setBackNormalData(Map data) {
        // Needs Integer values under calcDefTopCardMgn and calcMoveCardBottom and a Boolean under
        // normalPosition, since a missing key throws on unboxing; posTopImgCenter keeps the value
        // from the last setDataDefCardToBottom call.
        calcDefTopCardMgn = (int) data.get("calcDefTopCardMgn");
        calcMoveCardBottom = (int) data.get("calcMoveCardBottom");
        boolean defNormalPosition = (boolean) data.get("normalPosition");
        smoothMove.setNormalPos(defNormalPosition);
        smoothMove.setDataMargin(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter);
    }

    private void moveCardToBottom() {
        int bottomMgn = paramsViewPg.bottomMargin;
        Timber.d(TAG + "get_viewpager_top A - " + bottomMgn + " | " + calcMoveCardBottom + " ; " + calcDefTopCardMgn);
        if (bottomMgn >= calcDefTopCardMgn) {
            Timber.d(TAG + "get_viewpager_top B - " + paramsViewPg.bottomMargin);
            smoothMove.smoothMove1(0, 400, calcDefTopCardMgn, calcMoveCardBottom, viewPg, paramsViewPg);
            if (listener != null) {
                listenerMapCardInfo.setNormalTop(false);
            }
        } else {
            Timber.d(TAG + "get_viewpager_top C - " + paramsViewPg.bottomMargin);
            smoothMove.smoothMove1(0, 400, calcMoveCardBottom, calcDefTopCardMgn, viewPg, paramsViewPg);
            if (listener != null) {
                listenerMapCardInfo.setNormalTop(true);
            }
        }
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
        // Resetting unbinder stops a repeated call from unbinding twice, which the binding class
        // rejects with an exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Type of the stored listener; this fragment stores it but calls neither method.
     */
    public interface CommMapCardInfo_2_New_Fragment {
        void openPageTurnByTurn();

        void showTurnByTurn(Map data, View view);
    }
}
