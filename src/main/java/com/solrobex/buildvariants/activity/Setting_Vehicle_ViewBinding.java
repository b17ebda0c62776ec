/*
 * Connects Setting_Vehicle's @BindView fields and @OnClick methods to views in its layout, and
 * releases them again. The one-argument constructor searches the activity window's decor view.
 * Each lookup is required, so a missing id or a wrong view type stops binding with an exception
 * naming the field. Clicks on the add button and the back icon go through
 * DebouncingOnClickListener to addVehicle and backPreviousPage.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class Setting_Vehicle_ViewBinding implements Unbinder {
  private Setting_Vehicle target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View addVehicleClickView;

  private View backClickView;

  public Setting_Vehicle_ViewBinding(Setting_Vehicle target) {
    this(target, target.getWindow().getDecorView());
  }

  public Setting_Vehicle_ViewBinding(final Setting_Vehicle target, View source) {
    this.target = target;

    View view;
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.layoutParentShowVehicle = Utils.findRequiredViewAsType(source, R.id.parent_layout1, "field 'layoutParentShowVehicle'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    // The add button is looked up once, bound to the field and given the click listener, so it
    // shares one view variable.
    view = Utils.findRequiredView(source, R.id.layout_add_vehicle, "field 'addVehicle' and method 'addVehicle'");
    target.addVehicle = Utils.castView(view, R.id.layout_add_vehicle, "field 'addVehicle'", LinearLayout.class);
    addVehicleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVehicle();
      }
    });
    target.layoutParentAddVehicle = Utils.findRequiredViewAsType(source, R.id.layout_parent_add_vehicle, "field 'layoutParentAddVehicle'", LinearLayout.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Vehicle target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws. It clears
    // every bound field and detaches both click listeners, so the views no longer reference the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.layoutParentShowVehicle = null;
    target.listView = null;
    target.addVehicle = null;
    target.layoutParentAddVehicle = null;
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;

    addVehicleClickView.setOnClickListener(null);
    addVehicleClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
