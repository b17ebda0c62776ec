/*
 * Looks up eight views of CreateTransponderActivity by id and puts each in its field. Four of them
 * get debounced click listeners that call back, onClickCreateTransponder, sendBarcode and
 * OkAction. Those four clickable views are also kept here, so unbind can null the target's fields,
 * take the listeners off and clear itself; a second unbind throws.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

/**
 * Binds CreateTransponderActivity's views and click handlers; unbind() releases both.
 */
public class CreateTransponderActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound; unbind uses this to refuse a second call.
   */
  private CreateTransponderActivity target;

  /**
   * The views that carry click listeners, held so unbind can remove them.
   */
  private View backClick;
  private View doLaterClick;
  private View barcodeClick;
  private View pairClick;

  @UiThread
  public CreateTransponderActivity_ViewBinding(CreateTransponderActivity target) {
    // Looks views up from the window's decor view, so the activity's layout must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateTransponderActivity_ViewBinding(final CreateTransponderActivity target, View source) {
    this.target = target;

    View view;
    // The description names both field and method; it goes into the exception thrown when the id
    // is not in the layout.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'back'");
    // castView throws if the view is not an ImageView.
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    backClick = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The do-later button's click goes to onClickCreateTransponder, not to a method named after
    // the field.
    view = Utils.findRequiredView(source, R.id.button_do_later, "field 'buttonDoLater' and method 'onClickCreateTransponder'");
    target.buttonDoLater = Utils.castView(view, R.id.button_do_later, "field 'buttonDoLater'", Button.class);
    doLaterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateTransponder();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_barcode, "field 'sendBarcode' and method 'sendBarcode'");
    target.sendBarcode = Utils.castView(view, R.id.send_barcode, "field 'sendBarcode'", ImageView.class);
    barcodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBarcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ok_action, "field 'buttonPair' and method 'OkAction'");
    target.buttonPair = Utils.castView(view, R.id.button_ok_action, "field 'buttonPair'", VADOButton.class);
    pairClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OkAction();
      }
    });
    // These four have no click handler; findRequiredViewAsType finds and casts in one step.
    target.editSerialNumber = Utils.findRequiredViewAsType(source, R.id.edit_serial_number, "field 'editSerialNumber'", TextInputVADO.class);
    target.editSerialNumberLayout = Utils.findRequiredViewAsType(source, R.id.serialNumberInputLayout, "field 'editSerialNumberLayout'", TextInputLayout.class);
    target.textTransponder = Utils.findRequiredViewAsType(source, R.id.title_transponder, "field 'textTransponder'", TextView.class);
    // Left as a plain View, so no type is checked.
    target.setupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'setupProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTransponderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.buttonDoLater = null;
    target.sendBarcode = null;
    target.buttonPair = null;
    target.editSerialNumber = null;
    target.editSerialNumberLayout = null;
    target.textTransponder = null;
    target.setupProgress = null;

    // The anonymous listeners hold the target, so removing them keeps the views from holding the
    // activity after unbind.
    backClick.setOnClickListener(null);
    backClick = null;
    doLaterClick.setOnClickListener(null);
    doLaterClick = null;
    barcodeClick.setOnClickListener(null);
    barcodeClick = null;
    pairClick.setOnClickListener(null);
    pairClick = null;
  }
}
