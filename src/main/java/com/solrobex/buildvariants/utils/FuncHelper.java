package com.solrobex.buildvariants.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.activity.AddVehicle;
import com.solrobex.buildvariants.activity.AssistanceRequestActivity;
import com.solrobex.buildvariants.activity.CardSuccessAdded;
import com.solrobex.buildvariants.activity.CreateTransponderActivity;
import com.solrobex.buildvariants.activity.DuplicateTransponder;
import com.solrobex.buildvariants.activity.EnterNewBillingAddress;
import com.solrobex.buildvariants.activity.EnterSerialNumberTag;
import com.solrobex.buildvariants.activity.Feedback;
import com.solrobex.buildvariants.activity.FinishAddFundsMinimal;
import com.solrobex.buildvariants.activity.FinishAddUserInfoVehicle;
import com.solrobex.buildvariants.activity.Home;
import com.solrobex.buildvariants.activity.OnBoardingFlux;
import com.solrobex.buildvariants.activity.PaymentMethod;
import com.solrobex.buildvariants.activity.PlaceTransponder;
import com.solrobex.buildvariants.activity.QRUserTabActivity;
import com.solrobex.buildvariants.activity.RecentActivity;
import com.solrobex.buildvariants.activity.ScannBarcodeActivity;
import com.solrobex.buildvariants.activity.Setting_Payment;
import com.solrobex.buildvariants.activity.Setting_PrivacyPolicy;
import com.solrobex.buildvariants.activity.Setting_Terms;
import com.solrobex.buildvariants.activity.TransponderProfile;
import com.solrobex.buildvariants.activity.fulfillment.FInitialFundingConfirmation;
import com.solrobex.buildvariants.activity.fulfillment.TransponderRequest;
import com.solrobex.buildvariants._barcode.activity.ScanBarcode;
import com.solrobex.buildvariants.model.SummaryMonth;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.model.TransactionModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.view.OvalLayoutLinear;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * The app's shared static helpers: navigation to its screens (OPEN_*), error display, the
 * step-registration map in PrefHandler, formatting, keyboard, permissions, location, files and
 * device info.
 */
public final class FuncHelper {

    private static final String TAG = "FUNC_HELPER - ";

    /** Stamp of the order date kept in preferences (UTC). */
    public static final String DATE_FORMAT_7 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /** Display form of a transaction date, e.g. "Fri, May 15, 2020 10:30 AM". */
    public static final String DATE_FORMAT_9 = "EEE, MMM d, yyyy hh:mm a";
    /** Display form of a day, e.g. "May 15, 2020". */
    public static final String DATE_FORMAT_9_1_ = "MMM d, yyyy";
    /** The QR payment cipher: the data is padded with zero bytes to whole blocks. */
    public static final String ALGORITHM = "AES/CBC/NoPadding";
    public static final String ALGORITHM_PADDING = "AES/CBC/PKCS5Padding";

    /** UTC forms convertUtcToLocal accepts. */
    private static final String[] UTC_FORMATS = {"yyyy-MM-dd HH:mm:ss", DATE_FORMAT_7, "yyyy-MM-dd'T'HH:mm:ss"};
    /** Server step name to its key in the STEP-REGISTRATION preference map. */
    private static final Map<String, String> STEP_KEYS = new HashMap<>();
    private static final long OVERLAY_SHOW_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        STEP_KEYS.put(StepModel.StepType.TRANSPONDER.toString(), "linking_transponder");
        STEP_KEYS.put(StepModel.StepType.PAYMENT.toString(), "payment");
        STEP_KEYS.put(StepModel.StepType.VEHICLE.toString(), "vehicle_registration");
        STEP_KEYS.put(StepModel.StepType.PLACE.toString(), "setup_wsl_transponder");
    }

    public enum FontType {ROBOTO_REGULAR, ROBOTO_BOLD, DROID_SANS, SOURCE_SANS_PRO_BOLD}

    /** The kind of parent the back button sits in. */
    public enum LayoutParamsBackButton {RELATIVE_LAYOUT}

    private FuncHelper() {
    }

    // ------------------------------------------------------------------ navigation

    /** Home, closing the calling screen. */
    public static void OPEN_HOME_PAGE(Activity activity) {
        OPEN_HOME_PAGE_NO_FINISH(activity);
        activity.finish();
    }

    /** Home with a parcel under its HOME-DATA tag (e.g. "balance"), closing the calling screen. */
    public static void OPEN_HOME_PAGE(Activity activity, Map data) {
        Intent intent = new Intent(activity, Home.class);
        putParcel(intent, "HOME-DATA", data);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Home, leaving the calling screen open below it. */
    public static void OPEN_HOME_PAGE_NO_FINISH(Activity activity) {
        activity.startActivity(new Intent(activity, Home.class));
    }

    /** Name and address step; TransponderProfile reads its parcel unguarded, so one always goes. */
    public static void OPEN_TRANSPONDER_PROFILE_PAGE(Activity activity) {
        Intent intent = new Intent(activity, TransponderProfile.class);
        putParcel(intent, "TRANSPONDER-PROFILE", new HashMap());
        activity.startActivity(intent);
    }

    /** Toll-tag pairing step. */
    public static void OPEN_PAGE_TRANSPONDER(Activity activity) {
        activity.startActivity(new Intent(activity, CreateTransponderActivity.class));
    }

    /** Toll-tag pairing with a parcel ("tolltag" "1" = from settings, "2" = already paired). */
    public static void OPEN_PAGE_TRANSPONDER(Activity activity, Map data) {
        Intent intent = new Intent(activity, CreateTransponderActivity.class);
        putParcel(intent, "CREATE-TRANSPONDER", data);
        activity.startActivity(intent);
    }

    /** Manual serial-number entry; fromScan tells whether the user came from the scanner. */
    public static void OPEN_SERIAL_NUMBER_PAGE(Activity activity, boolean fromScan) {
        Intent intent = new Intent(activity, EnterSerialNumberTag.class);
        Map data = new HashMap();
        data.put("fromScan", fromScan);
        putParcel(intent, "ENTER-SERIAL-NUMBER", data);
        activity.startActivity(intent);
    }

    /** The camera scanner of the pairing flow; a null map sends no parcel. */
    public static void OPEN_SCAN_BARCODE_PAGE(Activity activity, Map data) {
        Intent intent = new Intent(activity, ScanBarcode.class);
        if (data != null) {
            putParcel(intent, "CREATE-TRANSPONDER", data);
        }
        activity.startActivity(intent);
    }

    /** Barcode scanner; the code read comes back under "data" on request code 110. */
    public static void OPEN_SCAN_BARCODE_ACTIVITY(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScannBarcodeActivity.class), 110);
    }

    /** Initial-funds step (the top-up of the onboarding). */
    public static void OPEN_PAYMENT_METHOD_PAGE(Activity activity) {
        activity.startActivity(new Intent(activity, FinishAddFundsMinimal.class));
    }

    public static void OPEN_RECENT_ACTIVITY_PAGE(Activity activity) {
        activity.startActivity(new Intent(activity, RecentActivity.class));
    }

    /** Confirmation of a newly added card; the parcel holds the card fields (DATA_NEW_CARD). */
    public static void OPEN_PAGE_CARD_SUCCESS_ADDED(Activity activity, MapDataParcelable data) {
        Intent intent = new Intent(activity, CardSuccessAdded.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("USER-PROFILE", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** Tag-order confirmation; the JSON object's entries travel as its parcel. */
    public static void OPEN_INITIAL_FUNDING_CONFIRMATION(Activity activity, String json) {
        Intent intent = new Intent(activity, FInitialFundingConfirmation.class);
        Map data = json == null ? null : new Gson().fromJson(json, Map.class);
        putParcel(intent, "USER-PROFILE", data == null ? new HashMap() : data);
        activity.startActivity(intent);
    }

    /** Vehicle step. */
    public static void OPEN_VEHICLE_PAGE(Activity activity) {
        activity.startActivity(new Intent(activity, AddVehicle.class));
    }

    /** Vehicle edit from settings; the result comes back on request code 35. */
    public static void OPEN_VEHICLE_PAGE(Activity activity, Map data) {
        Intent intent = new Intent(activity, AddVehicle.class);
        putParcel(intent, "VEHICLE-DATA", data);
        activity.startActivityForResult(intent, 35);
    }

    /** Windshield placement step. */
    public static void OPEN_PLACE_TRANSPONDER_PAGE(Activity activity) {
        activity.startActivity(new Intent(activity, PlaceTransponder.class));
    }

    /** End of onboarding while mandatory steps are open; an empty parcel keeps its default texts. */
    public static void OPEN_FINISH_ADDUSERINFO_VEHICLE_PAGE(Activity activity) {
        Intent intent = new Intent(activity, FinishAddUserInfoVehicle.class);
        putParcel(intent, "FINISH-ADD-USER-INFO-VEHICLE", new HashMap());
        activity.startActivity(intent);
    }

    /** The user's QR screen; isQR picks its first tab. The scanned contact returns on code 8. */
    public static void OPEN_USER_QR(Context context, boolean isQR) {
        Intent intent = new Intent(context, QRUserTabActivity.class);
        intent.putExtra("isQR", isQR);
        ((Activity) context).startActivityForResult(intent, 8);
    }

    /** Help request about one transaction. */
    public static void OPEN_ASSISTANCE_PAGE(Activity activity, TransactionModel transaction) {
        Intent intent = new Intent(activity, AssistanceRequestActivity.class);
        intent.putExtra(activity.getString(R.string.bundle_assistance_transaction), transaction);
        activity.startActivity(intent);
    }

    /**
     * New address (page 1) for the given request code; code 22 is the add-address row of the
     * profile settings, which titles the page as adding an address.
     */
    public static void OPEN_NEW_BILLING_ADDRESS_PAGE(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EnterNewBillingAddress.class);
        Map data = new HashMap();
        data.put("page", 1);
        if (requestCode == 22) {
            data.put("fromSettings", "");
        }
        putParcel(intent, "USER-PROFILE", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Edit of an existing address (page 2); the outcome returns on request code 21. */
    public static void OPEN_NEW_BILLING_ADDRESS_PAGE(Activity activity, String addressJson) {
        Intent intent = new Intent(activity, EnterNewBillingAddress.class);
        Map data = new HashMap();
        data.put("page", 2);
        data.put("dataJson", addressJson);
        putParcel(intent, "USER-PROFILE", data);
        activity.startActivityForResult(intent, 21);
    }

    public static void OPEN_PAGE_PRIVACY(Activity activity) {
        activity.startActivity(new Intent(activity, Setting_PrivacyPolicy.class));
    }

    public static void OPEN_FEEDBACK_PAGE(Activity activity) {
        activity.startActivity(new Intent(activity, Feedback.class));
    }

    public static void OPEN_PAGE_TERMS(Activity activity) {
        activity.startActivity(new Intent(activity, Setting_Terms.class));
    }

    /** Tag purchase of the fulfilment flow. */
    public static void OPEN_PURCHASE(Activity activity) {
        activity.startActivity(new Intent(activity, TransponderRequest.class));
    }

    /** "Tag already paired" page; "data" "1" comes back on request code 25 to try again. */
    public static void OPEN_DUPLICATE_PAGE(Activity activity, Map data) {
        Intent intent = new Intent(activity, DuplicateTransponder.class);
        putParcel(intent, "DUPLICATE-TRANSPONDER", data);
        activity.startActivityForResult(intent, 25);
    }

    /** Payment methods, managed as from settings. */
    public static void OPEN_SETTING_PAYMENT_PAGE(Activity activity) {
        Map data = new HashMap();
        data.put("fpage", "set");
        Intent intent = new Intent(activity, Setting_Payment.class);
        putParcel(intent, "PAYMENT-SETTING", data);
        activity.startActivity(intent);
    }

    /** Payment methods for a result ("fpage": "1" pick one, "2" onboarding step, "set" manage). */
    public static void OPEN_SETTING_PAYMENT_PAGE(Activity activity, int requestCode, Map data) {
        Intent intent = new Intent(activity, Setting_Payment.class);
        putParcel(intent, "PAYMENT-SETTING", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Chooser of a new payment method; it answers "successSubmit" on the request code. */
    public static void OPEN_PAYMENT_METHOD_PAGE(Activity activity, Map data, int requestCode) {
        Intent intent = new Intent(activity, PaymentMethod.class);
        putParcel(intent, "PAYMENT-METHOD-PAGE", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Puts the map's entries as a MapDataParcelable under the target's tag. */
    private static void putParcel(Intent intent, String tag, Map data) {
        MapDataParcelable parcel = new MapDataParcelable();
        for (Object key : data.keySet()) {
            parcel.put(key, data.get(key));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(tag, parcel);
        intent.putExtras(bundle);
    }

    /**
     * Signs out: clears the stored session (every preference) and the Room tables, drops the step
     * flow and returns to the launcher on a new task.
     */
    public static void logout(Activity activity) {
        Timber.d(TAG + "logout");
        PrefHandler.clearAllPreference(activity);
        final AppDataBase db = AppDataBase.init(activity);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                db.clearAllTables();
            }
        });
        OnBoardingFlux flux = OnBoardingFlux.getInstance();
        if (flux != null) {
            flux.clearInstance();
        }
        openLauncher(activity);
    }

    /** The launcher activity the manifest names (the sign-in screen), on a cleared task. */
    private static void openLauncher(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    // ------------------------------------------------------------------ errors and overlays

    /** Whether screens are secured (no screenshots), as res/raw/secure_app.xml says. */
    public static boolean SecureActivity(Activity activity) {
        return new ParserSecureApp(activity).parserData();
    }

    public static boolean isOnLine(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setDefaultErrorInternet(FragmentActivity activity) {
        setDefaultScreenErrorMessageLocal(activity, activity.getString(R.string.not_internet_connection));
    }

    /** Shows the human text of an error body (see getErrorMsg) in the default error dialog. */
    public static void setDefaultScreenErrorMessage(FragmentActivity activity, String error) {
        setDefaultScreenErrorMessageLocal(activity, getErrorMsg(error));
    }

    /**
     * Shows a message of the app in the default error dialog, on the main thread. A screen that is
     * closing or already saved its state gets a toast instead.
     */
    public static void setDefaultScreenErrorMessageLocal(final FragmentActivity activity, final String message) {
        Timber.d(TAG + "ERROR_MESSAGE - " + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    return;
                }
                new DefaultDialog(activity, null, null, true, false, null, message,
                        new DefaultDialog.CommDefaultDialog() {
                            @Override
                            public void ok(Object o) {
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }
        });
    }

    /**
     * The human text of an error body: errors.messages, else the first value of errors (or errors
     * itself when it is text), else "error", else "messages". Text that is no JSON object is
     * returned as it is.
     */
    public static String getErrorMsg(String errorJson) {
        Map map;
        try {
            map = new Gson().fromJson(errorJson, Map.class);
        } catch (RuntimeException e) {
            return errorJson;
        }
        if (map == null) {
            return errorJson;
        }
        Object errors = map.get("errors");
        if (errors instanceof Map) {
            Map errorMap = (Map) errors;
            if (errorMap.get("messages") != null) {
                return textOf(errorMap.get("messages"));
            }
            for (Object value : errorMap.values()) {
                if (value != null) {
                    return textOf(value);
                }
            }
        } else if (errors != null) {
            return textOf(errors);
        }
        if (map.get("error") != null) {
            return textOf(map.get("error"));
        }
        if (map.get("messages") != null) {
            return textOf(map.get("messages"));
        }
        return errorJson;
    }

    /** A value as text; of a list, its first element. */
    private static String textOf(Object value) {
        if (value instanceof List && !((List) value).isEmpty()) {
            return String.valueOf(((List) value).get(0));
        }
        return String.valueOf(value);
    }

    /** Slides the message bar in with the text and out again after a few seconds. */
    public static void showErrorOverlayInsertPayment(final Context context, final TextView textView,
                                                     final String message, final LinearLayout layout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(message);
                showHideOverlayAnimation(context, layout, null, R.anim.overlay_in_from_top, true, View.VISIBLE);
                Runnable hide = new Runnable() {
                    @Override
                    public void run() {
                        showHideOverlayAnimation(context, layout, null, R.anim.overlay_out_to_top_fast1, false, View.VISIBLE);
                    }
                };
                replacePending(layout, hide, OVERLAY_SHOW_MS);
            }
        });
    }

    /** As above, and shows the "skip" link so the user can move on after a failure. */
    public static void showErrorOverlayInsertPayment(Context context, TextView textView, String message,
                                                     LinearLayout layout, final TextView skipText) {
        showErrorOverlayInsertPayment(context, textView, message, layout);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                skipText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays animRes on layout; show makes it visible first, hide makes it GONE when the animation
     * ends. A second view, when given, gets otherVisibility.
     */
    public static void showHideOverlayAnimation(Context context, final View layout, View other, int animRes,
                                                boolean show, int otherVisibility) {
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        layout.clearAnimation();
        if (show) {
            replacePending(layout, null, 0);
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(animation);
        } else {
            layout.startAnimation(animation);
            replacePending(layout, new Runnable() {
                @Override
                public void run() {
                    layout.clearAnimation();
                    layout.setVisibility(View.GONE);
                }
            }, animation.getDuration());
        }
        if (other != null) {
            other.setVisibility(otherVisibility);
        }
    }

    /** Cancels the view's pending overlay action and schedules the new one (if any). */
    private static void replacePending(View view, Runnable action, long delayMs) {
        Object old = view.getTag(R.id.core_overlay_hide);
        if (old instanceof Runnable) {
            MAIN.removeCallbacks((Runnable) old);
        }
        view.setTag(R.id.core_overlay_hide, action);
        if (action != null) {
            MAIN.postDelayed(action, delayMs);
        }
    }

    // ------------------------------------------------------------------ step registration

    /** Sets one flag of the STEP-REGISTRATION preference map (created when absent). */
    public static void setMapStepRegistration(Context context, String step, boolean done) {
        Map map = PrefHandler.getStepRegistration(context);
        if (map == null) {
            map = new HashMap();
        }
        map.put(step, done);
        PrefHandler.setStepRegistration(map, context);
    }

    /**
     * Fills the STEP-REGISTRATION map from the "steps" of the steps reply; flags that no server
     * step carries (transponder_requested, transponder_order_completed) keep their values.
     */
    public static void setStepRegistrationUser(Context context, Map data) {
        Map map = PrefHandler.getStepRegistration(context);
        if (map == null) {
            map = new HashMap();
        }
        Object steps = data == null ? null : data.get("steps");
        if (steps instanceof List) {
            for (Object item : (List) steps) {
                if (!(item instanceof Map)) {
                    continue;
                }
                Map step = (Map) item;
                String key = STEP_KEYS.get(String.valueOf(step.get("name")));
                if (key != null) {
                    map.put(key, Boolean.TRUE.equals(step.get("status")));
                }
            }
        }
        PrefHandler.setStepRegistration(map, context);
    }

    /**
     * Stores the account's addresses in USER-ACCOUNT-ID: id to [id, address, address2, stateId,
     * stateName, city, postalCode, default].
     */
    public static void setListAccountAddress(Context context, List<Map<String, Object>> addresses) {
        Map<String, List<Object>> map = new LinkedHashMap<>();
        if (addresses != null) {
            for (Map<String, Object> a : addresses) {
                List<Object> row = new ArrayList<>();
                Collections.addAll(row, a.get("id"), a.get("address"), a.get("address2"), a.get("stateId"),
                        a.get("stateName"), a.get("city"), a.get("postalCode"), a.get("default"));
                map.put(String.valueOf(a.get("id")), row);
            }
        }
        PrefHandler.setAccount_ID(map, context);
    }

    /**
     * Stores the account's payment methods in USER-PAYMENT-ID: id to [id, cardNumber,
     * cardholderName, expirationMonth, expirationYear, paymentMethods, paymentTypes, default].
     */
    public static void setListPaymentCards(Context context, List<Map<String, Object>> payments) {
        Map<String, List<Object>> map = new LinkedHashMap<>();
        if (payments != null) {
            for (Map<String, Object> p : payments) {
                List<Object> row = new ArrayList<>();
                Collections.addAll(row, p.get("id"), p.get("cardNumber"), p.get("cardholderName"),
                        p.get("expirationMonth"), p.get("expirationYear"), p.get("paymentMethods"),
                        p.get("paymentTypes"), p.get("default"));
                map.put(String.valueOf(p.get("id")), row);
            }
        }
        PrefHandler.setPayment_ID(map, context);
    }

    /** Marks whether the user is on the dashboard, which the background service checks. */
    public static void SET_USER_HAVE_LOG_IN_OR_CLOSEAPPS(boolean inHome) {
        DataStatic.IS_USER_IN_VADO_HOME = inHome;
    }

    /**
     * Fills the screen's setup-progress row (parent_setup_progress_layout) with one dot per
     * onboarding step: finished steps and the current one filled, the rest empty.
     */
    public static void setDotStepSetupReg2(Activity activity, StepModel.StepType current) {
        View row = activity.findViewById(R.id.parent_setup_progress_layout);
        OnBoardingFlux flux = OnBoardingFlux.getInstance();
        if (!(row instanceof ViewGroup) || flux == null || flux.getStepsOnBoarding() == null) {
            return;
        }
        ViewGroup group = (ViewGroup) row;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i) instanceof OvalLayoutLinear) {
                group.removeViewAt(i);
            }
        }
        int filled = ContextCompat.getColor(activity, R.color.Transponder_Border_Line_Button);
        int size = dp(activity, 12);
        for (StepModel step : flux.getStepsOnBoarding()) {
            boolean isCurrent = step.getName().equalsIgnoreCase(current.toString());
            OvalLayoutLinear dot = new OvalLayoutLinear(activity);
            dot.setBackgroundColor(isCurrent || step.isStatus() ? filled : ContextCompat.getColor(activity, R.color.white));
            dot.setBorderColor(isCurrent ? filled : ContextCompat.getColor(activity, R.color.Dashboard_Card_Dot_Border));
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 3, 0, size / 3, 0);
            group.addView(dot, params);
        }
    }

    // ------------------------------------------------------------------ data builders

    /** The card fields of a newly added card, as the card screens read them. */
    public static MapDataParcelable DATA_NEW_CARD(String cardId, String brand, String number, String name,
                                                  String month, String year, String cvc, String last4,
                                                  String paymentMethods) {
        MapDataParcelable parcel = new MapDataParcelable();
        parcel.put("card_id", cardId);
        parcel.put("card_brand", brand);
        parcel.put("card_number", number);
        parcel.put("card_name", name);
        parcel.put("card_month", month);
        parcel.put("card_year", year);
        parcel.put("card_cvc", cvc);
        parcel.put("card_last4", last4);
        parcel.put("paymentMethods", paymentMethods);
        return parcel;
    }

    /**
     * The mode the card form was opened in, from the parcel key "paymentMethod": "1" add a card,
     * "0" edit a card; "" when absent.
     */
    public static String getParamPaymentMethod(Map data) {
        Object mode = data == null ? null : data.get("paymentMethod");
        if (mode instanceof Number) {
            return String.valueOf(((Number) mode).intValue());
        }
        return mode == null ? "" : mode.toString();
    }

    /** US states as "Name|CODE", sorted by name, from res/raw/us_state.xml. */
    public static List<String> getUsState(Context context) {
        List<String> states = new ArrayList<>();
        Map<String, Map<String, List<Map<String, String>>>> parsed = new ParserXml(context).getParserData();
        for (Map.Entry<String, Map<String, List<Map<String, String>>>> entry : parsed.entrySet()) {
            List<Map<String, String>> values = entry.getValue().get(entry.getKey());
            if (values == null || values.isEmpty()) {
                continue;
            }
            String code = values.get(0).get(entry.getKey());
            for (Map.Entry<String, String> field : values.get(0).entrySet()) {
                if (!field.getKey().equals(entry.getKey())) {
                    states.add(field.getValue() + "|" + code);
                    break;
                }
            }
        }
        Collections.sort(states);
        return states;
    }

    /**
     * Groups the report months by year, in order of first appearance. The year is the first
     * four-digit year in the description or report text, else the current year; it is also set
     * on each month.
     */
    public static ArrayList<ArrayList<SummaryMonth>> obtainYears(List<SummaryMonth> months) {
        Map<String, ArrayList<SummaryMonth>> byYear = new LinkedHashMap<>();
        Pattern yearPattern = Pattern.compile("\\b(19|20)\\d{2}\\b");
        for (SummaryMonth month : months) {
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            for (String text : new String[]{month.getDescription(), month.getReport()}) {
                Matcher m = yearPattern.matcher(text == null ? "" : text);
                if (m.find()) {
                    year = m.group();
                    break;
                }
            }
            month.setYear(year);
            if (!byYear.containsKey(year)) {
                byYear.put(year, new ArrayList<SummaryMonth>());
            }
            byYear.get(year).add(month);
        }
        return new ArrayList<>(byYear.values());
    }

    // ------------------------------------------------------------------ formatting

    /** Amount with thousands separators and two decimals: 1250 gives "1,250.00". */
    public static String getFormattedCurrency(double amount) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    /** Whole part of an amount with thousands separators: 1250.9 gives "1,250". */
    public static String getFormattedCurrencyOnlyInt(double amount) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format((long) amount);
    }

    /** Dollar amount for display, e.g. "$4.50"; "" for no amount. */
    public static String getMoneyFormat(Double amount) {
        return amount == null ? "" : "$" + getFormattedCurrency(amount);
    }

    public static String capitalizeStartChar(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1);
    }

    /** The typed amount as a number; text that is not one, such as "." while typing, gives previous. */
    public static double parseAmount(String text, double previous) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return previous;
        }
    }

    /** A stored amount (a double) as text; a whole one drops its ".0": 25.0 gives "25", 12.75 stays. */
    public static String storedAmountText(Object stored) {
        return String.valueOf(stored).replaceAll("\\.0$", "");
    }

    /** Two digits for a number under ten: "5" gives "05". */
    public static String validNumberUnderTen(String number) {
        try {
            int n = Integer.parseInt(number.trim());
            return n >= 0 && n < 10 ? "0" + n : number;
        } catch (RuntimeException e) {
            return number;
        }
    }

    /** A ten-digit US number in the app's stored form "+1 (xxx) xxx xxxx". */
    public static String constructUsNumber(String phone) {
        String digits = usDigits(phone);
        if (digits.length() != 10) {
            return phone;
        }
        return "+1 (" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + " " + digits.substring(6);
    }

    /** A stored US number for display, "(xxx) xxx xxxx"; other text is returned as it is. */
    public static String reConstructUsNumber(String phone) {
        String digits = usDigits(phone);
        if (digits.length() != 10) {
            return phone == null ? "" : phone;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + " " + digits.substring(6);
    }

    /** The digits of a number without the +1 country code. */
    private static String usDigits(String phone) {
        if (phone == null) {
            return "";
        }
        String text = phone.trim();
        if (text.startsWith("+1")) {
            text = text.substring(2);
        }
        return text.replaceAll("[^0-9]", "");
    }

    /** Screen aspect as long side over 9, to the half: 1080x2340 gives "19.5:9", 1080x1920 "16:9". */
    public static String ratio(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (shortSide <= 0) {
            return "0:9";
        }
        double r = Math.round(longSide * 18.0 / shortSide) / 2.0;
        String value = r == Math.floor(r) ? String.valueOf((long) r) : String.valueOf(r);
        return value + ":9";
    }

    /**
     * A UTC time ("yyyy-MM-dd HH:mm:ss" or ISO) in the device's zone, in the given format or
     * DATE_FORMAT_9. Text in no known form is returned as it is.
     */
    public static String convertUtcToLocal(String utc, String format) {
        if (utc == null || utc.isEmpty()) {
            return utc;
        }
        for (String pattern : UTC_FORMATS) {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            in.setLenient(false);
            try {
                Date date = in.parse(utc);
                SimpleDateFormat out = new SimpleDateFormat(format == null ? DATE_FORMAT_9 : format, Locale.US);
                out.setTimeZone(TimeZone.getDefault());
                return out.format(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return utc;
    }

    /** An hour of the clock as "h:00" on the 12-hour dial (13 gives "1:00"). */
    public static String getHourFormat(int hour) {
        int h = hour % 12;
        return (h == 0 ? 12 : h) + ":00";
    }

    /** Number (1-12) of the month before the current one. */
    public static int getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** Short month name of a month number: "5" gives "May". */
    public static String getMonthFromValue(String month) {
        return monthName(month, "MMM");
    }

    /** Full month name of a month number: "1" gives "January". */
    public static String getNameMonthFromValue(String month) {
        return monthName(month, "MMMM");
    }

    private static String monthName(String month, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
            return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
        } catch (RuntimeException e) {
            return month;
        }
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The date the text gives in the format, or null when it does not parse. */
    public static Date getDateFromStringWithFormat(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException | RuntimeException e) {
            Timber.d(TAG + "Unparsable date - " + text);
            return null;
        }
    }

    // ------------------------------------------------------------------ views

    /** Top margin of a screen title, in whichever of the two parameter sets is given. */
    public static void setMarginTopTitle(Context context, LinearLayout.LayoutParams linear,
                                         RelativeLayout.LayoutParams relative) {
        int top = dp(context, 40);
        if (linear != null) {
            linear.setMargins(linear.leftMargin, top, linear.rightMargin, linear.bottomMargin);
        }
        if (relative != null) {
            relative.setMargins(relative.leftMargin, top, relative.rightMargin, relative.bottomMargin);
        }
    }

    /** Bottom margin of a screen's button block, in whichever of the two parameter sets is given. */
    public static void setMarginBottomTitle(Context context, LinearLayout.LayoutParams linear,
                                            RelativeLayout.LayoutParams relative) {
        int bottom = dp(context, 20);
        if (linear != null) {
            linear.setMargins(linear.leftMargin, linear.topMargin, linear.rightMargin, bottom);
        }
        if (relative != null) {
            relative.setMargins(relative.leftMargin, relative.topMargin, relative.rightMargin, bottom);
        }
    }

    /** Places the back button at the top start corner of its parent. */
    public static void setDefaultPositionBackButton(Activity activity, View back, LayoutParamsBackButton parent) {
        if (parent == LayoutParamsBackButton.RELATIVE_LAYOUT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.setMargins(dp(activity, 16), dp(activity, 16), 0, 0);
            back.setLayoutParams(params);
        }
    }

    public static void setNestedScroll(RecyclerView recyclerView, boolean enabled) {
        recyclerView.setNestedScrollingEnabled(enabled);
    }

    public static void showKeyboardAuto(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboardAuto(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeSoftKeyboard(View view) {
        hideKeyboardAuto(view, view.getContext());
    }

    /** Upper-case input, at most maxLength characters when maxLength is above 0. */
    public static void setTextCaps(EditText editText, int maxLength) {
        setPropertyEditText(editText, true, true, 0, 0, maxLength);
    }

    /**
     * Input rules of a field: keepFilters keeps its other input filters, allCaps upper-cases,
     * minLines/maxLines (when above 0) bound its height and maxLength (when above 0) its text.
     */
    public static void setPropertyEditText(EditText editText, boolean keepFilters, boolean allCaps,
                                           int minLines, int maxLines, int maxLength) {
        List<InputFilter> filters = new ArrayList<>();
        if (keepFilters) {
            for (InputFilter filter : editText.getFilters()) {
                if (!(filter instanceof InputFilter.AllCaps) && !(filter instanceof InputFilter.LengthFilter)) {
                    filters.add(filter);
                }
            }
        }
        if (allCaps) {
            filters.add(new InputFilter.AllCaps());
        }
        if (maxLength > 0) {
            filters.add(new InputFilter.LengthFilter(maxLength));
        }
        editText.setFilters(filters.toArray(new InputFilter[0]));
        if (minLines > 0) {
            editText.setMinLines(minLines);
        }
        if (maxLines > 0) {
            editText.setMaxLines(maxLines);
        }
    }

    /** The device's own families stand for the named fonts (Roboto is the system sans-serif). */
    public static Typeface setFont(Context context, FontType type) {
        switch (type) {
            case ROBOTO_BOLD:
            case SOURCE_SANS_PRO_BOLD:
                return Typeface.create("sans-serif", Typeface.BOLD);
            case DROID_SANS:
                return Typeface.SANS_SERIF;
            default:
                return Typeface.create("sans-serif", Typeface.NORMAL);
        }
    }

    /**
     * Makes text[start, end) a link: which 0 opens the terms of use, 1 the privacy policy. Spans
     * already on the text are kept.
     */
    public static Spannable openDialogPrivacyPolicy(final Activity activity, CharSequence text, int start, int end,
                                                    final int which) {
        SpannableString spannable = new SpannableString(text);
        int to = Math.min(end, text.length());
        if (start < 0 || start >= to) {
            return spannable;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (which == 1) {
                    OPEN_PAGE_PRIVACY(activity);
                } else {
                    OPEN_PAGE_TERMS(activity);
                }
            }
        }, start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Links in the web view open in-app (privacy page) or outside (VADOWebViewClient). */
    public static WebView setWebView(WebView webView) {
        if (webView.getContext() instanceof FragmentActivity) {
            webView.setWebViewClient(new VADOWebViewClient((FragmentActivity) webView.getContext()));
        }
        return webView;
    }

    /** Dark status-bar icons on a light bar (API 23+). */
    public static void showLightBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void showVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(300);
        }
    }

    /** Plays the video in a loop. */
    public static void showVideo(Context context, Uri uri, VideoView videoView) {
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.start();
    }

    public static void stopVideo(VideoView videoView) {
        videoView.stopPlayback();
    }

    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------ permissions and location

    public static boolean hasAPI_LEVEL24_ANDROID_7_Above() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void NfcPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, Permission.PERM_NFC, Permission.PERMISSION_REQUEST_ACCESS_NFC);
    }

    public static void NfcPermission_API_LEVEL24_ANDROID_7_Above(Activity activity) {
        ActivityCompat.requestPermissions(activity, Permission.PERM_NFC, Permission.PERMISSION_REQUEST_ACCESS_NFC_ABOVE6);
    }

    /** Camera permission; the answer comes back on request code 17. */
    public static void CameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA},
                Permission.PERMISSION_REQUEST_ACCESS_CAMERA_ABOVE6);
    }

    public static void CameraPermission_API_LEVEL24_ANDROID_7_Above(Activity activity) {
        CameraPermission(activity);
    }

    /** Storage permissions; the answer comes back on request code 202. */
    public static void checkPermissionsOfStorage(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
    }

    /** Fine location permission; the answer comes back on request code 13 (14 on API 23+). */
    public static void checkPermissionsOfLocation(Activity activity) {
        ActivityCompat.requestPermissions(activity, Permission.PERM_LOCATION,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? Permission.PERMISSION_REQUEST_ACCESS_FINE_LOCATION_ABOVE6
                        : Permission.PERMISSION_REQUEST_ACCESS_FINE_LOCATION);
    }

    public static boolean hasGPSDevice(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLocationEnabled_new(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** A location client whose callbacks go to the activity when it implements them. */
    public static GoogleApiClient initGoogleApiClient(Activity activity) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity).addApi(LocationServices.API);
        if (activity instanceof GoogleApiClient.ConnectionCallbacks) {
            builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) activity);
        }
        if (activity instanceof GoogleApiClient.OnConnectionFailedListener) {
            builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) activity);
        }
        return builder.build();
    }

    public static LocationRequest initLocationRequest(Context context) {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(5000);
    }

    /** Starts the fixes once the client is connected and the location permission granted. */
    public static void startLocationUpdates(Activity activity, GoogleApiClient client, LocationRequest request,
                                            LocationListener listener) {
        if (client.isConnected() && ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, request, listener);
        }
    }

    /**
     * Stores a known location as {"latitude","longitude"} text in DATA-LOCATION; without one it
     * asks for fixes, which the listener stores.
     */
    public static void setUserDataLocation(Activity activity, Location location, GoogleApiClient client,
                                           LocationRequest request, LocationListener listener) {
        if (location == null) {
            startLocationUpdates(activity, client, request, listener);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("latitude", Double.toString(location.getLatitude()));
        data.put("longitude", Double.toString(location.getLongitude()));
        PrefHandler.setDataLocation(data, activity);
    }

    /** Asks the user to turn location on when needed; the answer comes back on request code 67. */
    public static void showLocationDialog(final Activity activity, GoogleApiClient client, LocationRequest request) {
        LocationSettingsRequest settings = new LocationSettingsRequest.Builder()
                .addLocationRequest(request).setAlwaysShow(true).build();
        LocationServices.SettingsApi.checkLocationSettings(client, settings).setResultCallback(
                new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.LocationSettingsResult>() {
                    @Override
                    public void onResult(@NonNull com.google.android.gms.location.LocationSettingsResult result) {
                        Status status = result.getStatus();
                        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                status.startResolutionForResult(activity, 67);
                            } catch (android.content.IntentSender.SendIntentException e) {
                                Timber.d(TAG + "Location dialog failed - " + e.getMessage());
                            }
                        }
                    }
                });
    }

    public static double distanceTwoPointLocInMeters(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /** A notification id. */
    public static int getRandomNumber() {
        return new Random().nextInt(100000);
    }

    // ------------------------------------------------------------------ files, crypto, info

    /** A new empty file dir/name in the app's external files, or null when none can be made. */
    public static File createNewFile(Context context, String tag, String dir, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            Timber.d(tag + "No external files dir");
            return null;
        }
        File folder = new File(base, dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Timber.d(tag + "Cannot create " + folder);
            return null;
        }
        File file = new File(folder, name);
        try {
            if (file.exists() && !file.delete()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            Timber.d(tag + "Cannot create " + file + " - " + e.getMessage());
            return null;
        }
    }

    /** Copies the body into the file; false when it fails. */
    public static boolean writeResponseBodyToDisk(File file, ResponseBody body, String tag) {
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Timber.d(tag + "Writing " + file + " failed - " + e.getMessage());
            return false;
        }
    }

    /** Opens the PDF in a viewer app through the app's FileProvider. */
    public static void showPDFFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.core_no_pdf_viewer, Toast.LENGTH_LONG).show();
        }
    }

    /** The text as a QR code (black on white, 250 dp square); null when it cannot be encoded. */
    public static Bitmap stringToQR(Context context, String tag, String text) {
        int size = dp(context, 250);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            Timber.d(tag + "QR encoding failed - " + e.getMessage());
            return null;
        }
    }

    /**
     * Encrypts the text with AES; key and iv are the UTF-8 bytes of the given strings (16, 24 or 32
     * and 16 bytes). Without a padding scheme the text is padded with zero bytes.
     */
    public static byte[] encrypt(String algorithm, String key, String iv, String data) throws Exception {
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        if (algorithm.endsWith("NoPadding") && plain.length % 16 != 0) {
            byte[] padded = new byte[(plain.length / 16 + 1) * 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            plain = padded;
        }
        return cipher(algorithm, Cipher.ENCRYPT_MODE, key, iv).doFinal(plain);
    }

    /** Decrypts Base64 text that encrypt produced with the same key and iv. */
    public static byte[] decrypt(String algorithm, String key, String iv, String data) throws Exception {
        return cipher(algorithm, Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
    }

    private static Cipher cipher(String algorithm, int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** The device as sent at sign-in, e.g. "Google Pixel 4 Android 11". */
    public static String deviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Install date of the app, e.g. "May 15, 2020". */
    public static String getAppFirstInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : new SimpleDateFormat(DATE_FORMAT_9_1_, Locale.US).format(new Date(info.firstInstallTime));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The maps key of the manifest (com.google.android.geo.API_KEY), "" without one. */
    public static String getKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString("com.google.android.geo.API_KEY");
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
