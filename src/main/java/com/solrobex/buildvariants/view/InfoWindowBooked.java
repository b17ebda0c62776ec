/*
 * Supplies a custom popup for map markers. getInfoWindow inflates the booked layout and puts the
 * marker's title into it, which replaces the whole default window. getInfoContents returns null.
 */
package com.solrobex.buildvariants.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solrobex.buildvariants.R;

public class InfoWindowBooked implements GoogleMap.InfoWindowAdapter {


    LayoutInflater inflater = null;
    private TextView textViewTitle;

    public InfoWindowBooked(LayoutInflater inflater) {
        this.inflater = inflater;
    }


    @Override
    public View getInfoWindow(Marker marker) {

        // A new view is inflated with no parent on every call, so no view is reused between
        // markers.
        View view = inflater.inflate(R.layout.info_window_booked, null);

        if (marker != null) {
            textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
            textViewTitle.setText(marker.getTitle());
        }
        return view;

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
