/*
 * Shows a fixed transponder-placement image and a title view, and keeps an int read from the
 * arguments under a caller-given key. The key is set through setBundleName before first display;
 * onSaveInstanceState writes both the key and the int so onCreateMView can read them back from the
 * saved state.
 */
package com.solrobex.buildvariants.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;

public class PlaceTransponderFragment extends BaseFragment {

    @BindView(R.id.textView_place_transponder)
    TextView title;

    @BindView(R.id.imageView_place_transponder)
    ImageView image;

    private String bundleName;


    private int number;

    private static final String KEY_BUNDLE_NAME = PlaceTransponderFragment.class.getName() + ".bundleName";

    public void setBundleName(String bundleName){
        this.bundleName = bundleName;
    }

    @Override
    public int baseContentView() {
        return R.layout.fragment_place_transponder;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this, rootView);
        // When saved state exists, its key always overwrites whatever bundleName holds.
        if (savedInstanceState != null) {
            bundleName = savedInstanceState.getString(KEY_BUNDLE_NAME);
        }
        // Saved state takes priority over the arguments, which must exist on a first creation.
        Bundle args = savedInstanceState == null ? getArguments(): savedInstanceState;

        // getInt returns 0 when the key is absent.
        number = args.getInt(bundleName);
        // The image is the same for every number.
        image.setImageResource(R.drawable.ic_place_transponder2);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_BUNDLE_NAME, bundleName);
        // The int is stored under the key saved just above, matching how onCreateMView reads it
        // back.
        outState.putInt(bundleName, number);
    }

    @Override
    public void onViewMCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onMDestroyView() {

    }

    @Override
    public void onMDestroy() {

    }

    @Override
    public void onMDetach() {

    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMAttach(Context context) {

    }

    @Override
    public void onMStop() {

    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {

    }
}
