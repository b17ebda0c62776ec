/*
 * Attaches SaveCardInformation's view fields and click handlers to a layout and removes them
 * again. The constructor resolves each id inside the source view and assigns typed views to the
 * activity's fields. For the six clickable views it keeps a reference and sets a debounced
 * listener that forwards to the activity method. unbind nulls every field and detaches those six
 * listeners. The card-number boxes and the name, month, year and CVC inputs are bound as plain
 * fields with no handler, and unbind may run only once per instance.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

/**
 * Binds SaveCardInformation's views and click handlers (from its @BindView and @OnClick
 * annotations); unbind reverses this once.
 */
public class SaveCardInformation_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on null here to reject a second call.
   */
  private SaveCardInformation target;

  /**
   * Kept only for unbind, which must remove the listener it set on this view.
   */
  private View viewTextSkipActivity;

  private View viewTextContinue;

  private View viewTextMakeprimaryCard;

  private View viewTextAddressNow;

  private View viewTextRemoveCard;

  /**
   * The back view has no activity field, so this reference is the only way unbind can reach it.
   */
  private View viewBackBn;


  /**
   * Without an explicit root, lookups search the activity's whole window decor, so the activity's
   * content view must already be set or the required lookups fail.
   */
  public SaveCardInformation_ViewBinding(SaveCardInformation target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required id that is absent from source, or present with an unexpected type, throws
   * IllegalStateException using the given description, and construction stops at that point.
   */
  public SaveCardInformation_ViewBinding(final SaveCardInformation target, View source) {
    this.target = target;

    View view;
    // Clickable views are found as a plain View first and then cast for the field, so one lookup
    // serves the field, the listener and the stored reference.
    view = Utils.findRequiredView(source, R.id.text_skip_activity, "field 'text_SkipActivity' and method 'skipActivity'");
    target.text_SkipActivity = Utils.castView(view, R.id.text_skip_activity, "field 'text_SkipActivity'", TextView.class);
    viewTextSkipActivity = view;
    // Each handler is debounced: a second tap that arrives before the listener re-enables is
    // dropped instead of running skipActivity again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_continue, "field 'textContinue' and method 'next'");
    target.textContinue = Utils.castView(view, R.id.text_continue, "field 'textContinue'", TextView.class);
    viewTextContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // Required lookups: each of these ids must exist in the layout with the stated type, even
    // where the activity later hides the view.
    target.layoutRemoveCard = Utils.findRequiredViewAsType(source, R.id.layout_remove_card, "field 'layoutRemoveCard'", LinearLayout.class);
    target.layoutContinue = Utils.findRequiredViewAsType(source, R.id.layout_continue, "field 'layoutContinue'", LinearLayout.class);
    target.layoutCCNumber = Utils.findRequiredViewAsType(source, R.id.layout_cc_number, "field 'layoutCCNumber'", LinearLayout.class);
    target.layoutCCBrands = Utils.findRequiredViewAsType(source, R.id.cc_brands_layout, "field 'layoutCCBrands'", LinearLayout.class);
    target.layoutErrorInfo = Utils.findRequiredViewAsType(source, R.id.layout_overlay_error_info, "field 'layoutErrorInfo'", LinearLayout.class);
    target.edit_CreditCardNumber_s1 = Utils.findRequiredViewAsType(source, R.id.edit_cc_number_s1, "field 'edit_CreditCardNumber_s1'", EditText.class);
    target.edit_CreditCardNumber_s2 = Utils.findRequiredViewAsType(source, R.id.edit_cc_number_s2, "field 'edit_CreditCardNumber_s2'", EditText.class);
    target.edit_CreditCardNumber_s3 = Utils.findRequiredViewAsType(source, R.id.edit_cc_number_s3, "field 'edit_CreditCardNumber_s3'", EditText.class);
    target.edit_CreditCardNumber_s4 = Utils.findRequiredViewAsType(source, R.id.edit_cc_number_s4, "field 'edit_CreditCardNumber_s4'", EditText.class);
    target.edit_ccName = Utils.findRequiredViewAsType(source, R.id.edit_cc_name, "field 'edit_ccName'", EditText.class);
    target.edit_ccMonth = Utils.findRequiredViewAsType(source, R.id.edit_cc_month, "field 'edit_ccMonth'", EditText.class);
    target.edit_ccYear = Utils.findRequiredViewAsType(source, R.id.edit_cc_year, "field 'edit_ccYear'", EditText.class);
    target.edit_ccCvc = Utils.findRequiredViewAsType(source, R.id.edit_cc_cvc, "field 'edit_ccCvc'", EditText.class);
    target.imgBrands = Utils.findRequiredViewAsType(source, R.id.img_brands, "field 'imgBrands'", ImageView.class);
    target.errorInfoName = Utils.findRequiredViewAsType(source, R.id.error_info_name, "field 'errorInfoName'", TextView.class);
    target.errorInfoCard = Utils.findRequiredViewAsType(source, R.id.error_info_card, "field 'errorInfoCard'", TextView.class);
    target.errorInfoExpires = Utils.findRequiredViewAsType(source, R.id.error_info_expires, "field 'errorInfoExpires'", TextView.class);
    target.textCCInformation = Utils.findRequiredViewAsType(source, R.id.title_cc_information, "field 'textCCInformation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_makeprimary_card, "field 'textMakePrimaryCard' and method 'makePrimaryCard'");
    target.textMakePrimaryCard = Utils.castView(view, R.id.text_makeprimary_card, "field 'textMakePrimaryCard'", TextView.class);
    viewTextMakeprimaryCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makePrimaryCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_address_now, "field 'textAddressNow' and method 'openListBillingAddress'");
    target.textAddressNow = Utils.castView(view, R.id.text_address_now, "field 'textAddressNow'", TextView.class);
    viewTextAddressNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openListBillingAddress();
      }
    });
    target.textCCHint = Utils.findRequiredViewAsType(source, R.id.text_cc_hint, "field 'textCCHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_remove_card, "field 'textRemoveCard' and method 'removeCard'");
    target.textRemoveCard = Utils.castView(view, R.id.text_remove_card, "field 'textRemoveCard'", TextView.class);
    viewTextRemoveCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCard();
      }
    });
    target.text_NumCardErrorInfo = Utils.findRequiredViewAsType(source, R.id.text_overlay_error_info, "field 'text_NumCardErrorInfo'", TextView.class);
    target.loadingLineProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_line_progressbar, "field 'loadingLineProgressBar'", ProgressBar.class);
    // No cast is applied here, so layoutSetupProgress receives the view as a plain View whatever
    // widget the layout uses.
    target.layoutSetupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'layoutSetupProgress'");
    // Handler only: back is wired to the click, but no field takes the view.
    view = Utils.findRequiredView(source, R.id.back_bn, "method 'back'");
    viewBackBn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SaveCardInformation target = this.target;
    // A second unbind throws IllegalStateException because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the old views, so activity code
    // must not read these fields after unbind.
    target.text_SkipActivity = null;
    target.textContinue = null;
    target.layoutRemoveCard = null;
    target.layoutContinue = null;
    target.layoutCCNumber = null;
    target.layoutCCBrands = null;
    target.layoutErrorInfo = null;
    target.edit_CreditCardNumber_s1 = null;
    target.edit_CreditCardNumber_s2 = null;
    target.edit_CreditCardNumber_s3 = null;
    target.edit_CreditCardNumber_s4 = null;
    target.edit_ccName = null;
    target.edit_ccMonth = null;
    target.edit_ccYear = null;
    target.edit_ccCvc = null;
    target.imgBrands = null;
    target.errorInfoName = null;
    target.errorInfoCard = null;
    target.errorInfoExpires = null;
    target.textCCInformation = null;
    target.textMakePrimaryCard = null;
    target.textAddressNow = null;
    target.textCCHint = null;
    target.textRemoveCard = null;
    target.text_NumCardErrorInfo = null;
    target.loadingLineProgressBar = null;
    target.layoutSetupProgress = null;

    // Removing the listeners matters because each anonymous listener holds the final target
    // parameter, which would otherwise keep the activity reachable through the views.
    viewTextSkipActivity.setOnClickListener(null);
    viewTextSkipActivity = null;
    viewTextContinue.setOnClickListener(null);
    viewTextContinue = null;
    viewTextMakeprimaryCard.setOnClickListener(null);
    viewTextMakeprimaryCard = null;
    viewTextAddressNow.setOnClickListener(null);
    viewTextAddressNow = null;
    viewTextRemoveCard.setOnClickListener(null);
    viewTextRemoveCard = null;
    viewBackBn.setOnClickListener(null);
    viewBackBn = null;
  }
}
