/*
 * Binds the parking detail views into ParkingDetailFragment and routes clicks on the book button
 * to bookParking. The button is looked up once and kept in viewButtonParking so unbind can detach
 * its listener; unbind nulls every bound field and throws if called twice.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class ParkingDetailFragment_ViewBinding implements Unbinder {
  private ParkingDetailFragment target;

  private View viewButtonParking;

  @UiThread
  public ParkingDetailFragment_ViewBinding(final ParkingDetailFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_parking_detail, "field 'title'", TextView.class);
    target.spotAway = Utils.findRequiredViewAsType(source, R.id.spot_parking_away, "field 'spotAway'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount_parking, "field 'amount'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.spot_parking_address, "field 'address'", TextView.class);
    // One lookup serves both the field and the click binding; the cast below fails if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.button_parking, "field 'buttonParking' and method 'bookParking'");
    target.buttonParking = Utils.castView(view, R.id.button_parking, "field 'buttonParking'", Button.class);
    viewButtonParking = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bookParking();
      }
    });
  }

  @Override
  public void unbind() {
    ParkingDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.spotAway = null;
    target.amount = null;
    target.address = null;
    target.buttonParking = null;

    // Removing the listener stops the view from holding on to the fragment after unbind.
    viewButtonParking.setOnClickListener(null);
    viewButtonParking = null;
  }
}
