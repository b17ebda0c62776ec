/*
 * Feeds a pager whose pages are the fragments added through addFrag, in order. On each getItem,
 * the fragment at that position receives the facility at the same index in a new argument bundle,
 * under a key it is also told through setBundleName. Every added fragment must be a
 * ParkingDetailFragment, and facilities needs an entry for every page.
 */
package com.solrobex.buildvariants.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrobex.buildvariants.fragment.ParkingDetailFragment;
import com.solrobex.buildvariants.model.Facility;

import java.util.ArrayList;
import java.util.List;

public class MapCardParkingAdapter extends FragmentStatePagerAdapter{

    private final List<Fragment> mFragmentList = new ArrayList<>();

    ArrayList<Facility> facilities;
    public MapCardParkingAdapter(FragmentManager fm, ArrayList<Facility> facilities) {
        super(fm);
        this.facilities = facilities;
    }

    /**
     * A replaced list affects only pages that getItem builds afterwards.
     */
    public void setFacilities(ArrayList<Facility> facilities) {
        this.facilities = facilities;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: position 2 gives key "frag2", and facilities.get(2) is put in the bundle under
        // that key.
        ParkingDetailFragment fragment = (ParkingDetailFragment) mFragmentList.get(position);

        String frag = "frag"+position;
        fragment.setBundleName(frag);
        Bundle bundle = new Bundle();
        bundle.putParcelable(frag, facilities.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is the number of added fragments, not the size of facilities.
        return mFragmentList.size();
    }
    public void addFrag(Fragment fragment) {
        mFragmentList.add(fragment);
    }
}
