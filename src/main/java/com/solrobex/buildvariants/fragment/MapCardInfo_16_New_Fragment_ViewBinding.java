/*
 * Connects MapCardInfo_16_New_Fragment to its inflated layout. The constructor looks up each
 * required view by id, checks its type and writes it into the fragment's package-private fields,
 * then attaches a click listener to the move button. unbind reverses all of this. The fragment
 * gets this object from ButterKnife.bind and releases it in onMDestroyView.
 */
package com.solrobex.buildvariants.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class MapCardInfo_16_New_Fragment_ViewBinding implements Unbinder {
  private MapCardInfo_16_New_Fragment target;

  /**
   * Kept so unbind can later remove the click listener from the move button.
   */
  private View view7f0a03a8;

  public MapCardInfo_16_New_Fragment_ViewBinding(final MapCardInfo_16_New_Fragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different class, so the layout must contain every one of these views.
    target.iconStateRoute = Utils.findRequiredViewAsType(source, R.id.icon_state_route, "field 'iconStateRoute'", ImageView.class);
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
    target.mainCardLayout = Utils.findRequiredViewAsType(source, R.id.card_location, "field 'mainCardLayout'", CardView.class);
    target.layoutChildCard = Utils.findRequiredViewAsType(source, R.id.layout_child1_card, "field 'layoutChildCard'", LinearLayout.class);
    view7f0a03a8 = Utils.findRequiredView(source, R.id.layout_button_movecard, "method 'openPageTurnByTurn'");
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls openPageTurnByTurn once.
    view7f0a03a8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPageTurnByTurn();
      }
    });
  }

  @Override
  public void unbind() {
    MapCardInfo_16_New_Fragment target = this.target;
    // A second unbind is an error; the fragment avoids it by nulling its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target and the view fields drops references to the old view tree once the
    // fragment's view is destroyed.
    this.target = null;

    target.iconStateRoute = null;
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

    // Removing the listener also frees the anonymous listener's reference to the fragment.
    view7f0a03a8.setOnClickListener(null);
    view7f0a03a8 = null;
  }
}
