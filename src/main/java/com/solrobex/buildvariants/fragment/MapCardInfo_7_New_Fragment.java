/*
 * Shows a map card for a lane closure, using the same layout as the toll card. onCreateMView binds
 * the views, sets a highway alert icon and hides the four price rows. setDestination then fills
 * the road, a fixed title, the headline description and the last-updated line. It keeps the
 * coordinates, city and province for setDataTurnByTurn. Drag handling goes to a SmoothMove through
 * setDataDefCardToBottom and setBackNormalData, and both need onCreateMView to have run first.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class MapCardInfo_7_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {

    /**
     * Set through setListener. moveCardToBottom reports a new card position only when this
     * listener is non-null.
     */
    public interface CommMapCardInfo_7_New_Fragment {
        void openPageTurnByTurn();
        void showTurnByTurn(Map data, View loadingProgressBar);
    }

    /**
     * Prefix for every Timber log line here: the runtime class name followed by a card label.
     */
    private final String TAG = this.getClass().getName()+"- MapCardInfo_7 - ";

    /**
     * Host activity, kept from onMAttach and cleared in onMDetach. SmoothMove is built and
     * configured with it.
     */
    private FragmentActivity f;

    private CommMapCardInfo_7_New_Fragment listener;
    private boolean haveShowTurnByTurn;
    /**
     * Receives setNormalTop when the card is set up or moved. It is stored only when
     * setDataDefCardToBottom gets a non-null one.
     */
    private MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo;


    //--------------------------------------
    //  Variable to move card
    //--------------------------------------
    private int calcMoveCardBottom = 0;
    /**
     * Together with calcMoveCardBottom, this holds the card's default bottom margin.
     * moveCardToBottom compares the live margin against this value.
     */
    private int calcDefTopCardMgn = 0;
    private int posTopImgCenter = 0;
    private final int duration = 400;
    private FrameLayout.LayoutParams paramsViewPg;
    private View viewPg;
    private SmoothMove smoothMove;


    //Keep Data
    private String latitude;
    /**
     * Kept from the last non-null setDestination call for setDataTurnByTurn. Null until then.
     */
    private String longitude;
    private String city;
    private String province;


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
    /**
     * Bound only in this card, and given the highway alert drawable in onCreateMView.
     */
    @BindView(R.id.icon_state_route)
    ImageView iconStateRoute;
    @BindView(R.id.layout_toll_bottom_title1)
    LinearLayout layoutBottom1;
    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingProgressTurnByTurn;
    @BindView(R.id.card_location)
    CardView mainCardLayout;
    @BindView(R.id.layout_child1_card)
    LinearLayout layoutChildCard;
    /**
     * Returned by ButterKnife.bind and released once in onMDestroyView, which sets it to null.
     */
    private Unbinder unbinder;

    public MapCardInfo_7_New_Fragment() {
    }

    public void setListener(CommMapCardInfo_7_New_Fragment listener) {
        this.listener = listener;
    }

    //--------------------------------------------------------------------------------------------------------------------
    // View Interaction
    //--------------------------------------------------------------------------------------------------------------------
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn() {
        Timber.d(TAG+"fragment_7");
    }

    @OnClick(R.id.card_location)
    public void openTurnByTurnNav() {
    }


    /**
     * Packs the kept location strings into a raw HashMap under the same keys setDestination read
     * them from. Unset values stay null.
     */
    private Map setDataTurnByTurn() {
        Map data = new HashMap();
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        data.put("city", city);
        data.put("province", province);
        return data;
    }


    public static MapCardInfo_7_New_Fragment newInstance() {
        return new MapCardInfo_7_New_Fragment();
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Override Lifecycle Method
    //--------------------------------------------------------------------------------------------------------------------
    @Override
    public int baseContentView() {
        // Same layout as the toll card, so it still contains the price rows that hideSomeView
        // removes.
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState, View root) {
        unbinder = ButterKnife.bind(this, root);
        // The icon and the hidden rows are set once here, because setDestination never changes
        // them. GONE rows take up no space.
        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        hideSomeView(View.GONE);
        layoutBottom1.setVisibility(View.VISIBLE);
        // Uses f from onMAttach. If no activity was stored, the SmoothMove is built with null.
        smoothMove = new SmoothMove(f);
    }

    @Override
    public void onViewMCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onMStop() {
    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onMDestroyView() {
        // The null check makes a repeated call do nothing instead of unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMAttach(Context mContext) {
        // The host must be a FragmentActivity: any Activity passes the check, but the cast throws
        // for other kinds.
        if (mContext instanceof Activity) {
            this.f = (FragmentActivity) mContext;
        }
    }


    @Override
    public void onMDetach() {
        if (f != null){
            f = null;
        }
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void setDestination(Map data) {
        Timber.d(TAG+"DATA_LOC_ARGS - "+data);
        // With no data only the header, title, description and bottom text are blanked.
        // layoutBottom1 keeps the visibility set in onCreateMView.
        if (data == null){
            titleZero.setText("");
            title1.setText("-");
            title2.setText("-");

            titleBottom1.setText("");
            return;
        }
        // data must carry a Boolean under "show", or the unboxing throws. A false value leaves the
        // card's visibility unchanged.
        boolean isShow = (boolean) data.get("show");
        if (isShow){
            mainCardLayout.setVisibility(View.VISIBLE);
        }

        latitude = (String) data.get("latitude");
        longitude = (String) data.get("longitude");
        city = (String) data.get("city");
        province = (String) data.get("province");
        String road = (String) data.get("roadName");
        // headlineDescription must be a String. It goes straight into title2.
        String headlineDesc = (String) data.get("headlineDescription");

        // lastUpdated is turned into text with toString, so any type works. A missing value leaves
        // the bottom line empty.
        String lastUdpated = data.get("lastUpdated") == null ? "" : data.get("lastUpdated").toString();

        layoutBottom1.setVisibility(View.VISIBLE);


        // The road name is prefixed with "SR ". Example: a roadName of "520" shows "SR 520".
        titleZero.setText("SR "+road);
        title1.setText("Lane Closure");

        title2.setText(headlineDesc);

        titleBottom1.setText(lastUdpated);


        // Each call sets the live MainMenuFragment2 (newInstance returns the one the menu made).
        MapCardInfo_7_New_Fragment.this.setListener(MainMenuFragment2.newInstance());
    }

    @Override
    public void setDataDefCardToBottom(int calcDefTopCardMgn, int calcMoveCardBottom, int posTopImgCenter, FrameLayout.LayoutParams paramsViewPg, View viewPg, FrameLayout.LayoutParams paramsMarker, ImageView pointerDownImage2, MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo) {
        // Keeps a reference to the caller's layout params, so moveCardToBottom reads the live
        // bottomMargin.
        this.paramsViewPg = paramsViewPg;
        this.viewPg = viewPg;
        this.calcDefTopCardMgn = calcDefTopCardMgn;
        this.calcMoveCardBottom = calcMoveCardBottom;
        this.posTopImgCenter = posTopImgCenter;
        // Reports the normal top position right away. A null argument keeps the previously stored
        // listener.
        if (listenerMapCardInfo != null){
            this.listenerMapCardInfo = listenerMapCardInfo;
            listenerMapCardInfo.setNormalTop(true);
        }

        // smoothMove must already exist here, so this method has to follow onCreateMView. The last
        // step attaches the drag touch listener to the inner card layout.
        smoothMove.setViewToShow(this.viewPg, this.paramsViewPg, pointerDownImage2, paramsMarker);
        smoothMove.setDataMargin(this.calcDefTopCardMgn, this.calcMoveCardBottom, this.posTopImgCenter);
        smoothMove.setUpVelocity(f);
        smoothMove.setTouchListener(layoutChildCard);
    }

    @Override
    public void setBackNormalData(Map mapData) {
        // The keys calcDefTopCardMgn, calcMoveCardBottom and normalPosition must be present, or
        // the unboxing throws. posTopImgCenter keeps its earlier value.
        this.calcDefTopCardMgn = (Integer) mapData.get("calcDefTopCardMgn");
        this.calcMoveCardBottom = (Integer) mapData.get("calcMoveCardBottom");
        boolean isNormalPos = (boolean) mapData.get("normalPosition");
        smoothMove.setNormalPos(isNormalPos);
        smoothMove.setDataMargin(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter);
    }

    /**
     * state is a View visibility constant. It is applied to the four price rows together.
     */
    private void hideSomeView(int state){
        title3.setVisibility(state);
        title4.setVisibility(state);
        title5.setVisibility(state);
        title6.setVisibility(state);
    }

    private void moveCardToBottom(){
        // Needs paramsViewPg from setDataDefCardToBottom.
        int bottomPos = paramsViewPg.bottomMargin;
        Timber.d(TAG+"get_viewpager_top A - "+bottomPos+" | "+calcMoveCardBottom+" ; "+calcDefTopCardMgn);
        // Example: with calcDefTopCardMgn 300 and calcMoveCardBottom 80, a margin of 300 passes
        // 300 then 80, and a margin of 150 passes 80 then 300.
        if (bottomPos >= calcDefTopCardMgn){
            Timber.d(TAG+"get_viewpager_top B - "+paramsViewPg.bottomMargin);
            smoothMove.smoothMove1(0, duration, calcDefTopCardMgn, calcMoveCardBottom, viewPg, paramsViewPg);
            if (listener != null) listenerMapCardInfo.setNormalTop(false);
        }else {
            Timber.d(TAG+"get_viewpager_top C - "+paramsViewPg.bottomMargin);
            smoothMove.smoothMove1(0, duration, calcMoveCardBottom, calcDefTopCardMgn, viewPg, paramsViewPg);
            if (listener != null) listenerMapCardInfo.setNormalTop(true);
        }
    }


}
