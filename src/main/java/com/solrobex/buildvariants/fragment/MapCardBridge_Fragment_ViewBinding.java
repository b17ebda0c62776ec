/*
 * Binds the four text views of MapCardBridge_Fragment by id and makes card_location call
 * openTurnByTurnNav on a debounced click. Unbind nulls those fields, detaches the listener, and
 * throws if called a second time.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCardBridge_Fragment_ViewBinding implements Unbinder {
  private MapCardBridge_Fragment target;

  private View cardLocationClickView;

  public MapCardBridge_Fragment_ViewBinding(final MapCardBridge_Fragment target, View source) {
    this.target = target;

    View view;
    target.textOriginal = Utils.findRequiredViewAsType(source, R.id.text_original, "field 'textOriginal'", TextView.class);
    target.textDest = Utils.findRequiredViewAsType(source, R.id.text_dest, "field 'textDest'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textStateRoute = Utils.findRequiredViewAsType(source, R.id.text_state_route, "field 'textStateRoute'", TextView.class);
    // card_location has no fragment field, so it is looked up only for the click. The view is kept
    // here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.card_location, "method 'openTurnByTurnNav'");
    cardLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTurnByTurnNav();
      }
    });
  }

  @Override
  public void unbind() {
    MapCardBridge_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOriginal = null;
    target.textDest = null;
    target.textPrice = null;
    target.textStateRoute = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    cardLocationClickView.setOnClickListener(null);
    cardLocationClickView = null;
  }
}
