/*
 * Callbacks for a direction lookup: one at start, one with the routes found.
 */
package com.solrobex.buildvariants.utils.map;

import java.util.List;

public interface DirectionFinderListener {
    void onDirectionFinderStart();
    void onDirectionFinderSuccess(List<Route> route);
}
