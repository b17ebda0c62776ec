package com.solrobex.buildvariants;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.activity.SaveCardInformation;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;

/**
 * The older form of the card screen that SaveCardInformation2_ViewBinding binds: the current
 * SaveCardInformation (its back, next, openListBillingAddress, removeCard, makePrimaryCard and
 * skipActivity handlers), with the single-field card inputs that binding fills.
 */
public class SaveCardInformation2 extends SaveCardInformation {
    TextView textCCInformation, textRemoveCard, textMakePrimaryCard, text_NumCardErrorInfo, text_SkipActivity;
    ImageView back, imgBrands;
    TextInputVADO editCCName, editCCNumber, editExpiration, editCVC, editAddress;
    TextInputLayout editCCNameLayout, editCCNumberLayout, editExpirationLayout, editCVCLayout;
    ProgressBar loadingLineProgressBar;
    VADOButton layoutContinue;
    LinearLayout layoutRemoveCard, layoutErrorInfo;
    View layoutSetupProgress;
}
