/*
 * Wires a SaveCardInformation2 activity's views into its fields and routes clicks back to its
 * methods, in the Butterknife binder style. The constructor looks up each view by resource id,
 * casting it to the field's type, and for six clickable views keeps its own reference and attaches
 * a debounced listener that calls into the activity. unbind reverses this: it nulls the activity's
 * fields and detaches those six listeners. unbind works once; a second call throws because the
 * target is already null.
 */
package com.solrobex.buildvariants;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

public class SaveCardInformation2_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SaveCardInformation2 target;

  /**
   * This and the next five fields hold the views that got click listeners, kept apart from the
   * activity's fields so unbind can still detach the listeners after nulling those fields.
   */
  private View viewBack;

  private View viewEditAddress;

  private View viewLayoutContinue;

  private View viewTextRemoveCard;

  private View viewTextMakePrimaryCard;

  private View viewTextSkipActivity;

  /**
   * Binds against the activity's window decor view, so every id is searched in the whole window
   * hierarchy; call only after the content view is set, or the required lookups throw.
   */
  public SaveCardInformation2_ViewBinding(SaveCardInformation2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public SaveCardInformation2_ViewBinding(final SaveCardInformation2 target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has the wrong type, using the
    // quoted text to name the field, so a layout mismatch shows up at bind time rather than as a
    // null later.
    target.textCCInformation = Utils.findRequiredViewAsType(source, R.id.title_cc_information, "field 'textCCInformation'", TextView.class);
    // For clickable views the view is found once and then cast for the field, so one instance
    // backs both the field and the listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a double tap cannot call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.editCCName = Utils.findRequiredViewAsType(source, R.id.edit_cc_name, "field 'editCCName'", TextInputVADO.class);
    target.editCCNumber = Utils.findRequiredViewAsType(source, R.id.edit_cc_number, "field 'editCCNumber'", TextInputVADO.class);
    target.editExpiration = Utils.findRequiredViewAsType(source, R.id.edit_expiration, "field 'editExpiration'", TextInputVADO.class);
    target.editCVC = Utils.findRequiredViewAsType(source, R.id.edit_security, "field 'editCVC'", TextInputVADO.class);
    // The address input is bound like back: its tap calls openListBillingAddress.
    view = Utils.findRequiredView(source, R.id.edit_address, "field 'editAddress' and method 'openListBillingAddress'");
    target.editAddress = Utils.castView(view, R.id.edit_address, "field 'editAddress'", TextInputVADO.class);
    viewEditAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openListBillingAddress();
      }
    });
    // The TextInputLayout wrappers get their own ids and fields, separate from the inner inputs
    // bound above.
    target.editCCNameLayout = Utils.findRequiredViewAsType(source, R.id.edit_cc_name_layout, "field 'editCCNameLayout'", TextInputLayout.class);
    target.editCCNumberLayout = Utils.findRequiredViewAsType(source, R.id.edit_cc_number_layout, "field 'editCCNumberLayout'", TextInputLayout.class);
    target.editExpirationLayout = Utils.findRequiredViewAsType(source, R.id.edit_expiration_layout, "field 'editExpirationLayout'", TextInputLayout.class);
    target.editCVCLayout = Utils.findRequiredViewAsType(source, R.id.edit_security_layout, "field 'editCVCLayout'", TextInputLayout.class);
    target.imgBrands = Utils.findRequiredViewAsType(source, R.id.img_brands, "field 'imgBrands'", ImageView.class);
    target.loadingLineProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingLineProgressBar'", ProgressBar.class);
    // The continue control is cast to VADOButton, and its tap calls next.
    view = Utils.findRequiredView(source, R.id.layout_continue, "field 'layoutContinue' and method 'next'");
    target.layoutContinue = Utils.castView(view, R.id.layout_continue, "field 'layoutContinue'", VADOButton.class);
    viewLayoutContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    // The remove-card container and its text are bound separately; only the text carries the
    // removeCard listener.
    target.layoutRemoveCard = Utils.findRequiredViewAsType(source, R.id.layout_remove_card, "field 'layoutRemoveCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_remove_card, "field 'textRemoveCard' and method 'removeCard'");
    target.textRemoveCard = Utils.castView(view, R.id.text_remove_card, "field 'textRemoveCard'", TextView.class);
    viewTextRemoveCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeCard();
      }
    });
    // The make-primary text calls makePrimaryCard on tap.
    view = Utils.findRequiredView(source, R.id.text_makeprimary_card, "field 'textMakePrimaryCard' and method 'makePrimaryCard'");
    target.textMakePrimaryCard = Utils.castView(view, R.id.text_makeprimary_card, "field 'textMakePrimaryCard'", TextView.class);
    viewTextMakePrimaryCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.makePrimaryCard();
      }
    });
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.layoutSetupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'layoutSetupProgress'");
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    // The skip text calls skipActivity on tap.
    view = Utils.findRequiredView(source, R.id.text_skip_activity, "field 'text_SkipActivity' and method 'skipActivity'");
    target.text_SkipActivity = Utils.castView(view, R.id.text_skip_activity, "field 'text_SkipActivity'", TextView.class);
    viewTextSkipActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipActivity();
      }
    });
    // The error overlay container is the last binding; unbind clears it along with the rest.
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared first, so a second unbind sees null
    // and throws instead of clearing twice.
    SaveCardInformation2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every activity field drops the activity's references to the bound views.
    target.textCCInformation = null;
    target.back = null;
    target.editCCName = null;
    target.editCCNumber = null;
    target.editExpiration = null;
    target.editCVC = null;
    target.editAddress = null;
    target.editCCNameLayout = null;
    target.editCCNumberLayout = null;
    target.editExpirationLayout = null;
    target.editCVCLayout = null;
    target.imgBrands = null;
    target.loadingLineProgressBar = null;
    target.layoutContinue = null;
    target.layoutRemoveCard = null;
    target.textRemoveCard = null;
    target.textMakePrimaryCard = null;
    target.layoutSetupProgress = null;
    target.text_NumCardErrorInfo = null;
    target.text_SkipActivity = null;
    target.layoutErrorInfo = null;

    // Listeners are removed through the stored views rather than the already-nulled activity
    // fields; each anonymous listener holds the activity, so detaching it drops that reference
    // from the views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEditAddress.setOnClickListener(null);
    viewEditAddress = null;
    viewLayoutContinue.setOnClickListener(null);
    viewLayoutContinue = null;
    viewTextRemoveCard.setOnClickListener(null);
    viewTextRemoveCard = null;
    viewTextMakePrimaryCard.setOnClickListener(null);
    viewTextMakePrimaryCard = null;
    viewTextSkipActivity.setOnClickListener(null);
    viewTextSkipActivity = null;
  }
}
