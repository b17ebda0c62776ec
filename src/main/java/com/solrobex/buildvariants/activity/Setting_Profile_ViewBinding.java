/*
 * Binds Setting_Profile's view fields and three click handlers to views looked up in a source
 * view, then releases them on unbind. The constructor finds each view by id, casts it onto the
 * target's field, and, for the three clickable views, keeps the view in a field of its own so that
 * unbind can detach its listener later. Each click goes through a debouncing listener that calls
 * openAddress, openName or backPreviousPage on the target. unbind can run only once, and a second
 * call throws.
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
import com.solrobex.buildvariants.view.VADOButton;

/**
 * Connects Setting_Profile's fields and click handlers to its layout. All views are required, so a
 * missing id fails at bind time, not later on use.
 */
public class Setting_Profile_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private Setting_Profile target;

  /**
   * This and the next two views are kept only so unbind can remove their click listeners.
   */
  private View addAddressClickView;

  private View itemLayoutClickView;

  private View backClickView;

  public Setting_Profile_ViewBinding(Setting_Profile target) {
    // Uses the activity's decor view as the source, so the activity's content view must already be
    // set when this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  public Setting_Profile_ViewBinding(final Setting_Profile target, View source) {
    this.target = target;

    View view;
    target.titleHeaderView = Utils.findRequiredViewAsType(source, R.id.title_header_view, "field 'titleHeaderView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    // One lookup serves as both the addAddress field and the openAddress click target.
    view = Utils.findRequiredView(source, R.id.layout_add_address, "field 'addAddress' and method 'openAddress'");
    target.addAddress = Utils.castView(view, R.id.layout_add_address, "field 'addAddress'", VADOButton.class);
    addAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAddress();
      }
    });
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_layout1, "field 'layoutItem' and method 'openName'");
    target.layoutItem = Utils.castView(view, R.id.item_layout1, "field 'layoutItem'", LinearLayout.class);
    itemLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openName();
      }
    });
    // Found only for its click handler, so the target gets no field for the back icon.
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
    Setting_Profile target = this.target;
    // Fails loudly instead of silently returning, because the click views below would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeaderView = null;
    target.listView = null;
    target.addAddress = null;
    target.layoutErrorInfo = null;
    target.text_NumCardErrorInfo = null;
    target.layoutItem = null;

    // The anonymous listeners hold the target, so they are removed from the views before those
    // references are dropped.
    addAddressClickView.setOnClickListener(null);
    addAddressClickView = null;
    itemLayoutClickView.setOnClickListener(null);
    itemLayoutClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
