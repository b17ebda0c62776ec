/*
 * Connects MapCardInfo_6_New_Fragment to its inflated layout. The constructor looks up each bound
 * id in the source view, casts it and stores it in the fragment's fields. It then attaches click
 * listeners that call openTurnByTurnNav and openPageTurnByTurn. unbind reverses this by nulling
 * the fields and removing both listeners, and it can succeed only once.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCardInfo_6_New_Fragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind. A null value is how a second unbind
   * call is detected.
   */
  private MapCardInfo_6_New_Fragment target;

  /**
   * This field and view2131362728 hold the clicked views, so unbind can remove their listeners
   * after the fragment's fields are cleared.
   */
  private View view2131362059;

  private View view2131362728;

  @UiThread
  public MapCardInfo_6_New_Fragment_ViewBinding(final MapCardInfo_6_New_Fragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing or
    // the view has another type.
    target.titleZero = Utils.findRequiredViewAsType(source, R.id.text_state_route, "field 'titleZero'", TextView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.text_toll_title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.text_toll_title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.text_toll_title3, "field 'title3'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.text_toll_title4, "field 'title4'", TextView.class);
    target.title5 = Utils.findRequiredViewAsType(source, R.id.text_toll_title5, "field 'title5'", TextView.class);
    target.title6 = Utils.findRequiredViewAsType(source, R.id.text_toll_title6, "field 'title6'", TextView.class);
    target.titleBottom1 = Utils.findRequiredViewAsType(source, R.id.text_toll_bottom_title1, "field 'titleBottom1'", TextView.class);
    target.layoutBottom1 = Utils.findRequiredViewAsType(source, R.id.layout_toll_bottom_title1, "field 'layoutBottom1'", LinearLayout.class);
    target.loadingProgressTurnByTurn = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingProgressTurnByTurn'", ProgressBar.class);
    // card_location is looked up once and serves both as the mainCardLayout field and as the click
    // target for openTurnByTurnNav.
    view = Utils.findRequiredView(source, R.id.card_location, "field 'mainCardLayout' and method 'openTurnByTurnNav'");
    target.mainCardLayout = Utils.castView(view, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    view2131362059 = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a rapid
    // double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTurnByTurnNav();
      }
    });
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    // This view is only a click target, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    view2131362728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapCardInfo_6_New_Fragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleZero = null;
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.title4 = null;
    target.title5 = null;
    target.title6 = null;
    target.titleBottom1 = null;
    target.layoutBottom1 = null;
    target.loadingProgressTurnByTurn = null;
    target.mainCardLayout = null;
    target.layoutChildCard = null;

    // Uses the stored views, because the fragment's own fields were already set to null above.
    view2131362059.setOnClickListener(null);
    view2131362059 = null;
    view2131362728.setOnClickListener(null);
    view2131362728 = null;
  }
}
