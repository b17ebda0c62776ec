/*
 * Second route card, built the same way as the first one on the shared direction layout. setRoute
 * reads route data from a Map, shows the duration, distance and city, and can reveal the card.
 * Tapping the direction area sends the stored route back through the listener for turn-by-turn
 * display. Bound views are valid only from onCreateMView until onMDestroyView.
 */
package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solrobex.buildvariants.adapter.MapCardDirectionAdapter;

import java.util.HashMap;
import java.util.Map;

public class MapCard_2_Direction_Fragment extends BaseFragment implements MapCardDirectionAdapter.CommMapCardDirectionAdapter_Fragment2{
    @BindView(R.id.card_location)
    CardView mainCardLayout;

    @BindView(R.id.text_route_info1)
    TextView textInfo1;
    @BindView(R.id.text_route_info2)
    TextView textInfo2;
    @BindView(R.id.text_route_content)
    TextView textContent;

    @BindView(R.id.loading_line_progressbar)
    ProgressBar loadingProgressTurnByTurn;
    private boolean haveShowTurnByTurn;

    /**
     * These values are set only by setRoute and copied back out by setDataTurnByTurn. Before
     * setRoute runs, they are all null.
     */
    private String startLatitude;
    private String startLongitude;
    private String endLatitude;
    private String endLongitude;
    private String city;
    private String province;
    private String oriTitle;
    private String destTitle;
    private String destDesc;


    /**
     * The listener is null until setListener or setRoute assigns it. openTurnByTurnNav skips the
     * call while it is null.
     */
    private CommMapCardDirection_2_New_Fragment listener;
    private FragmentActivity f;
    private Unbinder unbinder;

    /**
     * showTurnByTurn gets the route map and this card's progress bar, so the host can drive the
     * loading indicator.
     */
    public interface CommMapCardDirection_2_New_Fragment{
        void openPageTurnByTurn();
        void showTurnByTurn(Map map, View loadingProgressTurnByTurn);
    }

    public void setListener(CommMapCardDirection_2_New_Fragment r){this.listener = r;}


    public static MapCard_2_Direction_Fragment newInstance() {return new MapCard_2_Direction_Fragment();}

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // The returned Unbinder is kept so onMDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onMAttach(Context context) {
        // The context is stored as a FragmentActivity only when it is an Activity, and onMDetach
        // clears it.
        if (context instanceof Activity) {
            f = (FragmentActivity) context;
        }
    }

    @Override
    public void onMDetach() {
        if (f != null) {
            f = null;
        }
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public int baseContentView() {
        // This is the same layout as card 1, so the binding ids match.
        return R.layout.fragment_map_card_content_direction;
    }

    @Override
    public void onMDestroyView() {
        // Unbinding twice throws, so the unbinder is cleared after its single use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMStop() {

    }

    @Override
    public void setRoute(Map map) {
        startLatitude = (String) map.get("startLatitude");
        startLongitude = (String) map.get("startLongitude");
        endLatitude = (String) map.get("endLatitude");
        endLongitude = (String) map.get("endLongitude");
        city = (String) map.get("city");
        province = (String) map.get("province");
        oriTitle = (String) map.get("ori_title");
        destTitle = (String) map.get("dest_title");
        destDesc = (String) map.get("dest_desc");
        textInfo1.setText(map.get("duration").toString());//Duration
        textInfo2.setText(map.get("distance").toString());//Distance
        textContent.setText(city);
        if ((boolean)map.get("show")) mainCardLayout.setVisibility(View.VISIBLE);
        // Every call installs the object returned by MainMenuFragment2.newInstance() as the
        // listener, replacing any earlier one.
        setListener(MainMenuFragment2.newInstance());
    }

    @Override
    public void setDefCardView() {
        // This is safe to call whether or not the views are currently bound, because the call is
        // skipped while the card is null.
        if(mainCardLayout != null){
            mainCardLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.layout_route_direction)
    public void openTurnByTurnNav(){
        // The debounced listener installed by the binding reaches this method on a click.
        if(listener != null) {
            haveShowTurnByTurn = true;
            listener.showTurnByTurn(setDataTurnByTurn(),loadingProgressTurnByTurn);
        }
    }

    private Map setDataTurnByTurn(){
        // Each call builds a new map holding nine route keys, the same names that setRoute reads.
        // Duration, distance and show are left out.
        Map map = new HashMap();
        map.put("startLatitude",startLatitude);
        map.put("startLongitude",startLongitude);
        map.put("endLatitude",endLatitude);
        map.put("endLongitude",endLongitude);
        map.put("city",city);
        map.put("province",province);
        map.put("ori_title",oriTitle);
        map.put("dest_title",destTitle);
        map.put("dest_desc",destDesc);
        return map;
    }
}
