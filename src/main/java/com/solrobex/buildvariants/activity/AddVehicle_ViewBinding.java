/*
 * Connects an AddVehicle screen to its layout. The constructor resolves 38 required views under a
 * root view into the target's fields and puts click listeners on eight of them. Each listener
 * forwards to one handler method on the target, such as continueToAddUserInfo, doLater, the three
 * discard handlers or backToPreviousPage. The eight clickable views are also held in this object's
 * own fields, because unbind needs them to take the listeners off after it has nulled every target
 * field. Construction must finish before unbind, and unbind may run only once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

public class AddVehicle_ViewBinding implements Unbinder {
  private AddVehicle target;

  private View view2131362513;

  private View view2131362501;

  private View view2131363154;

  private View view2131363131;

  private View view2131362269;

  private View view2131362272;

  private View view2131362239;

  private View view2131362714;

  public AddVehicle_ViewBinding(AddVehicle target) {
    // The decor view is the root of the whole window, so every id below is searched in the
    // activity's full view tree. Call this only after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public AddVehicle_ViewBinding(final AddVehicle target, View source) {
    this.target = target;

    // view is reused for each clickable element: it holds the untyped lookup result, which is both
    // cast into a target field and kept in a view field for unbind.
    View view;
    // Each findRequiredViewAsType call throws IllegalStateException when the id is missing under
    // source or the found view is not of the given class. The quoted string names the field in
    // that message, so a single absent id stops the whole binding.
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.textAddVehicle = Utils.findRequiredViewAsType(source, R.id.title_addvehicle, "field 'textAddVehicle'", TextView.class);
    target.errorConfirmPlate = Utils.findRequiredViewAsType(source, R.id.error_confirm_plate, "field 'errorConfirmPlate'", TextView.class);
    target.editLicensePlateNumber = Utils.findRequiredViewAsType(source, R.id.edit_license_plate_number, "field 'editLicensePlateNumber'", TextInputVADO.class);
    target.editLicensePlateNumber_Confirm = Utils.findRequiredViewAsType(source, R.id.edit_license_plate_number_confirm, "field 'editLicensePlateNumber_Confirm'", TextInputVADO.class);
    target.editLicensePlateState = Utils.findRequiredViewAsType(source, R.id.edit_license_plate_state, "field 'editLicensePlateState'", TextInputVADO.class);
    target.editNickName = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'editNickName'", TextInputVADO.class);
    target.editLicensePlateNumberLayout = Utils.findRequiredViewAsType(source, R.id.edit_license_plate_number_layout, "field 'editLicensePlateNumberLayout'", TextInputLayout.class);
    target.editLicensePlateNumberConfirmLayout = Utils.findRequiredViewAsType(source, R.id.edit_license_plate_number_confirm_layout, "field 'editLicensePlateNumberConfirmLayout'", TextInputLayout.class);
    target.editLicensePlateStateLayout = Utils.findRequiredViewAsType(source, R.id.edit_license_plate_state_layout, "field 'editLicensePlateStateLayout'", TextInputLayout.class);
    target.editNickNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_nick_name_layout, "field 'editNickNameLayout'", TextInputLayout.class);
    target.layoutSubContent = Utils.findRequiredViewAsType(source, R.id.subcontent_layout, "field 'layoutSubContent'", LinearLayout.class);
    target.layoutAddVehicle = Utils.findRequiredViewAsType(source, R.id.addvehicle_layout, "field 'layoutAddVehicle'", LinearLayout.class);
    // Lookup and castView are split here because the same view both fills layoutContinue as a
    // VADOButton and receives the click listener. The description names both uses, so a failure
    // message points at either one.
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'continueToAddUserInfo'");
    target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", VADOButton.class);
    view2131362513 = view;
    // DebouncingOnClickListener runs doClick only for the first click until it re-enables itself
    // on the main thread, so a rapid double tap calls continueToAddUserInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so the listener
        // keeps the activity reachable until unbind detaches it.
        target.continueToAddUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dolater, "field 'layoutDoLater' and method 'doLater'");
    target.layoutDoLater = Utils.castView(view, R.id.layout_dolater, "field 'layoutDoLater'", Button.class);
    view2131362501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehiclePictureBtn, "field 'vehiclePictureBtn' and method 'onClickVehiclePictureBtn'");
    target.vehiclePictureBtn = Utils.castView(view, R.id.vehiclePictureBtn, "field 'vehiclePictureBtn'", ImageButton.class);
    view2131363154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehiclePictureBtn();
      }
    });
    // These text and layout lookups carry no listener, so unbind only has to null the matching
    // target fields.
    target.manualInputLayout = Utils.findRequiredViewAsType(source, R.id.manualInputLayout, "field 'manualInputLayout'", LinearLayout.class);
    target.makeTextView = Utils.findRequiredViewAsType(source, R.id.makeTextVIew, "field 'makeTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
    target.colorTextView = Utils.findRequiredViewAsType(source, R.id.colorTextView, "field 'colorTextView'", TextView.class);
    // switchToManualFill is both a field and a method name on the target: the field receives the
    // FloatingActionButton, and a click calls the method.
    view = Utils.findRequiredView(source, R.id.switchToManualFill, "field 'switchToManualFill' and method 'switchToManualFill'");
    target.switchToManualFill = Utils.castView(view, R.id.switchToManualFill, "field 'switchToManualFill'", FloatingActionButton.class);
    view2131363131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToManualFill();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_test, "field 'imageView'", ImageView.class);
    target.textviewTest = Utils.findRequiredViewAsType(source, R.id.image_test_textview, "field 'textviewTest'", TextView.class);
    target.testLayout = Utils.findRequiredViewAsType(source, R.id.image_test_layout, "field 'testLayout'", LinearLayout.class);
    target.mantisResponseLayout = Utils.findRequiredViewAsType(source, R.id.mantisResponseLayout, "field 'mantisResponseLayout'", LinearLayout.class);
    target.confirmLinearLayout = Utils.findRequiredViewAsType(source, R.id.edit_license_plate_number_confirm_linear, "field 'confirmLinearLayout'", LinearLayout.class);
    target.mantisLayout = Utils.findRequiredViewAsType(source, R.id.mantisLayout, "field 'mantisLayout'", ConstraintLayout.class);
    target.makeLayout = Utils.findRequiredViewAsType(source, R.id.makeLayout, "field 'makeLayout'", ConstraintLayout.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.typeLayout, "field 'typeLayout'", ConstraintLayout.class);
    target.colorLayout = Utils.findRequiredViewAsType(source, R.id.colorLayout, "field 'colorLayout'", ConstraintLayout.class);
    // Each discard button is bound the same way as the buttons above, with its click reaching only
    // the handler named in its description string.
    view = Utils.findRequiredView(source, R.id.discardMake, "field 'discardMake' and method 'onClickDiscardMake'");
    target.discardMake = Utils.castView(view, R.id.discardMake, "field 'discardMake'", ImageButton.class);
    view2131362269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiscardMake();
      }
    });
    view = Utils.findRequiredView(source, R.id.discardType, "field 'discardType' and method 'onClickDiscardType'");
    target.discardType = Utils.castView(view, R.id.discardType, "field 'discardType'", ImageButton.class);
    view2131362272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiscardType();
      }
    });
    view = Utils.findRequiredView(source, R.id.discardColor, "field 'discardColor' and method 'onClickDiscardColor'");
    target.discardColor = Utils.castView(view, R.id.discardColor, "field 'discardColor'", ImageButton.class);
    view2131362239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiscardColor();
      }
    });
    target.lpnIMageView = Utils.findRequiredViewAsType(source, R.id.lpnIMageView, "field 'lpnIMageView'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    // setupProgress is looked up without a class check, so any view found under this id is
    // accepted as a plain View.
    target.setupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'setupProgress'");
    // back is bound last. If ic_back were missing, every earlier field would already be set when
    // the exception is thrown, leaving the target partly bound with no Unbinder returned to clear
    // it.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'backToPreviousPage'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    view2131362714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPreviousPage();
      }
    });
  }

  @Override
  public void unbind() {
    AddVehicle target = this.target;
    // target is read into a local and this.target is cleared before any other work, so a repeated
    // call fails here with "Bindings already cleared." rather than touching view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each of the 38 fields drops the target's references to views from this layout, and
    // any code that reads one after unbind gets null.
    target.text_NumCardErrorInfo = null;
    target.layoutErrorInfo = null;
    target.textAddVehicle = null;
    target.errorConfirmPlate = null;
    target.editLicensePlateNumber = null;
    target.editLicensePlateNumber_Confirm = null;
    target.editLicensePlateState = null;
    target.editNickName = null;
    target.editLicensePlateNumberLayout = null;
    target.editLicensePlateNumberConfirmLayout = null;
    target.editLicensePlateStateLayout = null;
    target.editNickNameLayout = null;
    target.layoutSubContent = null;
    target.layoutAddVehicle = null;
    target.layoutContinue = null;
    target.layoutDoLater = null;
    target.vehiclePictureBtn = null;
    target.manualInputLayout = null;
    target.makeTextView = null;
    target.typeTextView = null;
    target.colorTextView = null;
    target.switchToManualFill = null;
    target.imageView = null;
    target.textviewTest = null;
    target.testLayout = null;
    target.mantisResponseLayout = null;
    target.confirmLinearLayout = null;
    target.mantisLayout = null;
    target.makeLayout = null;
    target.typeLayout = null;
    target.colorLayout = null;
    target.discardMake = null;
    target.discardType = null;
    target.discardColor = null;
    target.lpnIMageView = null;
    target.listView = null;
    target.setupProgress = null;
    target.back = null;

    // Detaching goes through the saved view fields because the target's copies were nulled above.
    // Setting the listener to null drops each view's reference to a listener that captures the
    // target.
    view2131362513.setOnClickListener(null);
    view2131362513 = null;
    view2131362501.setOnClickListener(null);
    view2131362501 = null;
    view2131363154.setOnClickListener(null);
    view2131363154 = null;
    view2131363131.setOnClickListener(null);
    view2131363131 = null;
    view2131362269.setOnClickListener(null);
    view2131362269 = null;
    view2131362272.setOnClickListener(null);
    view2131362272 = null;
    view2131362239.setOnClickListener(null);
    view2131362239 = null;
    // Each saved view is nulled right after its listener is removed, so this binding holds no
    // views once unbind returns.
    view2131362714.setOnClickListener(null);
    view2131362714 = null;
  }
}
