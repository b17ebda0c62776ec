/*
 * Route card fragment that hands most of its work to a cr_fragment instance. After ButterKnife
 * binds the views, it collects the text views and layouts into a map keyed by name and gives that
 * map to cardFragment. It then forwards setDestination, setBackNormalData, setDataDefCardToBottom
 * and the move-card click to cardFragment. cardFragment is built with the activity captured in
 * onMAttach, so attach must come before view creation. The bindings and the map are dropped in
 * onMDestroyView.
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

public class MapCardInfo_10_New_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {


    @BindView(R.id.icon_state_route)
    ImageView iconStateRoute;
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

    private final static String TAG = "- MapCardInfo_10 - ";
    private MapCardInfo_10_New_Fragment.CommMapCardInfo_10_New_Fragment listener;
    /**
     * Set in onMAttach when the context is an Activity, cleared in onMDetach, and passed to
     * cr_fragment when the view is created.
     */
    private FragmentActivity f;
    private cr_fragment cardFragment;
    private Unbinder unbinder;
    /**
     * Map of views shared with cardFragment, keyed by field name. iconStateRoute and
     * loadingProgressTurnByTurn are not included.
     */
    private Map mview;

    public void setListener(MapCardInfo_10_New_Fragment.CommMapCardInfo_10_New_Fragment listener) {
        this.listener = listener;
    }

    /**
     * The move-card button passes the current listener on to cardFragment.
     */
    @OnClick(R.id.layout_button_movecard)
    public void openPageTurnByTurn() {
        moveCardToBottom();
    }

    public MapCardInfo_10_New_Fragment() {
    }

    public static MapCardInfo_10_New_Fragment newInstance() {
        return new MapCardInfo_10_New_Fragment();
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card2_new;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Binding must come first, because the map below reads the bound fields.
        unbinder = ButterKnife.bind(this,view);
        // A new cr_fragment is created on every view creation, replacing the one from any earlier
        // view.
        cardFragment = new cr_fragment(f);
        mview = new HashMap();
        mview.put("titleZero",titleZero);
        mview.put("title1",title1);
        mview.put("title2",title2);
        mview.put("title3",title3);
        mview.put("title4",title4);
        mview.put("title5",title5);
        mview.put("title6",title6);
        mview.put("titleBottom1",titleBottom1);
        mview.put("mainCardLayout",mainCardLayout);
        mview.put("layoutBottom1",layoutBottom1);
        mview.put("layoutChildCard",layoutChildCard);
        cardFragment.setView(mview);
        // The icon is fixed here. It is not in the map, so it is not handed to cardFragment.
        iconStateRoute.setImageResource(R.drawable.ic_highway_alert);
        layoutBottom1.setVisibility(View.VISIBLE);
        // The value is passed on unchanged to cardFragment.hideSomeView.
        hideSomeView(8);

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onMStop() {
    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMAttach(Context context) {
        if (context instanceof Activity){
            f =(FragmentActivity)context;
        }
    }

    @Override
    public void onMDestroyView() {
        // Unbind nulls the bound fields, then this fragment's own map reference is dropped.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        mview = null;
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onMDetach() {
        if (f != null) f = null;
    }

    @Override
    public void setDestination(Map map) {
        // Each call sets the live MainMenuFragment2 (newInstance returns the one the menu made) as
        // the listener. moveCardToBottom reads that listener later, so a move requested before any
        // setDestination passes null.
        setListener(MainMenuFragment2.newInstance());
        cardFragment.setDestination(map);

    }



    /**
     * Passes every argument through to cardFragment unchanged.
     */
    @Override
    public void setDataDefCardToBottom(int g, int i, int j, FrameLayout.LayoutParams cardLayoutParams, View view, FrameLayout.LayoutParams cardImageParams, ImageView cardImage, MapCardInfo_Fragment.CommMapCardInfo_Fragment cardListener) {
        cardFragment.setDataDefCardToBottom(g,i,j,cardLayoutParams,view,cardImageParams,cardImage,cardListener);

    }

    @Override
    public void setBackNormalData(Map map) {
        // Forwarded unchanged to cardFragment.
        cardFragment.setBackNormalData(map);

    }



    private void moveCardToBottom() {
        cardFragment.moveCardToBottom(listener);
    }

    private void hideSomeView(int visible) {
        cardFragment.hideSomeView(visible);
    }

    /**
     * Callbacks expected of the listener that moveCardToBottom hands to cardFragment.
     */
    public interface CommMapCardInfo_10_New_Fragment {
        void showTurnByTurn(Map mDestination, View view);
        void openPageTurnByTurn();
    }

}
