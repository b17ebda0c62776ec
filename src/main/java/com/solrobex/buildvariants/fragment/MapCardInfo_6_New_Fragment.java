/*
 * Shows one map card for an express toll road inside the card pager. setDestination fills the text
 * views from a map of road and price data, and keeps the coordinates, city and province for
 * setDataTurnByTurn. setDataDefCardToBottom hands the pager view, its layout params and two margin
 * limits to a SmoothMove, which drags the card between two bottom margins. onMAttach stores the
 * host activity, onCreateMView binds the views and builds the SmoothMove with that activity, and
 * onMDestroyView releases the bindings. Both card-position methods use smoothMove, so they must be
 * called after onCreateMView.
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

public class MapCardInfo_6_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {

    /**
     * Set through setListener. moveCardToBottom reports a new card position only when this
     * listener is non-null.
     */
    public interface CommMapCardInfo_6_New_Fragment {
        void openPageTurnByTurn();
        void showTurnByTurn(Map data, View loadingProgressBar);
    }

    /**
     * Prefix for every Timber log line here: the runtime class name followed by a card label.
     */
    private final String TAG = this.getClass().getName()+"- MapCardInfo_6 - ";

    /**
     * Host activity, kept from onMAttach and cleared in onMDetach. SmoothMove is built and
     * configured with it.
     */
    private FragmentActivity f;

    private CommMapCardInfo_6_New_Fragment listener;


    private Unbinder unbinder;
    private boolean haveShowTurnByTurn;
    /**
     * Receives setNormalTop(true or false) when the card is set up or moved. It is stored only
     * when setDataDefCardToBottom gets a non-null one.
     */
    private MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo;


    //--------------------------------------
    //  Variable to move card
    //--------------------------------------
    private int calcMoveCardBottom = 0;
    /**
     * Together with calcMoveCardBottom, this holds the card's default bottom margin in the layout
     * params. moveCardToBottom picks its direction by comparing the current margin with this
     * value.
     */
    private int calcDefTopCardMgn = 0;
    private int posTopImgCenter = 0;
    /**
     * Length passed to every smoothMove1 call.
     */
    private final int duration = 400;
    private FrameLayout.LayoutParams paramsViewPg;
    private View viewPg;
    private SmoothMove smoothMove;



    //Keep Data
    private String latitude;
    /**
     * Kept from the last non-null setDestination call and copied into the map that
     * setDataTurnByTurn builds. Null until then.
     */
    private String longitude;
    private String city;
    private String province;


    /**
     * The views below are filled by ButterKnife.bind in onCreateMView and set back to null by
     * unbind in onMDestroyView, so they can only be used in between.
     */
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
     * Empty public constructor, which Android needs to re-create the fragment. newInstance only
     * wraps it.
     */
    public MapCardInfo_6_New_Fragment() {
    }

    public void setListener(CommMapCardInfo_6_New_Fragment listener) {
        this.listener = listener;
    }

    //--------------------------------------------------------------------------------------------------------------------
    // View Interaction
    //--------------------------------------------------------------------------------------------------------------------
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn() {
    }

    @OnClick(R.id.card_location)
    public void openTurnByTurnNav() {
    }


    /**
     * Packs the kept location strings into a raw HashMap under the same keys setDestination read
     * them from. A value that no earlier call set stays null.
     */
    private Map setDataTurnByTurn() {
        Map data = new HashMap();
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        data.put("city", city);
        data.put("province", province);
        return data;
    }


    public static MapCardInfo_6_New_Fragment newInstance() {
        return new MapCardInfo_6_New_Fragment();
    }

    //--------------------------------------------------------------------------------------------------------------------
    // Override Lifecycle Method
    //--------------------------------------------------------------------------------------------------------------------
    @Override
    public int baseContentView() {
        // Layout inflated for this card. It must contain every id bound above, because each
        // binding is required.
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState, View root) {
        // Binding must run before anything touches the view fields. The Unbinder is kept for
        // onMDestroyView.
        unbinder = ButterKnife.bind(this, root);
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
        // The null check makes a second call do nothing instead of unbinding twice, which the
        // binder rejects.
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
        // The host must be a FragmentActivity: the check lets any Activity through, and the cast
        // throws ClassCastException for other kinds.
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
        // With no data the card shows placeholders: dashes for the text rows and $0.00 for both
        // directions.
        if (data == null){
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
        // data must carry a Boolean under "show", or the unboxing throws. A false value leaves the
        // card's visibility as it was.
        boolean isShow = (boolean) data.get("show");
        if (isShow){
            mainCardLayout.setVisibility(View.VISIBLE);
        }

        // These String casts throw ClassCastException if a key holds another type. A missing key
        // just gives null.
        latitude = (String) data.get("latitude");
        longitude = (String) data.get("longitude");
        city = (String) data.get("city");
        province = (String) data.get("province");
        String road = (String) data.get("roadName");

        // Missing price fields become empty strings here. A direction with a missing bound shows
        // the range.
        String nBLow = data.get("northboundLower") == null ? "" : data.get("northboundLower").toString();
        String nBUp = data.get("northboundUpper") == null ? "" : data.get("northboundUpper").toString();
        String sBLow = data.get("southboundLower") == null ? "" : data.get("southboundLower").toString();
        String sBUp = data.get("southboundUpper") == null ? "" : data.get("southboundUpper").toString();
        String lastUdpated = data.get("lastUpdated") == null ? "" : data.get("lastUpdated").toString();
        String hovMIn = data.get("hovMin") == null ? "" : data.get("hovMin").toString();

        layoutBottom1.setVisibility(View.VISIBLE);


        titleZero.setText(road);
        title1.setText("Express toll lanes");

        title2.setText("Price varies based on traffic\n" +
                "Free with 3+ people");

        title3.setText("Northbound");
        // Values are parsed as given, so "2.50" parses as 2.5. The numbers only decide
        // between a single price and a range, and the label uses the original map values. Example:
        // 2.50 and 2.50 show "$2.50"; 1.00 and 4.75 show "$1.00 - $4.75".
        nBLow = nBLow.trim();
        nBUp = nBUp.trim();
        // A non-empty bound that is not a number makes parseDouble throw NumberFormatException.
        // Example: lower "3" and upper "3.0" both parse to 3.0, so a single price is shown, built
        // from the upper value as stored, giving "$3.0".
        if(!nBLow.isEmpty() && !nBUp.isEmpty() && Double.parseDouble(nBLow) == Double.parseDouble(nBUp)){
            title4.setText("$"+  data.get("northboundUpper"));
        }else{
            title4.setText("$"+  data.get("northboundLower") + " - $" +  data.get("northboundUpper"));
        }

        title5.setText("Southbound");
        sBLow = sBLow.trim();
        sBUp = sBUp.trim();
        // Same rule as northbound, applied to the southbound pair.
        if(!sBLow.isEmpty() && !sBUp.isEmpty() && Double.parseDouble(sBLow) == Double.parseDouble(sBUp)){
            title6.setText("$"+  data.get("southboundUpper"));
        }else{
            title6.setText("$"+  data.get("southboundLower") + " - $" +  data.get("southboundUpper"));
        }


        // Each call sets the live MainMenuFragment2 (newInstance returns the one the menu made).
        MapCardInfo_6_New_Fragment.this.setListener(MainMenuFragment2.newInstance());
    }

    @Override
    public void setDataDefCardToBottom(int calcDefTopCardMgn, int calcMoveCardBottom, int posTopImgCenter, FrameLayout.LayoutParams paramsViewPg, View viewPg, FrameLayout.LayoutParams paramsMarker, ImageView pointerDownImage2, MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo) {
        // Keeps a reference to the caller's layout params, so moveCardToBottom reads the live
        // bottomMargin rather than a snapshot.
        this.paramsViewPg = paramsViewPg;
        this.viewPg = viewPg;
        this.calcDefTopCardMgn = calcDefTopCardMgn;
        this.calcMoveCardBottom = calcMoveCardBottom;
        this.posTopImgCenter = posTopImgCenter;
        // Reports the card as being at its normal top position right away. A null argument keeps
        // the previously stored listener.
        if (listenerMapCardInfo != null){
            this.listenerMapCardInfo = listenerMapCardInfo;
            listenerMapCardInfo.setNormalTop(true);
        }

        // Configures SmoothMove with the views, then the margins, then the velocity setup with the
        // activity, then a touch listener on the inner card layout.
        smoothMove.setViewToShow(this.viewPg, this.paramsViewPg, pointerDownImage2, paramsMarker);
        smoothMove.setDataMargin(this.calcDefTopCardMgn, this.calcMoveCardBottom, this.posTopImgCenter);
        smoothMove.setUpVelocity(f);
        smoothMove.setTouchListener(layoutChildCard);
    }

    @Override
    public void setBackNormalData(Map mapData) {
        // The keys calcDefTopCardMgn, calcMoveCardBottom and normalPosition must be present, or
        // the unboxing throws. posTopImgCenter is reused from setDataDefCardToBottom.
        this.calcDefTopCardMgn = (Integer) mapData.get("calcDefTopCardMgn");
        this.calcMoveCardBottom = (Integer) mapData.get("calcMoveCardBottom");
        boolean isNormalPos = (boolean) mapData.get("normalPosition");
        smoothMove.setNormalPos(isNormalPos);
        smoothMove.setDataMargin(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter);
    }

    private void moveCardToBottom(){
        // Reads the margin from the params given in setDataDefCardToBottom, so that call must come
        // first.
        int bottomPos = paramsViewPg.bottomMargin;
        Timber.d(TAG+"get_viewpager_top A - "+bottomPos+" | "+calcMoveCardBottom+" ; "+calcDefTopCardMgn);
        // Example: with calcDefTopCardMgn 300 and calcMoveCardBottom 80, a margin of 300 takes
        // this branch and passes 300 then 80. A margin of 150 takes the else branch and passes 80
        // then 300.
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
