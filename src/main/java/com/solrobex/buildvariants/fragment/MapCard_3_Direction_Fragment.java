/*
 * Third route card, which shows fixed text instead of route data. Binding happens in
 * onCreateMView. onViewMCreated then writes constant duration, option and label strings into the
 * three text views, and onMDestroyView releases them. It has no listener, no click handling and no
 * setRoute, so nothing outside can change what it shows.
 */
package com.solrobex.buildvariants.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;

public class MapCard_3_Direction_Fragment extends BaseFragment {
    @BindView(R.id.text_route_info1)
    TextView textInfo1;
    @BindView(R.id.text_route_info2)
    TextView textInfo2;
    @BindView(R.id.text_route_content)
    TextView textContent;

    private FragmentActivity f;
    private Unbinder unbinder;

    public static MapCard_3_Direction_Fragment newInstance() {return new MapCard_3_Direction_Fragment();}

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        // The text view fields are null until this binding runs and again after onMDestroyView.
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {
        // These are fixed strings, not values computed from any route. They need the views already
        // bound by onCreateMView.
        textInfo1.setText("34 mins");//Duration
        textInfo2.setText("Avoid highways");
        textContent.setText("Local route");
    }

    @Override
    public void onMAttach(Context context) {
        // The host is kept only when the context is an Activity, and it is cleared on detach.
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
        // This card uses its own layout rather than the one shared by cards 1 and 2.
        return R.layout.fragment_map_card_3_direction;
    }

    @Override
    public void onMDestroyView() {
        // The unbinder is nulled after one use because a second unbind throws
        // IllegalStateException.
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
}
