/*
 * Connects the place-transponder layout to its activity. The constructor looks up each view by id,
 * stores it in the matching activity field, and attaches click listeners that forward to the
 * activity's `lastPager`, `nextPager`, `next`, `doLater` and `back`. The clickable views are also
 * kept here so that `unbind` can remove their listeners after clearing the activity fields.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

public class PlaceTransponder_ViewBinding implements Unbinder {
  private PlaceTransponder target;

  /**
   * Kept only so that `unbind` can detach each click listener.
   */
  private View backPlaceClick;
  private View nextPlaceClick;
  private View continueClick;
  private View doLaterClick;
  private View backClick;

  @UiThread
  public PlaceTransponder_ViewBinding(PlaceTransponder target) {
    // With just an activity, the window's decor view is used as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceTransponder_ViewBinding(final PlaceTransponder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has a different view type; the
    // quoted text names the field in that error.
    target.titlePlaceTransponer = Utils.findRequiredViewAsType(source, R.id.title_place_transponder, "field 'titlePlaceTransponer'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_place_transponder, "field 'viewPager'", ViewPager.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.textErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'textErrorInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back_place, "field 'backPlace' and method 'lastPager'");
    target.backPlace = Utils.castView(view, R.id.ic_back_place, "field 'backPlace'", ImageView.class);
    backPlaceClick = view;
    // `DebouncingOnClickListener` ignores further clicks on any such listener until a reset posted
    // to the main thread has run, so a double tap calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lastPager();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_next_place, "field 'nextPlace' and method 'nextPager'");
    target.nextPlace = Utils.castView(view, R.id.ic_next_place, "field 'nextPlace'", ImageView.class);
    nextPlaceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPager();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'buttonContinue' and method 'next'");
    target.buttonContinue = Utils.castView(view, R.id.layout_continue, "field 'buttonContinue'", VADOButton.class);
    continueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dolater, "field 'buttonDoLater' and method 'doLater'");
    target.buttonDoLater = Utils.castView(view, R.id.layout_dolater, "field 'buttonDoLater'", VADOButton.class);
    doLaterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLater();
      }
    });
    // `ic_back` is bound to a method only, so no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'back'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceTransponder target = this.target;
    // A second `unbind` throws, because the first one nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlePlaceTransponer = null;
    target.viewPager = null;
    target.layoutErrorInfo = null;
    target.textErrorInfo = null;
    target.backPlace = null;
    target.nextPlace = null;
    target.bottomLayout = null;
    target.buttonContinue = null;
    target.buttonDoLater = null;

    // Listeners are removed from the kept views so they stop holding a reference to the activity.
    backPlaceClick.setOnClickListener(null);
    backPlaceClick = null;
    nextPlaceClick.setOnClickListener(null);
    nextPlaceClick = null;
    continueClick.setOnClickListener(null);
    continueClick = null;
    doLaterClick.setOnClickListener(null);
    doLaterClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
