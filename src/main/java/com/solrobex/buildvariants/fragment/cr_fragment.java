/*
 * Drives a map info card without being a Fragment subclass. setView pulls TextViews and layouts
 * out of a Map by string key, and setDestination fills them from a second Map of road-closure
 * data. setDataDefCardToBottom hands the card view, its margins and the listener to SmoothMove and
 * attaches its touch listener. moveCardToBottom then toggles the card between two margins. The
 * order of calls matters: setView creates smoothMove and the views, and setDataDefCardToBottom
 * must run before moveCardToBottom, which reads paramsViewPg and viewPg.
 */
package com.solrobex.buildvariants.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.solrobex.buildvariants.utils.SmoothMove;

import java.util.Map;

import timber.log.Timber;

public class cr_fragment {

    /**
     * Kept only when a non-null listener is passed. moveCardToBottom dereferences it whenever isUp
     * is non-null.
     */
    private MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo;
    /**
     * Margin values supplied by the caller. moveCardToBottom compares them with
     * paramsViewPg.bottomMargin to pick the direction.
     */
    private int calcMoveCardBottom = 0,
            calcDefTopCardMgn = 0,
            posTopImgCenter = 0;
    // Duration of the card move animation
    private final int duration = 400;

    private FragmentActivity activity;
    private SmoothMove smoothMove;
    private TextView titleZero, title1, title2, title3, title4,
            title5, title6, titleBottom1;
    private LinearLayout layoutChildCard, layoutBottom1;
    private FrameLayout.LayoutParams paramsViewPg;
    private CardView mainCardLayout;
    private View viewPg;
    private String latitude, longitude, city, province;

    public cr_fragment(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A missing key leaves the field null, and a value of another type throws ClassCastException.
     * title3 to title6 are used only by hideSomeView.
     */
    public void setView(Map data) {
        smoothMove = new SmoothMove(activity);

        titleZero = (TextView) data.get("titleZero");
        title1 = (TextView) data.get("title1");
        title2 = (TextView) data.get("title2");
        title3 = (TextView) data.get("title3");
        title4 = (TextView) data.get("title4");
        title5 = (TextView) data.get("title5");
        title6 = (TextView) data.get("title6");
        titleBottom1 = (TextView) data.get("titleBottom1");
        mainCardLayout = (CardView) data.get("mainCardLayout");
        layoutBottom1 = (LinearLayout) data.get("layoutBottom1");
        layoutChildCard = (LinearLayout) data.get("layoutChildCard");
    }

    @SuppressLint("SetTextI18n")
    public void setDestination(Map data) {
        Timber.d("DATA_LOC_ARGS - " + data);
        // A null map only resets the texts. Card and bottom-layout visibility stay as they were.
        if (data == null) {
            titleZero.setText("");
            title1.setText("-");
            title2.setText("-");
            titleBottom1.setText("");
            return; }

        // Unboxing throws NullPointerException if "show" is absent. False never hides the card;
        // this line can only make it visible.
        if ((boolean) data.get("show")) mainCardLayout.setVisibility(View.VISIBLE);

        // Stored in fields, but these location values are not read elsewhere in this class.
        latitude = ((String) data.get("latitude"));
        longitude = ((String) data.get("longitude"));
        city = ((String) data.get("city"));
        province = ((String) data.get("province"));

        String roadName = ((String) data.get("roadName"));
        String headline = ((String) data.get("headlineDescription"));
        String lastUpdated = "";
        // toString accepts any value type. A missing value leaves the text empty.
        if (data.get("lastUpdated") != null)
            lastUpdated = data.get("lastUpdated").toString();

        layoutBottom1.setVisibility(View.VISIBLE);
        // String concatenation turns a null roadName into "SR null".
        titleZero.setText("SR " + roadName);
        title1.setText("Lane Closure");
        title2.setText(headline);
        titleBottom1.setText(lastUpdated);
    }

    /**
     * paramsImgView and imgViewPg go straight to SmoothMove and are not kept. A non-null listener
     * is told right away that the card is at its normal top.
     */
    public void setDataDefCardToBottom(int calcDefTopCardMgn, int calcMoveCardBottom, int posTopImgCenter,
                                       FrameLayout.LayoutParams paramsViewPg, View viewPg,
                                       FrameLayout.LayoutParams paramsImgView, ImageView imgViewPg,
                                       MapCardInfo_Fragment.CommMapCardInfo_Fragment listenerMapCardInfo) {
        this.paramsViewPg = paramsViewPg;
        this.viewPg = viewPg;
        this.calcDefTopCardMgn = calcDefTopCardMgn;
        this.calcMoveCardBottom = calcMoveCardBottom;
        this.posTopImgCenter = posTopImgCenter;
        if(listenerMapCardInfo != null){
            this.listenerMapCardInfo = listenerMapCardInfo;
            this.listenerMapCardInfo.setNormalTop(true); }

        smoothMove.setViewToShow(this.viewPg, this.paramsViewPg, imgViewPg, paramsImgView);
        smoothMove.setDataMargin(this.calcDefTopCardMgn,this.calcMoveCardBottom, posTopImgCenter);

        // Touch handling is attached to layoutChildCard, so setView must already have run.
        smoothMove.setUpVelocity(activity);
        smoothMove.setTouchListener(layoutChildCard);
    }

    /**
     * Each cast unboxes, so a missing key throws NullPointerException. posTopImgCenter keeps the
     * value last given to setDataDefCardToBottom.
     */
    public void setBackNormalData(Map data) {
        calcDefTopCardMgn = ((int) data.get("calcDefTopCardMgn"));
        calcMoveCardBottom = ((int) data.get("calcMoveCardBottom"));
        boolean normalPosition = (boolean) data.get("normalPosition");
        smoothMove.setNormalPos(normalPosition);
        smoothMove.setDataMargin(calcDefTopCardMgn,calcMoveCardBottom, posTopImgCenter);
    }

    /**
     * Only isUp's nullness matters; its value is ignored. For example, with calcDefTopCardMgn 300,
     * calcMoveCardBottom 50 and bottomMargin 300, the animation goes from 300 to 50 and the
     * listener gets false. With bottomMargin 50 it goes from 50 to 300 and the listener gets true.
     */
    public void moveCardToBottom(Object isUp) {
        if(paramsViewPg.bottomMargin >= calcDefTopCardMgn){
            smoothMove.smoothMove1(0, duration, calcDefTopCardMgn, calcMoveCardBottom,
                    viewPg, paramsViewPg);

            if(isUp != null)
                listenerMapCardInfo.setNormalTop(false);
        }else{
            smoothMove.smoothMove1(0, duration, calcMoveCardBottom, calcDefTopCardMgn,
                    viewPg, paramsViewPg);

            if(isUp != null)
                listenerMapCardInfo.setNormalTop(true);
        }
    }

    /**
     * The same View visibility constant, such as View.VISIBLE or View.GONE, is applied to all four
     * titles.
     */
    public void hideSomeView(int visible) {
        title3.setVisibility(visible);
        title4.setVisibility(visible);
        title5.setVisibility(visible);
        title6.setVisibility(visible);
    }
}
