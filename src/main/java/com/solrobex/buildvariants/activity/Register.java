package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DynamicLinkEnum;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.utils.ProductConfig;

import java.util.Map;

import timber.log.Timber;

/**
 * Launcher: the sign-up / sign-in entry. The user types a phone number or an e-mail, a one-time
 * code is requested for it (POST oneTimePassword) and VerificationCode opens with
 * {text_email_phone, is_new_user}. A user with a stored access token goes to Home once the products
 * config has answered or failed.
 */
public class Register extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {

    private final String TAG = getClass().getName() + "- REGISTER - ";

    private FragmentActivity activity;
    private EditText editEmailPhone;
    private TextView errorInfo;
    private HomeCallBack.Otp otpListener;
    /**
     * The credential as sent, so the reply can hand the same text to VerificationCode.
     */
    private String credential;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        editEmailPhone = findViewById(R.id.edit_email_phone);
        errorInfo = findViewById(R.id.error_info);
        findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        editEmailPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBuildActivityCreated() {
        otpListener = new ServiceCallBack(activity);
        keepDeepLink(getIntent().getData());
        if (isSignedIn()) {
            Timber.d(TAG + "token stored, opening home");
            openHomeWithProducts(activity);
        }
    }

    /**
     * Home opens once the products config has answered or failed, so the dashboard knows the
     * user's products (returning sign-in and a stored session alike).
     */
    static void openHomeWithProducts(FragmentActivity activity) {
        ProductConfig.getInstance().loadValues(activity, new ProcessData() {
            @Override
            public void successPostGetData(Object data) {
                FuncHelper.OPEN_HOME_PAGE(activity);
            }

            @Override
            public void errorPostGetData(Object data) {
                FuncHelper.OPEN_HOME_PAGE(activity);
            }
        });
    }

    /**
     * A link whose path is a DynamicLinkEnum path is kept in DataStatic; Home runs it when it
     * resumes, right away or after sign-in.
     */
    private void keepDeepLink(Uri link) {
        for (DynamicLinkEnum target : DynamicLinkEnum.values()) {
            if (link != null && target.toString().equals(link.getPath())) {
                Timber.d(TAG + "deep link - " + target.name());
                DataStatic.goToIntent = target;
                DataStatic.hasPendingIntent = true;
            }
        }
    }

    /**
     * Signed in means VerificationCode stored a token map with a non-empty "access_token"; log out
     * clears it.
     */
    private boolean isSignedIn() {
        Map token = PrefHandler.getAccessToken(activity);
        return token != null && token.get("access_token") != null && !token.get("access_token").toString().isEmpty();
    }

    /**
     * An e-mail that FieldValidation accepts is sent as typed; anything else must be a ten-digit
     * US number (an optional leading 1 or +1 is dropped) and is sent in the app's phone form.
     */
    private void submit() {
        String input = editEmailPhone.getText().toString().trim();
        String digits = input.replaceAll("[\\s()\\-+]", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (FieldValidation.validate(input)) {
            credential = input;
        } else if (digits.matches("\\d{10}")) {
            credential = FuncHelper.constructUsNumber(digits);
        } else {
            showError(getString(R.string.enter_a_complete_phone_number_or_an_email_address));
            return;
        }
        showError(null);
        FuncHelper.hideKeyboardAuto(editEmailPhone, activity);
        otpListener.fetchWithRequestBodySMSVerification(activity, "fetchWithRequestBodySMSVerification", new String[]{credential});
    }

    private void showError(String message) {
        errorInfo.setText(message);
        errorInfo.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The reply tells in data.newUser whether an account exists for the credential.
     */
    @Override
    public void successPostGetData(Object response) {
        Timber.d(TAG + "successPostGetData - " + response.toString());
        Map map = new Gson().fromJson(response.toString(), Map.class);
        if (!(boolean) map.get("success")) {
            showError(FuncHelper.getErrorMsg(response.toString()));
            return;
        }
        Map data = (Map) map.get("data");
        boolean isNewUser = data != null && Boolean.TRUE.equals(data.get("newUser"));

        MapDataParcelable<String, Object> parcel = new MapDataParcelable<>();
        parcel.put("text_email_phone", credential);
        parcel.put("is_new_user", isNewUser);
        Bundle bundle = new Bundle();
        bundle.putParcelable("VERIFICATION-CODE", parcel);
        Intent intent = new Intent(activity, VerificationCode.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public void errorPostGetData(Object response) {
        Timber.d(TAG + "errorPostGetData - " + response.toString());
        showError(FuncHelper.getErrorMsg(response.toString()));
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean state) {
        return false;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_register;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable data) {
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animIn, Integer animOut) {
    }

    @Override
    public void setAnimationOnCloseActivity(Integer animIn, Integer animOut) {
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }
}
