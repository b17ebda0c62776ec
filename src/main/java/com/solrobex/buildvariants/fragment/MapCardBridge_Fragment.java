/*
 * Shows one route card. setDestination fills the origin, destination, price and route text from a
 * map and stores the destination coordinates, and a tap on the card opens Google Maps navigation
 * to them. ButterKnife binds the views when the view is created and releases them when it is
 * destroyed, so setDestination must be called only while the view exists. The other adapter
 * callbacks, and most lifecycle hooks, do nothing here.
 */
package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.MapCardAdapter;

import java.util.Map;

import timber.log.Timber;

public class MapCardBridge_Fragment extends BaseFragment implements MapCardAdapter.CommMapCardAdapter_Fragment2 {
    private FragmentActivity activity;
    @BindView(R.id.text_dest)
    TextView textDest;
    @BindView(R.id.text_original)
    TextView textOriginal;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.text_state_route)
    TextView textStateRoute;
    private Unbinder unbinder;
    /**
     * Set together with endLatitude by setDestination from the "endLatLng" entry; both are null
     * until then.
     */
    private String endLatitude;
    private String endLongitude;

    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName() + "- MapCardBridge - ";

    /**
     * Does nothing until setDestination has run, and only endLatitude is checked. Example: an
     * endLatLng of "12.5,-3.25" gives the URI google.navigation:q=12.5,-3.25.
     */
    @OnClick(R.id.card_location)
    public void openTurnByTurnNav() {
        if(endLatitude != null) {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + endLatitude + "," + endLongitude);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // The intent is restricted to the Google Maps package. A device without that app
            // throws ActivityNotFoundException, which is logged and swallowed, and no other app is
            // offered.
            mapIntent.setPackage("com.google.android.apps.maps");
            try {
                startActivity(mapIntent);
            } catch (ActivityNotFoundException e) {
                Timber.w(e, TAG + "No app handles " + gmmIntentUri);
            }
        }
    }


    public static MapCardBridge_Fragment newInstance() {
        return new MapCardBridge_Fragment();
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_map_card2;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // Keeps the Unbinder so onMDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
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
            activity =(FragmentActivity) context;
        }
    }

    @Override
    public void onMDestroyView() {
        // The null check means a destroy without a bind, or a second destroy, skips unbind, which
        // would otherwise throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onMDetach() {
        if (activity != null) activity = null;
    }

    /**
     * Each of the five keys must map to a non-null value, or toString throws. endLatLng must
     * contain a comma, or reading mSplit[1] throws. Example: a price of 4.5 shows "$4.5", and
     * "10.0,20.0" stores latitude "10.0" and longitude "20.0". Any further comma-separated parts
     * are ignored.
     */
    @Override
    public void setDestination(Map map) {
        textOriginal.setText(map.get("original").toString());
        textDest.setText(map.get("destination").toString());
        textPrice.setText("$"+map.get("price").toString());
        textStateRoute.setText(map.get("stateRoute").toString());
        String endLatLng = map.get("endLatLng").toString();
        String[] mSplit = endLatLng.split(",");
        endLatitude = mSplit[0];
        endLongitude = mSplit[1];
        Timber.d(TAG+"TurnByTurn-LatLng - " + endLatitude + endLongitude);

    }

    /**
     * No-op for this card, so adapter calls have no effect.
     */
    @Override
    public void setBackNormalData(Map map) {

    }

    @Override
    public void setDataDefCardToBottom(int g, int i, int j, FrameLayout.LayoutParams cardLayoutParams, View view, FrameLayout.LayoutParams cardImageParams, ImageView cardImage, MapCardInfo_Fragment.CommMapCardInfo_Fragment cardListener) {

    }
}
