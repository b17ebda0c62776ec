/*
 * Shows a map information card that slides its inner panels in and out and fills them with either
 * a highway alert or toll pricing taken from a Map. A host first calls setDataDefCardToBottom to
 * hand over the pager view, its layout params, the margins and a listener. SmoothMove then handles
 * dragging, while moveCardToBottom animates the pager's bottom margin between the default and
 * lower positions. changeCardData hides the current panel by animating its top margin to minus the
 * stored panel height, waits the same 400 ms, then fills and slides in the chosen panel. Panel
 * heights come from one-shot global layout listeners registered in onViewMCreated, and the count
 * setters show badges while a progress bar tracks loading.
 */
package com.solrobex.buildvariants.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.solrobex.buildvariants.view.OvalLayoutLinear;

import java.util.Map;

import timber.log.Timber;

public class MapCardInfo_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment1 {

    private final String TAG = getClass().getName() + "- CARD_OVERVIEW - ";
    /**
     * Bottom margin the pager moves to when pushed down. It is set by setDataDefCardToBottom or
     * setBackNormalData and passed on to SmoothMove.
     */
    private int calcMoveCardBottom = 0;
    /**
     * Default bottom margin of the pager. moveCardToBottom compares the current margin against it
     * to decide which direction to animate.
     */
    private int calcDefTopCardMgn = 0;
    private Unbinder unbinder;
    /**
     * Only stored and forwarded to SmoothMove.setDataMargin. setBackNormalData reuses the value
     * saved by setDataDefCardToBottom.
     */
    private int posTopImgCenter = 0;

    private SmoothMove smoothMove;
    /**
     * Pager view and its params come from setDataDefCardToBottom. Animation case 0 and
     * moveCardToBottom dereference them, so that call must come first.
     */
    private View viewPg;
    private FrameLayout.LayoutParams paramsViewPg;
    /**
     * One LayoutParams instance is shared by the toll info, card info and toll name layouts. Every
     * animation case from 1 to 3 writes its topMargin and assigns it, so those layouts end up
     * holding the same object.
     */
    private LinearLayout.LayoutParams layoutParamsTollInfo;
    /**
     * Milliseconds. It is used both as the animation length and as the postDelayed delay in
     * changeCardData, so the slide-in starts when the slide-out ends.
     */
    private final int duration = 400;
    /**
     * Holds 13/14 of the toll info layout height, set after its first layout. It is 0 until then,
     * so hide and show animations run before layout move nothing.
     */
    private int heightParentTollInfo = 0;
    /**
     * Measured height of layoutChildCard, returned by getHeightCard. It is 0 until that view has
     * been laid out.
     */
    private int heightParentLayToll = 0;
    @BindView(R.id.layout_parent_card_info) RelativeLayout layoutParentCardInfo;
    @BindView(R.id.layout_parent_toll_info) RelativeLayout layoutParentTollInfo;
    @BindView(R.id.layout_parent_card_tollname) RelativeLayout layoutParentCardTollName;
    @BindView(R.id.parkingViewFragment) LinearLayout parkingView;
    @BindView(R.id.layout_child1_card) LinearLayout layoutChildCard;
    @BindView(R.id.layout_button_movecard) LinearLayout layoutMovecard;
    @BindView(R.id.loading_line_progressbar) ProgressBar loadingProgressBar;

    @BindView(R.id.toll_layout_toll_bottom_title1) LinearLayout toll_layoutBottom1;
    @BindView(R.id.toll_text_state_route) TextView toll_titleZero;
    @BindView(R.id.toll_text_toll_title1) TextView toll_title1;
    @BindView(R.id.toll_text_toll_title2) TextView toll_title2;
    @BindView(R.id.toll_text_toll_title3) TextView toll_title3;
    @BindView(R.id.toll_text_toll_title4) TextView toll_title4;
    @BindView(R.id.toll_text_toll_title5) TextView toll_title5;
    @BindView(R.id.toll_text_toll_title6) TextView toll_title6;
    @BindView(R.id.toll_text_toll_bottom_title1) TextView toll_titleBottom1;

    @BindView(R.id.layout_toll_bottom_title1) LinearLayout layoutBottom1;
    @BindView(R.id.text_state_route) TextView titleZero;
    @BindView(R.id.text_toll_title1) TextView title1;
    @BindView(R.id.text_toll_title2) TextView title2;
    @BindView(R.id.text_toll_title3) TextView title3;
    @BindView(R.id.text_toll_title4) TextView title4;
    @BindView(R.id.text_toll_title5) TextView title5;
    @BindView(R.id.text_toll_title6) TextView title6;
    @BindView(R.id.text_toll_bottom_title1) TextView titleBottom1;

    @BindView(R.id.card_location) CardView cardLocation;
    @BindView(R.id.icon_state_route) ImageView iconStateRoute;

    @BindView(R.id.layout_mark_alert) OvalLayoutLinear layoutMarkAlert;
    @BindView(R.id.text_mark_alert) TextView textMarkAlert;
    @BindView(R.id.layout_mark_tollroad) OvalLayoutLinear layoutMarkTollroad;
    @BindView(R.id.text_mark_tollroad) TextView textMarkTollroad;
    @BindView(R.id.layout_mark_accident) OvalLayoutLinear layoutMarkAccident;
    @BindView(R.id.text_mark_accident) TextView textMarkAccident;
    @BindView(R.id.layout_mark_parking) OvalLayoutLinear layoutMarkParking;
    @BindView(R.id.text_mark_parking) TextView textMarkParking;

    /**
     * Chooses which margin animation the hide branch of changeCardData runs.
     * setDataDefCardToBottom resets it to 0.
     */
    private int lastShowCard = 0; //1->showAlert 2 -> Tollroad
    private CommMapCardInfo_Fragment listener;
    private FragmentActivity activity;

    public MapCardInfo_Fragment() { }

    public static MapCardInfo_Fragment newInstance() {
        return new MapCardInfo_Fragment();
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card1;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View v) {
        // Binds the @BindView fields. The returned Unbinder is released in onMDestroyView, after
        // which those fields are null; this is why the count setters null-check them.
        unbinder = ButterKnife.bind(this, v);
        layoutParamsTollInfo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Built with the activity stored by onMAttach. If that has not run yet, SmoothMove
        // receives null.
        smoothMove = new SmoothMove(activity);
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {
        // Registers one-shot layout listeners that fill heightParentTollInfo and
        // heightParentLayToll once the views are measured.
        getViewObs(layoutParentTollInfo);
        getViewObs(layoutChildCard);
    }

    @Override
    public void onMAttach(Context context) {
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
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
    public void onMRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onMDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMStop() {

    }

    @Override
    public void setHighwayAlert(int total) {
        // Each count setter makes its badge visible and writes the number as text. Nothing in this
        // class hides a badge again.
        if (layoutMarkAlert != null) { layoutMarkAlert.setVisibility(View.VISIBLE); }
        if (textMarkAlert != null) { textMarkAlert.setText(String.valueOf(total)); }
    }
    @Override
    public void setTollroadAlert(int total) {
        if (layoutMarkTollroad != null) { layoutMarkTollroad.setVisibility(View.VISIBLE); }
        if (textMarkTollroad != null) { textMarkTollroad.setText(String.valueOf(total)); }
    }
    @Override
    public void setAccidentAlert(int total) {
        if (layoutMarkAccident != null) { layoutMarkAccident.setVisibility(View.VISIBLE); }
        if (textMarkAccident != null) { textMarkAccident.setText(String.valueOf(total)); }
    }

    @Override
    public void setParkingAlert(int total) {
        if (layoutMarkParking != null) { layoutMarkParking.setVisibility(View.VISIBLE); }
        // Parking also reveals the parkingView container, in addition to its badge.
        if (parkingView != null) { parkingView.setVisibility(View.VISIBLE); }
        if (textMarkParking != null) { textMarkParking.setText(String.valueOf(total)); }
    }

    @Override
    public void finishDataAlert(boolean isFinish) {
        // Passing true hides the bar with GONE; passing false shows it.
        if (loadingProgressBar != null) { loadingProgressBar.setVisibility(isFinish ? View.GONE : View.VISIBLE); }
    }

    @Override
    public void setDataDefCardToBottom(int calcTop, int calcDown, int _posTopImgCenter, FrameLayout.LayoutParams paramsVp, View view, FrameLayout.LayoutParams paramsImg, ImageView img, CommMapCardInfo_Fragment _listener) {

        this.paramsViewPg      = paramsVp;
        this.viewPg            = view;
        this.calcDefTopCardMgn = calcTop;
        this.calcMoveCardBottom = calcDown;
        this.posTopImgCenter   = _posTopImgCenter;
        // Resets the remembered panel, so a later hide in changeCardData takes the case 2 path.
        this.lastShowCard = 0;

        // A null listener keeps the previous one. When a listener is given, it is told the card is
        // in its normal top position.
        if (_listener != null) {
            this.listener = _listener;
            listener.setNormalTop(true);
        }

        Timber.d(TAG + "@setDataDefCardToBottom = " + calcDefTopCardMgn + " | " + calcDown + " | " + posTopImgCenter);
        // SmoothMove gets the views, then the margins, then velocity tracking, and finally the
        // touch listener on layoutChildCard that drives dragging.
        smoothMove.setViewToShow(viewPg, paramsViewPg, img, paramsImg);
        smoothMove.setDataMargin(calcDefTopCardMgn, calcDown, posTopImgCenter);
        smoothMove.setUpVelocity(activity);
        smoothMove.setTouchListener(layoutChildCard);
    }

    @Override
    public void changeCardData(boolean isShowCard, boolean isShowTollInfo, Object data) {

        if (isShowCard) {
            // Slides the toll info panel up by animating its top margin from 0 to minus its stored
            // height.
            smoothAnimateMarginChange(1, 0, -heightParentTollInfo, duration);

            // data must be a Map; any other type throws ClassCastException here.
            final Map map = (Map) data;
            Timber.d(TAG + "CHANGE_CARD_DATA - " + map);

            // Delayed by duration, so the content swap and slide-in happen after the slide-out
            // finishes. The Handler uses the main looper, which is where views may be touched.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Toll data goes to the toll name panel through case 3. Otherwise the alert
                    // card uses case 2, which also falls through to the toll name panel.
                    if (isShowTollInfo) {

                        lastShowCard = 2;
                        smoothAnimateMarginChange(3, -heightParentTollInfo, 0, duration);
                        setDataTollname(map);

                    } else {

                        lastShowCard = 1;
                        smoothAnimateMarginChange(2, -heightParentTollInfo, 0, duration);
                        setCardData(map);

                    }
                }
            }, duration);

        } else {

            // Hide branch: it runs the same slide-out, then makes the toll info panel visible, and
            // lastShowCard picks which margin animation runs.
            smoothAnimateMarginChange(1, 0, -heightParentTollInfo, duration);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutParentTollInfo.setVisibility(View.VISIBLE);
                    layoutParentCardInfo.setVisibility(View.GONE);
                    layoutParentCardTollName.setVisibility(View.GONE);
                    if (lastShowCard == 2) {
                        smoothAnimateMarginChange(3, -heightParentTollInfo, 0, duration);
                    } else {
                        smoothAnimateMarginChange(2, -heightParentTollInfo, 0, duration);
                    }
                }
            }, duration);
        }
    }

    @OnClick(R.id.layout_button_movecard)
    public void moveCard() {}

    private void setDataTollname(Map map) {

        Timber.d(TAG + "DATA_TOLL_NAME - " + map);
        // Resets every field to placeholders because the views are reused between calls. A road
        // name that matches none of the branches leaves these values shown.
        toll_titleZero.setText("");
        toll_title1.setText("-");
        toll_title2.setText("-");
        toll_title3.setText("-");
        toll_title4.setText("$0.00");
        toll_title5.setText("-");
        toll_title6.setText("$0.00");

        // roadName is cast directly and used with indexOf below, so it must be a non-null String.
        // The other values accept any type and become empty text when absent.
        String roadName              = (String) map.get("roadName");
        String title                 = map.get("title") == null ? "" : map.get("title").toString();
        String description           = map.get("description") == null ? "" : map.get("description").toString();

        String curPrice              = map.get("currentPrice") == null ? "" : map.get("currentPrice").toString();
        String nextPrice             = map.get("nextPrice") == null ? "" : map.get("nextPrice").toString();
        String nextPriceIn           = map.get("nextPriceIn") == null ? "" : map.get("nextPriceIn").toString();

        String eastbound             = map.get("eastbound") == null ? "" : map.get("eastbound").toString();
        String westbound             = map.get("westbound") == null ? "" : map.get("westbound").toString();

        // Branch order matters: Tacoma Narrows is checked first, then 520 or 99, then 167 or 405,
        // so a name containing both 520 and 405 takes the second branch. These are substring
        // tests, so a name such as 199 also matches 99.
        if (roadName.indexOf("Tacoma Narrows") != -1) {

            toll_titleZero.setText(roadName);
            toll_title1.setText("Toll Bridge");
            toll_title2.setText("");
            toll_title3.setText("Eastbound");
            toll_title4.setText("$" + eastbound);
            toll_title5.setText("Westbound");
            toll_title6.setText("$" + westbound);

        } else if (roadName.indexOf("520") != -1 || roadName.indexOf("99") != -1) {

            // Typeface is set in both priced branches because a previous call may have left bold
            // text. The Tacoma Narrows branch keeps whatever typeface was last set.
            toll_title5.setTypeface(null , Typeface.NORMAL);
            toll_title6.setTypeface(null , Typeface.NORMAL);

            toll_titleZero.setText(roadName);
            toll_title1.setText(title);
            toll_title2.setText(description);
            toll_title3.setText("Current price");
            toll_title4.setText("$" + curPrice);
            toll_title5.setText("Price in " + nextPriceIn);
            toll_title6.setText("$" + nextPrice);

        } else if (roadName.indexOf("167") != -1 || roadName.indexOf("405") != -1) {

            toll_title5.setTypeface(null , Typeface.BOLD);
            toll_title6.setTypeface(null , Typeface.BOLD);

            String northboundLower = map.get("northboundLower") == null ? "" : map.get("northboundLower").toString();
            String northboundUpper = map.get("northboundUpper") == null ? "" : map.get("northboundUpper").toString();
            String southboundLower = map.get("southboundLower") == null ? "" : map.get("southboundLower").toString();
            String southboundUpper = map.get("southboundUpper") == null ? "" : map.get("southboundUpper").toString();

            String lastUpdated     = map.get("lastUpdated") == null ? "" : map.get("lastUpdated").toString();
            String hovMin          = map.get("hovMin") == null ? "" : map.get("hovMin").toString();

            // Only this branch shows the bottom row, and nothing in this method hides it again.
            toll_layoutBottom1.setVisibility(View.VISIBLE);
            toll_titleZero.setText(roadName);
            toll_title1.setText(title);
            toll_title2.setText(description);
            toll_title3.setText("Northbound");

            // The bounds are compared as numbers; the displayed text keeps the original
            // strings. Equal bounds show one price, for example "3.00" and "3.00" give "$3.00".
            // Unequal bounds show a range such as "$1.00 - $3.00".
            String strNorthLower = northboundLower.trim();
            String strNorthUpper = northboundUpper.trim();
            // An empty bound skips the parse and shows the range form; for example, "" and "3.00"
            // give "$ - $3.00". Non-numeric text makes Double.parseDouble throw
            // NumberFormatException.
            if (!strNorthLower.isEmpty() && !strNorthUpper.isEmpty()
                    && Double.parseDouble(strNorthLower) == Double.parseDouble(strNorthUpper)) {
                toll_title4.setText("$" + northboundUpper);
            } else {
                toll_title4.setText("$" + northboundLower + " - $" + northboundUpper);
            }

            toll_title5.setText("Southbound");

            String strSouthLower = southboundLower.trim();
            String strSouthUpper = southboundUpper.trim();
            if (!strSouthLower.isEmpty() && !strSouthUpper.isEmpty()
                    && Double.parseDouble(strSouthLower) == Double.parseDouble(strSouthUpper)) {
                toll_title6.setText("$" + southboundUpper);
            } else {
                toll_title6.setText("$" + southboundLower + " - $" + southboundUpper);
            }
        }

        // Finally, only the toll name panel is left visible.
        layoutParentTollInfo.setVisibility(View.GONE);
        layoutParentCardInfo.setVisibility(View.GONE);
        layoutParentCardTollName.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBackNormalData(Map data) {
        // These are unboxing casts: each key must exist and hold an Integer or Boolean, otherwise
        // a NullPointerException or ClassCastException is thrown.
        calcDefTopCardMgn = (int) data.get("calcDefTopCardMgn");
        calcMoveCardBottom = (int) data.get("calcMoveCardBottom");
        boolean normalPosition = (boolean) data.get("normalPosition");
        smoothMove.setNormalPos(normalPosition);
        // posTopImgCenter keeps the value stored by setDataDefCardToBottom.
        smoothMove.setDataMargin(calcDefTopCardMgn, calcMoveCardBottom, posTopImgCenter);
    }

    @Override
    public int getHeightCard() {
        return heightParentLayToll;
    }

    private void setCardData(Map map) {

        String startLatitude = (String) map.get("startLatitude");
        String startLongitude = (String) map.get("startLongitude");
        String roadName = (String) map.get("roadName");
        String headlineDescription = (String) map.get("headlineDescription");
        String lastUpdatedTime = map.get("lastUpdatedTime") == null ? "" : map.get("lastUpdatedTime").toString();

        // Always uses the highway alert icon and the fixed Lane Closure heading. Only the road,
        // description and update time come from the map.
        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        layoutBottom1.setVisibility(View.VISIBLE);

        titleZero.setText("SR " + roadName);
        title1.setText("Lane Closure");
        title2.setText(headlineDescription);
        titleBottom1.setText(lastUpdatedTime);

        // Leaves only the alert card panel visible.
        layoutParentTollInfo.setVisibility(View.GONE);
        layoutParentCardInfo.setVisibility(View.VISIBLE);
        layoutParentCardTollName.setVisibility(View.GONE);
    }

    private void moveCardToBottom() {

        int heightViewPager = paramsViewPg.bottomMargin;
        Timber.d(TAG + "get_viewpager_top A - " + paramsViewPg.bottomMargin + " | " + calcDefTopCardMgn);
        // Example: with calcDefTopCardMgn 200 and calcMoveCardBottom 50, a current margin of 200
        // animates from 200 to 50 and reports not normal. A margin of 50 animates back from 50 to
        // 200 and reports normal.
        if (heightViewPager >= calcDefTopCardMgn) {
            Timber.d(TAG + "get_viewpager_top B - " + paramsViewPg.bottomMargin);
            smoothAnimateMarginChange(0, calcDefTopCardMgn, calcMoveCardBottom, duration);
            if (listener != null) { listener.setNormalTop(false);}
        } else {
            Timber.d(TAG + "get_viewpager_top C - " + paramsViewPg.bottomMargin);
            smoothAnimateMarginChange(0, calcMoveCardBottom, calcDefTopCardMgn, duration);
            if (listener != null) { listener.setNormalTop(true); }
        }
    }

    private int getViewObs(View v) {

        // The height is only known after layout, so it is read in a global layout listener. The
        // listener removes itself on its first call so it runs once.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // removeGlobalOnLayoutListener is the older API name, used below Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                Timber.d(TAG + "MAIN_MENU_FRAGMENT_2_HeightOfView = " + v.getMeasuredHeight());

                // Branches by view class. Only layoutParentTollInfo and layoutChildCard are passed
                // here, so each fills its own field.
                if (v instanceof RelativeLayout) {
                    // Integer division happens first: a measured height of 300 gives 300/14 = 21,
                    // and 21 times 13 = 273.
                    heightParentTollInfo = (v.getMeasuredHeight()/14)*13;
                } else if (v instanceof LinearLayout) {
                    heightParentLayToll = v.getMeasuredHeight();
                }
            }
        });

        // Returned before the listener has run, so it is the value stored before this call.
        // onViewMCreated ignores it.
        return heightParentTollInfo;
    }

    /**
     * The which argument picks the target: 0 is the pager bottom margin, 1 is toll info, 2 is card
     * info plus toll name, and 3 is toll name. Each frame writes the animated int into the
     * matching params and reapplies them.
     */
    private void smoothAnimateMarginChange(final int which, int startMargin, int endMargin, final int animDuration) {

        ValueAnimator anim = ValueAnimator.ofInt(startMargin, endMargin);

        // duration of your animation
        anim.setDuration(animDuration);

        // listener to specify what to do on each step
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                switch (which) {
                    case 0: { //viewPage
                        paramsViewPg.bottomMargin = (int) animation.getAnimatedValue();
                        // Reapplying the params and requesting layout is what makes the margin
                        // change visible on each frame.
                        viewPg.setLayoutParams(paramsViewPg);
                        viewPg.requestLayout();
                    }break;
                    case 1: { //LayoutToll Info
                        layoutParamsTollInfo.topMargin = (int) animation.getAnimatedValue();
                        layoutParentTollInfo.setLayoutParams(layoutParamsTollInfo);
                        layoutParentTollInfo.requestLayout();
                    }break;
                    case 2: { //LayoutCard Info, falls through to the toll name layout
                        layoutParamsTollInfo.topMargin = (int) animation.getAnimatedValue();
                        layoutParentCardInfo.setLayoutParams(layoutParamsTollInfo);
                        layoutParentCardInfo.requestLayout();
                    }
                    case 3: { //LayoutCard TollName
                        layoutParamsTollInfo.topMargin = (int) animation.getAnimatedValue();
                        layoutParentCardTollName.setLayoutParams(layoutParamsTollInfo);
                        layoutParentCardTollName.requestLayout();
                    }break;
                }
            }
        });

        anim.start();
    }

    /**
     * Callback telling the host whether the card sits at its normal top position. moveCardToBottom
     * and setDataDefCardToBottom call it.
     */
    public interface CommMapCardInfo_Fragment {
        void setNormalTop(boolean isNormalPos);
    }
}
