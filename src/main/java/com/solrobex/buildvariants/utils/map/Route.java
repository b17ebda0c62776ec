/*
 * Plain data for one route: distance, duration, start and end locations, and the LatLng points
 * along it.
 */
package com.solrobex.buildvariants.utils.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {

    public Distance distance;
    public Duration duration;
    public LatLng startLocation;
    public LatLng endLocation;
    public List<LatLng> points;
}
