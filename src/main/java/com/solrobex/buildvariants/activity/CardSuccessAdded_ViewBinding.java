/*
 * Binds CardSuccessAdded's text views, brand image and bottom layout to their views in the layout
 * by id. It also wires the continue layout to next() through a debounced click listener. unbind
 * nulls those fields and removes the listener, and throws if called a second time.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class CardSuccessAdded_ViewBinding implements Unbinder
{
  private CardSuccessAdded target;

  /**
   * The continue view is kept so that unbind can remove its click listener.
   */
  private View view2131362734;

  public CardSuccessAdded_ViewBinding(CardSuccessAdded target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CardSuccessAdded_ViewBinding(final CardSuccessAdded target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view is
    // not of the expected type.
    target.textAddCardInfo = Utils.findRequiredViewAsType(source, R.id.title_finish_add_card_info, "field 'textAddCardInfo'", TextView.class);
    target.textCardBrand = Utils.findRequiredViewAsType(source, R.id.card_brand, "field 'textCardBrand'", TextView.class);
    target.textCardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'textCardName'", TextView.class);
    target.textCardExpires = Utils.findRequiredViewAsType(source, R.id.card_expires, "field 'textCardExpires'", TextView.class);
    target.imgBrand = Utils.findRequiredViewAsType(source, R.id.img_brand, "field 'imgBrand'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_continue, "method 'next'");
    view2131362734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounced listener filters rapid repeat taps before calling next.
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    CardSuccessAdded target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddCardInfo = null;
    target.textCardBrand = null;
    target.textCardName = null;
    target.textCardExpires = null;
    target.imgBrand = null;
    target.bottomLayout = null;

    view2131362734.setOnClickListener(null);
    view2131362734 = null;
  }
}
