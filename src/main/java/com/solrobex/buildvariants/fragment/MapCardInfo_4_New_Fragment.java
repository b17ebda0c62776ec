/*
 * Shows toll-tunnel pricing on a map card and delegates its drag and slide animation to a
 * SmoothMove helper. setDataDefCardToBottom gives it the pager view, its layout params and the
 * margins; setDestination fills the bound TextViews from a Map of location and price data, and
 * setBackNormalData resets margins and the position flag. Bound views and smoothMove exist only
 * from onCreateMView until onMDestroyView, so these adapter calls belong in that window. The
 * activity stored in onMAttach goes to SmoothMove and is cleared in onMDetach.
 */
package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

public class MapCardInfo_4_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2{
    /**
     * Log prefix: runtime class name from getClass() plus a card label.
     */
    private final String TAG = this.getClass().getName() + "- MapCardInfo_4 - ";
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
    //-----------------------^end element UI------------------------------//
    @BindView(R.id.card_location)
    CardView mainCardLayout;
    //-----------------------^end card element UI-------------------------------//
    private boolean haveShowTurnByTurn;
    /**
     * Host callback about the normal top position; stays null until setDataDefCardToBottom
     * receives a non-null listener.
     */
    private MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo;
    /**
     * Own-callback receiver, replaced with a new MainMenuFragment2 instance on each non-null
     * setDestination.
     */
    private CommMapCardInfo_4_New_Fragment listener;
    /**
     * Activity from onMAttach, handed to SmoothMove in onCreateMView and setUpVelocity; null after
     * onMDetach.
     */
    private FragmentActivity f;
    /**
     * Pager view and params whose bottomMargin drives moveCardToBottom; both null until
     * setDataDefCardToBottom.
     */
    private View viewPg;
    private FrameLayout.LayoutParams paramsViewPg;
    private SmoothMove smoothMove;
    /**
     * Moved-position bottom margin, set from marginExcur and updated by setBackNormalData.
     */
    private int calcMoveCardBottom = 0;
    /**
     * Default-position bottom margin; margins at or above it make moveCardToBottom take its first
     * branch.
     */
    private int calcDefTopCardMgn = 0;
    /**
     * Saved so setBackNormalData can pass the earlier value back to SmoothMove.
     */
    private int posTopImgCenter = 0;
    private final int duration = 400;
    /**
     * Binding from ButterKnife.bind, released and nulled in onMDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Location last taken from a non-null setDestination map; setDataTurnByTurn copies it into a
     * new map.
     */
    private String latitude ;
    private String longitude ;
    private String city ;
    private String province;

    public MapCardInfo_4_New_Fragment (){
    }

    /**
     * Two callbacks for the listener: showTurnByTurn with a Map and a View, and
     * openPageTurnByTurn.
     */
    public interface CommMapCardInfo_4_New_Fragment {
        void showTurnByTurn(Map mapData, View view);
        void openPageTurnByTurn();
    }

    public void setListener(CommMapCardInfo_4_New_Fragment mapCardInfo_4_fragment) {
        this.listener = mapCardInfo_4_fragment;
    }

    @OnClick(R.id.card_location)
    public void openTurnByTurnNav(){}

    /**
     * Returns a new HashMap of the four stored location values, each null before setDestination
     * has stored one.
     */
    private Map setDataTurnByTurn(){
        Map mapData = new HashMap<String, Object>();
        mapData.put("latitude", latitude);
        mapData.put("longitude", longitude);
        mapData.put("city", city);
        mapData.put("province", province);
        return mapData;
    }

    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn(){}

    /**
     * Creates a card with no arguments; data comes later through the adapter callbacks.
     */
    public static MapCardInfo_4_New_Fragment newInstance(){
        return new MapCardInfo_4_New_Fragment();
    }

    @Override
    public int baseContentView() {
        // Layout id for BaseFragment; the bound view must contain every id the ViewBinding class
        // requires, or binding throws.
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
       // Binds the @BindView fields; setDestination and setDataDefCardToBottom depend on this
       // having run.
       unbinder = ButterKnife.bind(this,view);

       // Gets the activity stored by onMAttach, or null if none was stored.
       smoothMove = new SmoothMove(f);

    }

    @Override
    public void onMAttach(Context context) {
      // A context that is not an Activity leaves f unchanged.
      if (context instanceof Activity){
          this.f = (FragmentActivity) context;
      }
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMStop() {
    }

    @Override
    public void onMDestroyView() {
        // Guarding on null keeps a repeated call from reaching unbind, which throws when bindings
        // are already cleared.
        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onMDetach() {
        if (this.f != null){
            this.f = null;
        }
    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Saves the pager view, params and margins, reports the normal top position to a non-null
     * listener, then wires SmoothMove; it touches smoothMove and layoutChildCard, so it must
     * follow onCreateMView.
     */
    @Override
    public void setDataDefCardToBottom(int calcDefTopCardPositionMargin, int marginExcur, int posTopImgCenter,FrameLayout.LayoutParams paramsViewPg,View viewPg,FrameLayout.LayoutParams layoutParamsImgPur, ImageView icShadowImg, MapCardInfo_Fragment.CommMapCardInfo_Fragment listener) {
        this.paramsViewPg = paramsViewPg;
        this.viewPg = viewPg;

        this.calcDefTopCardMgn = calcDefTopCardPositionMargin;
        this.calcMoveCardBottom = marginExcur;
        this.posTopImgCenter = posTopImgCenter;
        if (listener != null){
            this.listenerMapCardInfo = listener;
            this.listenerMapCardInfo.setNormalTop(true);
        }

        // Order: views to move, margins, setUpVelocity with the activity, then the touch listener
        // on layoutChildCard.
        smoothMove.setViewToShow(this.viewPg,this.paramsViewPg,icShadowImg,layoutParamsImgPur);
        smoothMove.setDataMargin(calcDefTopCardPositionMargin,marginExcur,posTopImgCenter);
        smoothMove.setUpVelocity(f);
        smoothMove.setTouchListener(layoutChildCard);
    }

    @Override
    public void setDestination(Map response) {
        Timber.d(TAG + "DATA_LOC_ARGS - " + response);

        // Null input shows placeholders without touching visibility or stored location.
        if (response == null) {
            titleZero.setText("");
            title1.setText("-");
            title2.setText("-");
            title3.setText("-");
            title4.setText("$0.00");
            title5.setText("-");
            title6.setText("$0.00");
            return;
        }

        // "show" is unboxed directly, so it must be a Boolean; false keeps whatever visibility the
        // card already has.
        boolean  isShow = (boolean) response.get("show");
        if (isShow){
            mainCardLayout.setVisibility(View.VISIBLE);
        }

        // These casts accept null but throw ClassCastException for non-String values.
        latitude = (String) response.get("latitude");
        longitude = (String) response.get("longitude");
        city = (String) response.get("city");
        province = (String) response.get("province");

        String locationName = (String) response.get("roadName");
        // toString accepts any number type; null entries become empty strings.
        String currentPrice = response.get("currentPrice") == null ? "" : response.get("currentPrice").toString();
        String nextPrice = response.get("nextPrice") == null ? "" : response.get("nextPrice").toString();
        String nextPriceIn = response.get("nextPriceIn") == null ? "" : response.get("nextPriceIn").toString();

        // Default typeface, normal style, for the two next-price texts.
        title5.setTypeface(null, Typeface.NORMAL);
        title6.setTypeface(null, Typeface.NORMAL);
        titleZero.setText(locationName);
        title1.setText("Toll Tunnel");
        title2.setText("Price varies by time of day");
        title3.setText("Current price");
        title4.setText("$"+currentPrice);
        title5.setText("Price in "+ nextPriceIn);
        title6.setText("$"+nextPrice);
        setListener(MainMenuFragment2.newInstance());


    }

    @Override
    public void setBackNormalData(Map dataCard) {
        calcDefTopCardMgn = (int) dataCard.get("calcDefTopCardMgn");
        calcMoveCardBottom= (int) dataCard.get("calcMoveCardBottom");
        boolean normalPosition = (boolean) dataCard.get("normalPosition");

        smoothMove.setNormalPos(normalPosition);
        smoothMove.setDataMargin(calcDefTopCardMgn,calcMoveCardBottom,posTopImgCenter);
    }

    private void moveCardToBottom(){
        // Direction comes from the current bottomMargin. Example: defaults 200 and moved 50; a
        // margin of 250 is at least 200, so the first call runs and reports false; a margin of 50
        // runs the second and reports true. paramsViewPg must be set by setDataDefCardToBottom
        // first.
        int current = paramsViewPg.bottomMargin;
        Timber.d(TAG +"get_viewpager_top A - " + current + " | " + calcMoveCardBottom + " ; " + calcDefTopCardMgn);
        if (current >= calcDefTopCardMgn){
            Timber.d(TAG +"get_viewpager_top B - " + paramsViewPg.bottomMargin);
            smoothMove.smoothMove1(0,duration,calcDefTopCardMgn,calcMoveCardBottom,viewPg,paramsViewPg);
            if (listener != null){
                listenerMapCardInfo.setNormalTop(false);
            }
        } else {
            Timber.d(TAG +"get_viewpager_top C - " + paramsViewPg.bottomMargin);
            // Same animation call with the margins in reverse order.
            smoothMove.smoothMove1(0,duration,calcMoveCardBottom,calcDefTopCardMgn,viewPg,paramsViewPg);
            if (listener != null){
                listenerMapCardInfo.setNormalTop(true);
            }
        }
    }
}
