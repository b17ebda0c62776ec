/*
 * Binds the serial-number entry screen's views by id onto the activity's fields and wires two
 * click handlers, one for do-later and one for back. The constructor looks up every required view
 * in order and throws on the first that is missing or of the wrong type. unbind clears the
 * activity's fields and then uses the two held view references to remove their listeners. A second
 * unbind call is rejected.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.OvalLayoutLinear;

public class EnterSerialNumberTag_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to refuse a second call.
   */
  private EnterSerialNumberTag target;

  /**
   * Keeps the do-later and back views so their listeners can be removed after the activity's
   * fields are nulled.
   */
  private View view7f0802a4;

  private View view7f0800eb;

  public EnterSerialNumberTag_ViewBinding(EnterSerialNumberTag target) {
    // Resolves views under the window's decor view, so this constructor only works once the
    // activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public EnterSerialNumberTag_ViewBinding(final EnterSerialNumberTag target, View source) {
    this.target = target;

    View view;
    // Every lookup here throws IllegalStateException if the id is absent or the view has another
    // type, so a layout change must keep each id and class in step with these fields.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.titleEnterSerial1 = Utils.findRequiredViewAsType(source, R.id.title_enter_serial_1, "field 'titleEnterSerial1'", TextView.class);
    target.titleEnterSerial2 = Utils.findRequiredViewAsType(source, R.id.title_enter_serial_2, "field 'titleEnterSerial2'", TextView.class);
    target.titleEnterSerial3 = Utils.findRequiredViewAsType(source, R.id.title_enter_serial_3, "field 'titleEnterSerial3'", TextView.class);
    target.editSerialNumber = Utils.findRequiredViewAsType(source, R.id.edit_serial_number, "field 'editSerialNumber'", EditText.class);
    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'errorInfo'", TextView.class);
    target.serialNumberLayout = Utils.findRequiredViewAsType(source, R.id.serial_number_layout, "field 'serialNumberLayout'", LinearLayout.class);
    target.textDoLater = Utils.findRequiredViewAsType(source, R.id.text_dolater, "field 'textDoLater'", TextView.class);
    // Do-later is bound as a LinearLayout even though text_dolater is a separate TextView; only
    // the layout receives the click handler.
    view = Utils.findRequiredView(source, R.id.layout_dolater, "field 'layoutDoLater' and method 'doLater'");
    target.layoutDoLater = Utils.castView(view, R.id.layout_dolater, "field 'layoutDoLater'", LinearLayout.class);
    view7f0802a4 = view;
    // The debounced listener drops rapid repeat taps, so doLater is not invoked twice for a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLater();
      }
    });
    target.logoTransponder = Utils.findRequiredViewAsType(source, R.id.logo_transponder, "field 'logoTransponder'", ImageView.class);
    // Same back-icon id as other screens, but here it calls backToPrev on this activity.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'imgBack' and method 'backToPrev'");
    target.imgBack = Utils.castView(view, R.id.ic_back, "field 'imgBack'", ImageView.class);
    view7f0800eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPrev();
      }
    });
    target.imgSuccessPair = Utils.findRequiredViewAsType(source, R.id.img_success_pair, "field 'imgSuccessPair'", ImageView.class);
    target.dotSetupTransponder = Utils.findRequiredViewAsType(source, R.id.dot_setup_1, "field 'dotSetupTransponder'", OvalLayoutLinear.class);
    target.dotSetupAddress = Utils.findRequiredViewAsType(source, R.id.dot_setup_2, "field 'dotSetupAddress'", OvalLayoutLinear.class);
    target.dotSetupVehicle = Utils.findRequiredViewAsType(source, R.id.dot_setup_3, "field 'dotSetupVehicle'", OvalLayoutLinear.class);
    target.dotSetupPayment = Utils.findRequiredViewAsType(source, R.id.dot_setup_4, "field 'dotSetupPayment'", OvalLayoutLinear.class);
    target.dotSetupWindshieldTransponder = Utils.findRequiredViewAsType(source, R.id.dot_setup_6, "field 'dotSetupWindshieldTransponder'", OvalLayoutLinear.class);
  }

  @Override
  public void unbind() {
    EnterSerialNumberTag target = this.target;
    // Throws on a repeated unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.titleEnterSerial1 = null;
    target.titleEnterSerial2 = null;
    target.titleEnterSerial3 = null;
    target.editSerialNumber = null;
    target.errorInfo = null;
    target.serialNumberLayout = null;
    target.textDoLater = null;
    target.layoutDoLater = null;
    target.logoTransponder = null;
    target.imgBack = null;
    target.imgSuccessPair = null;
    target.dotSetupTransponder = null;
    target.dotSetupAddress = null;
    target.dotSetupVehicle = null;
    target.dotSetupPayment = null;
    target.dotSetupWindshieldTransponder = null;

    // Runs after the activity's fields are nulled, which is why it uses the held references rather
    // than target.layoutDoLater and target.imgBack.
    view7f0802a4.setOnClickListener(null);
    view7f0802a4 = null;
    view7f0800eb.setOnClickListener(null);
    view7f0800eb = null;
  }
}
