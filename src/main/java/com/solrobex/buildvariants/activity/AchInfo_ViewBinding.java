/*
 * Connects AchInfo's annotated fields and click handlers to the views of its layout, and later
 * detaches them. The constructor looks up each id in the source view and assigns the typed view to
 * the target field. For the three clickable ids it also keeps the view in a field of its own, so
 * that unbind can remove the listener. unbind nulls the target's view fields and clears those
 * three listeners.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

public class AchInfo_ViewBinding implements Unbinder {
  private AchInfo target;

  private View view7f0a0669;

  private View view7f0a0689;

  private View view7f0a02c8;

  public AchInfo_ViewBinding(AchInfo target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AchInfo_ViewBinding(final AchInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text names the field in that error.
    target.editAchBankName = Utils.findRequiredViewAsType(source, R.id.edit_ach_bank_name, "field 'editAchBankName'", EditText.class);
    target.editAchNumber = Utils.findRequiredViewAsType(source, R.id.edit_ach_number, "field 'editAchNumber'", EditText.class);
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutSubContent = Utils.findRequiredViewAsType(source, R.id.subcontent_layout, "field 'layoutSubContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_makeprimary_card, "field 'textPrimary' and method 'primaryCard'");
    target.textPrimary = Utils.castView(view, R.id.text_makeprimary_card, "field 'textPrimary'", TextView.class);
    view7f0a0669 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // triggers only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.primaryCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_remove_card, "field 'textRemove' and method 'removeCard'");
    target.textRemove = Utils.castView(view, R.id.text_remove_card, "field 'textRemove'", TextView.class);
    view7f0a0689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCard();
      }
    });
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'backPreviousPage'");
    view7f0a02c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    AchInfo target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editAchBankName = null;
    target.editAchNumber = null;
    target.text_NumCardErrorInfo = null;
    target.layoutSubContent = null;
    target.textPrimary = null;
    target.textRemove = null;
    target.layoutErrorInfo = null;

    // Removing the listeners stops the views from keeping a reference back to the activity.
    view7f0a0669.setOnClickListener(null);
    view7f0a0669 = null;
    view7f0a0689.setOnClickListener(null);
    view7f0a0689 = null;
    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
  }
}
