/*
 * Runs the add or edit vehicle screen. The user enters a license plate twice, a plate state and a
 * nickname, and can photograph the car so that a remote analysis fills in the plate and the make,
 * type and color chips. On creation the activity binds its views and wires text watchers plus a
 * ServiceUserPresent presenter, whose callbacks copy field values into the string fields. Once the
 * base activity is built, a one-shot VehicleController LiveData query either prefills the form in
 * edit mode or calls init for a new entry. Continue validates the form and then sends a
 * registration or a change request, chosen by whether VehicleID is empty. Replies arrive in
 * successPostGetData or errorPostGetData, which save the vehicle locally and move on through
 * OnBoardingFlux, or call finish() when the screen was opened from settings.
 */
package com.solrobex.buildvariants.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.RecyclerUsState;
import com.solrobex.buildvariants.controller.StepController;
import com.solrobex.buildvariants.controller.VehicleController;
import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.ListObject;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.presenter.ServiceUserPresent;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.model.VehicleModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;
import com.solrobex.buildvariants.view.TextInputVADO;
import com.solrobex.buildvariants.view.VADOButton;
import com.solrobex.buildvariants.view.VerticalSpaceItemDecoration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class AddVehicle extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener, RecyclerUsState.CommGetRecyclerUsState {

    /**
     * Prefix for every Timber log line, built from the runtime class name.
     */
    private final String TAG = this.getClass().getName() + "- ADD_VEHICLE - ";
    /**
     * One-shot flag. validateUpdateData arms it and validateInput consumes it, which re-shows the
     * confirm field and refreshes Continue once.
     */
    private boolean firstUpdEditOnChange;
    /**
     * When true, init shows the image test layout, where onActivityResult writes the photo's
     * orientation and size.
     */
    private boolean test = false;
    /**
     * The stored vehicle loaded from VehicleController. A non-null value is what isSetDataChange
     * treats as edit mode.
     */
    private VehicleModel vehicle;
    /**
     * Snapshot of the loaded values, which validateInfoSaved compares with the current fields to
     * detect unsaved edits. It stays null while adding a new vehicle.
     */
    private EditVehicle editVehicle;
    /**
     * Spacing handed to the state suggestion list's item decoration. Zero adds no gap between
     * rows.
     */
    private final int VERTICAL_ITEM_SPACE = 0;
    /**
     * Guards validateUpdateData so that it arms firstUpdEditOnChange only on its first non-initial
     * call.
     */
    private boolean firstChangeUpdEdit;
    private boolean dataRequested = false;
    /**
     * Set by hidePlateNumber: true after the two plate values matched, false after a mismatch.
     */
    private boolean isVisiblePlateNumberField;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Request code for the camera intent. onActivityResult acts only on this code.
     */
    static final int REQUEST_TAKE_PHOTO = 12314;
    /**
     * The presenter callbacks and the photo analysis mirror field values into these strings, and
     * openContinuePage sends them. The plate number itself is the exception: it is read straight
     * from its EditText at submit time.
     */
    private String Plate_Number = "";
    private String Confirm_Plate_Number = "";
    private String Plate_State = "";
    private String Nick_Name = "";
    /**
     * Base64 plate crop returned by the photo analysis and shown in lpnIMageView. An empty value
     * means manual entry.
     */
    private String patch = "";
    /**
     * Base64 JPEG of the whole photo, set by getMantisValues and sent with the vehicle.
     */
    private String overview = "";
    private String make = "";
    /**
     * Confidence values for the chips, stored as text. A chip is shown only when its value parses
     * above 75.
     */
    private String makePercent = "";
    private String type = "";
    private String typePercent = "";
    private String color = "";
    private String colorPercent = "";
    /**
     * Cleared by showErrorValidation(true) when the plate pair mismatches, and set back to true
     * whenever either plate value is typed.
     */
    private boolean isSamePlate;
    private boolean isEdition;

    private User user;
    /**
     * Top margin offset used in the confirm-field layout params and as both endpoints passed to
     * hidePlateNumber.
     */
    private int posLayoutSubContent;
    /**
     * One-shot flag, cleared the first time validateInput or validateUpdateData reads it as true.
     */
    private boolean firstOnUpdate;
    /**
     * Debounce timer. Every text change cancels the pending validation and schedules a new one.
     */
    private Timer timerValidation;
    /**
     * True after plate or state input and false after nickname input, so validateInput skips plate
     * and state checks while the nickname is typed.
     */
    private boolean processValidation;
    /**
     * registrationListener and vehicleListener are the same ServiceCallBack object, cast to two
     * interfaces in setService.
     */
    private HomeCallBack.Registration registrationListener;
    private HomeCallBack.Vehicle vehicleListener;
    private ServiceCallBack serviceCallBack;
    private ServiceUserPresent serviceUserPresent;
    private LinearLayout.LayoutParams layoutParamsEditConfirm;
    private FrameLayout.LayoutParams layoutParamsSubContent;
    /**
     * State suggestion list. Passing an empty ListObject to updateListItems is how the code clears
     * it.
     */
    private RecyclerUsState adapter;
    /**
     * Vehicle map from PrefHandler, or from the launching intent when that map holds the
     * fromSettings key. The presence of that key switches the screen to settings mode.
     */
    private Map mparcel;
    /**
     * Set to this in onCreateActivity and used as the Context everywhere, so nothing may use it
     * before that line runs.
     */
    private FragmentActivity activity;
    /**
     * Empty after init and the stored id in edit mode. openContinuePage picks registration when it
     * is null or empty and a change request otherwise.
     */
    private String VehicleID;
    /**
     * "0" after init and "1" after a successful submit. setResultIntent returns both values in
     * edit mode.
     */
    private String submitData;
    private String successSubmitData;
    /**
     * True when opened from settings. Successful saves and the back button then finish this
     * activity instead of stepping through OnBoardingFlux.
     */
    private boolean fromSettings;
    /**
     * ButterKnife fills every bound view in onCreateActivity. Touching one before ButterKnife.bind
     * runs finds null.
     */
    @BindView(R.id.parent_setup_progress_layout)
    View setupProgress;
    @BindView(R.id.addvehicle_layout)
    LinearLayout layoutAddVehicle;
    @BindView(R.id.subcontent_layout)
    LinearLayout layoutSubContent;
    @BindView(R.id.edit_license_plate_number_layout)
    TextInputLayout editLicensePlateNumberLayout;
    @BindView(R.id.edit_license_plate_number)
    TextInputVADO editLicensePlateNumber;
    @BindView(R.id.edit_license_plate_number_confirm_linear)
    LinearLayout confirmLinearLayout;
    @BindView(R.id.edit_license_plate_number_confirm_layout)
    TextInputLayout editLicensePlateNumberConfirmLayout;
    @BindView(R.id.edit_license_plate_number_confirm)
    TextInputVADO editLicensePlateNumber_Confirm;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.edit_license_plate_state_layout)
    TextInputLayout editLicensePlateStateLayout;
    @BindView(R.id.edit_license_plate_state)
    TextInputVADO editLicensePlateState;
    @BindView(R.id.edit_nick_name_layout)
    TextInputLayout editNickNameLayout;
    @BindView(R.id.edit_nick_name)
    TextInputVADO editNickName;
    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;
    @BindView(R.id.text_overlay_error_info)
    TextView text_NumCardErrorInfo;
    @BindView(R.id.layout_continue)
    VADOButton layoutContinue;
    @BindView(R.id.layout_dolater)
    Button layoutDoLater;
    @BindView(R.id.image_test_layout)
    LinearLayout testLayout;
    @BindView(R.id.ic_back)
    ImageView back;
    @BindView(R.id.title_addvehicle)
    TextView textAddVehicle;
    @BindView(R.id.image_test)
    ImageView imageView;
    @BindView(R.id.image_test_textview)
    TextView textviewTest;
    @BindView(R.id.vehiclePictureBtn)
    ImageButton vehiclePictureBtn;
    /**
     * Visible only while a photo analysis result is on screen. Several watchers test its
     * visibility to tell photo mode from manual mode.
     */
    @BindView(R.id.mantisResponseLayout)
    LinearLayout mantisResponseLayout;
    @BindView(R.id.mantisLayout)
    ConstraintLayout mantisLayout;
    @BindView(R.id.manualInputLayout)
    LinearLayout manualInputLayout;
    @BindView(R.id.lpnIMageView)
    ImageView lpnIMageView;
    @BindView(R.id.error_confirm_plate)
    TextView errorConfirmPlate;
    @BindView(R.id.switchToManualFill)
    FloatingActionButton switchToManualFill;
    /**
     * Chip containers for make, type and color. areChipsEmpty hides mantisLayout once all three
     * are GONE.
     */
    @BindView(R.id.makeLayout)
    ConstraintLayout makeLayout;
    @BindView(R.id.typeLayout)
    ConstraintLayout typeLayout;
    @BindView(R.id.colorLayout)
    ConstraintLayout colorLayout;
    @BindView(R.id.makeTextVIew)
    TextView makeTextView;
    @BindView(R.id.typeTextView)
    TextView typeTextView;
    @BindView(R.id.colorTextView)
    TextView colorTextView;
    @BindView(R.id.discardMake)
    ImageButton discardMake;
    @BindView(R.id.discardType)
    ImageButton discardType;
    @BindView(R.id.discardColor)
    ImageButton discardColor;

    /**
     * Leaves photo mode. It clears both plate fields and every photo-derived value, so a later
     * submit carries no stale patch, overview or attributes, then shows manual input and the
     * camera button again.
     */
    @OnClick(R.id.switchToManualFill)
    public void switchToManualFill() {
        editLicensePlateNumber.setText("");
        editLicensePlateNumber_Confirm.setText("");
        mantisResponseLayout.setVisibility(View.GONE);
        errorConfirmPlate.setVisibility(View.GONE);
        patch = "";
        make = "";
        makePercent = "";
        type = "";
        typePercent = "";
        color = "";
        colorPercent = "";
        overview = "";
        manualInputLayout.setVisibility(View.VISIBLE);
        vehiclePictureBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the make chip and its value, then lets areChipsEmpty hide the whole chip area if
     * nothing is left.
     */
    @OnClick(R.id.discardMake)
    public void onClickDiscardMake() {
        makeLayout.setMaxWidth(100);
        makeLayout.setVisibility(View.GONE);
        makePercent = "";
        make = "";
        areChipsEmpty();
    }

    /**
     * Same as the make chip: clears type and its percent so neither is submitted.
     */
    @OnClick(R.id.discardType)
    public void onClickDiscardType() {
        typeLayout.setMaxWidth(100);
        typeLayout.setVisibility(View.GONE);
        typePercent = "";
        type = "";
        areChipsEmpty();
    }

    /**
     * Same as the make chip: clears color and its percent so neither is submitted.
     */
    @OnClick(R.id.discardColor)
    public void onClickDiscardColor() {
        colorLayout.setMaxWidth(100);
        colorLayout.setVisibility(View.GONE);
        colorPercent = "";
        color = "";
        areChipsEmpty();
    }

    /**
     * Hides the chip container only when all three chips are GONE. For example, make GONE, type
     * GONE and color VISIBLE leaves isEmpty false, so the container stays.
     */
    private void areChipsEmpty() {
        boolean isEmpty = true;
        for (int visibility : new int[]{makeLayout.getVisibility(), typeLayout.getVisibility(), colorLayout.getVisibility()}) {
            if (visibility != View.GONE) {
                isEmpty = false;
                break;
            }
        }
        if (isEmpty) {
            mantisLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 200 (camera) and 201 (storage write) come from the picture button, and 202 is accepted
     * as well. On a grant it re-enters onClickVehiclePictureBtn, which asks for the next missing
     * permission in its chain. For example, camera granted leads to a 201 request, and once that
     * is granted the tip dialog appears. Only the first grant result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 200 || requestCode == 201 || requestCode == 202) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClickVehiclePictureBtn();
        }
    }

    @OnClick(R.id.layout_continue)
    public void continueToAddUserInfo() {
        // Disables Continue for 500 ms to absorb double taps. openContinuePage runs synchronously
        // in between, and the delayed post re-enables the button afterwards.
        layoutContinue.setEnabled(false);
        openContinuePage();
        final Handler action = new Handler(Looper.getMainLooper());
        action.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutContinue.setEnabled(true);
            }
        }, 500);
    }

    @OnClick(R.id.layout_dolater)
    public void doLater() {
        // Skips this step through OnBoardingFlux without validating or saving anything, with the
        // same 500 ms tap guard as Continue.
        layoutDoLater.setEnabled(false);
        final Handler action = new Handler(Looper.getMainLooper());
        action.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutDoLater.setEnabled(true);
            }
        }, 500);
        OnBoardingFlux.getInstance().sendToNextStep(activity);
    }

    @OnClick(R.id.ic_back)
    public void backToPreviousPage() {
        // Four outcomes: from settings the activity just finishes; in edit mode with changed
        // values, or in add mode with any typed field, a yes/no dialog asks before going back;
        // otherwise it goes back at once.
        back.setEnabled(false);
        final Handler action = new Handler(Looper.getMainLooper());
        action.postDelayed(new Runnable() {
            @Override
            public void run() {
                back.setEnabled(true);
            }
        }, 500);

        if (fromSettings) {
            finish();
            overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
        } else if (validateInfoSaved()) {
            DefaultDialog.CommDefaultDialog dialog = new DefaultDialog.CommDefaultDialog() {
                @Override
                public void ok(Object response) {
                    OnBoardingFlux.getInstance().sendBack(activity);
                }

                @Override
                public void cancel() {

                }
            };
            String title = getString(R.string.are_you_sure);
            String message = getString(R.string.back_question_save_information);
            new DefaultDialog(activity, getString(R.string.yes), getString(R.string.no),
                    true, true, title, message, dialog);
        } else if (validateNewInfo()) {
            final DefaultDialog.CommDefaultDialog dialog = new DefaultDialog.CommDefaultDialog() {
                @Override
                public void ok(Object response) {
                    OnBoardingFlux.getInstance().sendBack(activity);
                }

                @Override
                public void cancel() {

                }
            };
            String title = getString(R.string.are_you_sure);
            String message = getString(R.string.back_question_save_information);
            new DefaultDialog(activity, getString(R.string.yes), getString(R.string.no),
                    true, true, title, message, dialog);
        } else {
            OnBoardingFlux.getInstance().sendBack(activity);
        }
    }

    /**
     * Edit mode only. It returns true when any field differs from the snapshot, ignoring case, so
     * a stored nickname "Car" against a typed "car" is no change. The two plate values are always
     * compared. State, nickname and the three chip texts are compared only when the snapshot value
     * is non-null.
     */
    private boolean validateInfoSaved() {
        return editVehicle != null &&
                (!editVehicle.licensePlateNumber.equalsIgnoreCase(editLicensePlateNumber.getText().toString()) ||
                        !editVehicle.licensePlateNumberConfirm.equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString()) ||
                        (editVehicle.licensePlateState != null && !editVehicle.licensePlateState.equalsIgnoreCase(editLicensePlateState.getText().toString())) ||
                        (editVehicle.nickName != null && !editVehicle.nickName.equalsIgnoreCase(editNickName.getText().toString())) ||
                        (editVehicle.make != null && !editVehicle.make.toLowerCase().equalsIgnoreCase(makeTextView.getText().toString().toLowerCase())) ||
                        (editVehicle.typeS != null && !editVehicle.typeS.toLowerCase().equalsIgnoreCase(typeTextView.getText().toString().toLowerCase())) ||
                        (editVehicle.color != null && !editVehicle.color.toLowerCase().equalsIgnoreCase(colorTextView.getText().toString().toLowerCase())));
    }

    /**
     * Add mode only. It returns true if any of the four text fields holds text. Chip values are
     * not considered.
     */
    private boolean validateNewInfo() {
        return editVehicle == null && (!editLicensePlateNumber.getText().toString().isEmpty() || !editLicensePlateNumber_Confirm.getText().toString().isEmpty()
                || !editLicensePlateState.getText().toString().isEmpty() || !editNickName.getText().toString().isEmpty());
    }

    /**
     * validateFields shows the first error and stops the flow. If anything is new or changed, it
     * sends eleven values in a fixed order (plate, state, nickname, make, makePercent, type,
     * typePercent, color, colorPercent, overview, patch). The receiving call reads them by
     * position, so the order must stay in step with it. With nothing to save, the step is marked
     * done, or the activity finishes when opened from settings.
     */
    private void openContinuePage() {
        Timber.d(TAG + "OPEN_CONTINUE_PAGE");
        if (!validateFields()) return;

        if (validateInfoSaved() || validateNewInfo()) {
            Timber.d(TAG + "VEHICLE_ID - " + VehicleID);
            Timber.d(TAG + "p_atch - " + patch);
            if (VehicleID == null || VehicleID.equalsIgnoreCase("")) {
                hitFetchWithRequestBodyVehicleRegistration("fetchWithRequestBodyVehicleRegistration", new String[]{editLicensePlateNumber.getText().toString(), Plate_State, Nick_Name, make, makePercent, type, typePercent, color, colorPercent, overview, patch});
            } else {
                hitFetchWithRequestChangeVehicle("fetchWithRequestChangeVehicle", new String[]{editLicensePlateNumber.getText().toString(), Plate_State, Nick_Name, make, makePercent, type, typePercent, color, colorPercent, overview, patch}, VehicleID);
            }
        } else {
            if (!fromSettings) {
                OnBoardingFlux.getInstance().setActualStepDone();
                OnBoardingFlux.getInstance().sendToNextStep(activity);
            } else {
                finish();
                overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
            }
        }
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_add_vehicle;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
        // Stores the current OnBoardingFlux instance in the static DataStatic holder each time the
        // activity pauses; onActivityDestroy does the same.
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        DataStatic.OnBoardingInstance = OnBoardingFlux.getInstance();
    }

    @Override
    public void onActivityFinish() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In add mode the first hardware back press is consumed and does nothing, so leaving goes
        // through ic_back and its dialogs. In edit mode the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0 && !isSetDataChange()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {
        // Keeps the camera target path across recreation, since the camera app may be in front
        // when the system recreates this activity. onCreateActivity reads it back.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public boolean onActivitySecure() {
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {
    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {
    }

    @Override
    public Intent setResultIntent() {
        // A result Intent is returned only in edit mode, carrying the "0"/"1" submit markers. Add
        // mode returns null.
        Timber.d(TAG + "setResultIntent - SetDataChange - " + isSetDataChange());
        if (isSetDataChange()) {
            Intent data1 = new Intent();
            data1.putExtra("success_submit_new_data", successSubmitData);
            data1.putExtra("data", submitData);
            return data1;
        } else {
            return null;
        }
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        // Key the base activity uses for this screen's intent data.
        return "VEHICLE-DATA";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {
        // Defaults to the vehicle map from preferences. When the intent map exists and holds
        // fromSettings, that map replaces it and the onboarding-only controls are hidden.
        mparcel = PrefHandler.getVehicle(activity);
        if (mapDataParcelable.getMap() != null) {
            if (mapDataParcelable.getMap().containsKey("fromSettings")) {
                mparcel = mapDataParcelable.getMap();
                fromSettings = true;
                layoutDoLater.setVisibility(View.GONE);
                setupProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // activity must be set first, because setService, PixelCalc and the adapter below all
        // receive it.
        activity = this;
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        // Binds the views before any of them is touched below.
        ButterKnife.bind(this);
        setService();
        layoutParamsSubContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsEditConfirm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 12.5 dp side margins converted by PixelCalc, with posLayoutSubContent as the top margin.
        layoutParamsEditConfirm.setMargins(PixelCalc.DpToPixel(12.5f, activity), posLayoutSubContent, PixelCalc.DpToPixel(12.5f, activity), 0);
        listView.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        listView.setLayoutManager(llm);
        ListObject obj = new ListObject();
        // The list starts empty. This activity is passed as the callback, so a tapped suggestion
        // arrives in setUsState.
        adapter = new RecyclerUsState(activity, activity, R.layout.list_item_us_state, AddVehicle.this, obj, "");
        listView.setAdapter(adapter);
        // The presenter calls these hooks as fields change and uses their return values. Hooks for
        // fields this screen lacks hand back the input, or null for the unused parameter slots.
        // The plate, state, nickname and photo hooks copy values into this activity's fields.
        ServiceUserPresent.CommUserPresent commUserPresent = new ServiceUserPresent.CommUserPresent() {
            @Override
            public boolean hasFocusView1(boolean response) {
                return false;
            }

            @Override
            public boolean hasFocusView2(boolean response) {
                return false;
            }

            @Override
            public boolean hasFocusView3(boolean response) {
                return false;
            }

            @Override
            public String setName(String response, Object response2) {
                return response;
            }

            @Override
            public String setEmail(String response, Object response2) {
                return response;
            }

            @Override
            public String setPassword(String response, Object response2) {
                return response;
            }

            @Override
            public String setSmsCode(String response, Object response2) {
                return response;
            }

            @Override
            public String setSerialNumberTag(String response, Object response2) {
                return response;
            }

            @Override
            public String setParamVal1(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal2(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal3(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal4(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal5(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal6(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal7(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal8(String response, Object response2) {
                return null;
            }

            @Override
            public String setParamVal9(String response, Object response2) {
                return null;
            }

            @Override
            public String setPlateNumber(String response, Object response2) {
                // A new plate value cancels any pending debounced validation and clears the
                // mismatch state before storing the value.
                if (timerValidation != null)
                    timerValidation.cancel();
                showErrorValidation(false);
                processValidation = true;
                isSamePlate = true;
                Plate_Number = response;
                return response;
            }

            @Override
            public String setConfirmPlateNumber(String response, Object response2) {
                // Same handling as the first plate field, applied to the confirmation value.
                if (timerValidation != null)
                    timerValidation.cancel();
                showErrorValidation(false);
                processValidation = true;
                isSamePlate = true;
                Confirm_Plate_Number = response;
                return response;
            }

            @Override
            public String setPlateState(String response, Object response2) {
                // Keeps plate and state checks active in validateInput.
                processValidation = true;
                Plate_State = response;
                return response;
            }

            @Override
            public String setNickName(String response, Object response2) {
                // Turns validation off while the nickname is being typed, so the debounced check
                // does nothing for it.
                processValidation = false;
                Nick_Name = response;
                return response;
            }

            @Override
            public String setMake(String response, Object response2) {
                make = response;
                return response;
            }

            @Override
            public String setTypeS(String response, Object response2) {
                type = response;
                return response;
            }

            @Override
            public String setColor(String response, Object response2) {
                color = response;
                return response;
            }

            @Override
            public String setPatch(String response, Object response2) {
                patch = response;
                return response;
            }

            @Override
            public String setOverview(String response, Object response2) {
                overview = response;
                return response;
            }

            @Override
            public String setMakePercent(String response, Object response2) {
                makePercent = response;
                return response;
            }

            @Override
            public String setTypeSPercent(String response, Object response2) {
                typePercent = response;
                return response;
            }

            @Override
            public String setColorPercent(String response, Object response2) {
                colorPercent = response;
                return response;
            }

            @Override
            public String setZipCode(String response, Object response2) {
                return null;
            }

            @Override
            public String setText_BeforeTextChanged(String response, Object response2) {
                return null;
            }

            @Override
            public String setText_AfterTextChanged(final String response, Object response2) {
                // Debounce: each change restarts a 600 ms timer. Typing "A", "AB" and "ABC" in
                // quick succession validates only "ABC". The Timer thread hands the work to
                // runOnUiThread because views may only be touched on the main thread.
                if (timerValidation != null)
                    timerValidation.cancel();
                timerValidation = new Timer();
                timerValidation.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                validateInput(response);
                            }
                        });
                    }
                }, 600);
                return response;
            }

            @Override
            public String doneEditText(final String response) {
                // Handles the keyboard done action by focus. From plate it moves to confirm; from
                // confirm to state, after showing a mismatch error if the values differ; from
                // state to nickname, clearing the suggestion list. Nothing happens while the
                // nickname is focused.
                Timber.d(TAG + "DONE_DATA_SERIAL_NUMBER = " + response);
                if (!editNickName.isFocused()) {
                    if (editLicensePlateNumber_Confirm.isFocused()) {
                        if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                                editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
                            setVisibilityContinueBtn();
                            // In manual mode, a confirmed matching plate lets the manual input
                            // area collapse.
                            if (mantisResponseLayout.getVisibility() == View.GONE)
                                manualInputLayout.setVisibility(View.GONE);
                        } else if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                                !editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
                            editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
                            editLicensePlateNumberConfirmLayout.setError(getString(R.string.license_plate_not_match));
                        }
                        FuncHelper.showKeyboardAuto(editLicensePlateState, activity);
                    } else if (editLicensePlateNumber.isFocused()) {
                        if (!editLicensePlateNumber.getText().toString().trim().isEmpty()) {
                            requestFocustEditText(editLicensePlateNumber_Confirm);
                            setVisibilityContinueBtn();
                        }
                        FuncHelper.showKeyboardAuto(editLicensePlateNumber_Confirm, activity);
                    } else if (editLicensePlateState.isFocused()) {
                        // A non-empty state closes the suggestion list before moving on to the
                        // nickname.
                        if (!editLicensePlateState.getText().toString().trim().isEmpty()) {
                            ListObject obj = new ListObject();
                            adapter.updateListItems(obj);
                            showTheButtonCnt(false);
                        }
                        FuncHelper.showKeyboardAuto(editNickName, activity);
                    }
                }
                return response;
            }

            @Override
            public String donePhoneOrEmail(String response, boolean isEmail) {
                return response;
            }
        };
        user = new User();
        serviceUserPresent = new ServiceUserPresent<>(commUserPresent, user);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);
        serviceUserPresent.setPlateNumber(editLicensePlateNumber);
        serviceUserPresent.setConfirmPlateNumber(editLicensePlateNumber_Confirm);
        serviceUserPresent.setPlateState(editLicensePlateState);
        serviceUserPresent.setNickName(editNickName);
        editLicensePlateNumber.setOnEditorActionListener(serviceUserPresent);
        editLicensePlateNumber_Confirm.setOnEditorActionListener(serviceUserPresent);
        editLicensePlateState.setOnEditorActionListener(serviceUserPresent);
        editNickName.setOnEditorActionListener(serviceUserPresent);
        // State accepts only letters and spaces, no emoji, and at most 46 characters. The nickname
        // rejects emoji and is capped at 15.
        editLicensePlateState.setFilters(new InputFilter[]{new TextInputVADO.RegexInputFilter("[ a-zA-Z]+"), new TextInputVADO.EmojiExcludeFilter(), new InputFilter.LengthFilter(46)});
        editNickName.setFilters(new InputFilter[]{new TextInputVADO.EmojiExcludeFilter(), new InputFilter.LengthFilter(15)});
        editLicensePlateNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the plate error before each edit, so a stale error does not linger while
                // typing.
                editLicensePlateNumberLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In manual mode, a plate that differs from confirm reveals the confirm row and
                // flags a mismatch if confirm already has text. When they match, the row hides
                // only once the plate reaches 5 characters; in photo mode the row always shows.
                // For example, plate "ABC12" with confirm "abc12" counts as equal and hides the
                // row.
                if (!editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString()) && mantisResponseLayout.getVisibility() == View.GONE) {
                    confirmLinearLayout.setVisibility(View.VISIBLE);
                    if (!editLicensePlateNumber_Confirm.getText().toString().isEmpty()
                            && !editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
                        editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
                        editLicensePlateNumberConfirmLayout.setError(getString(R.string.license_plate_not_match));
                    }
                } else {
                    if (mantisResponseLayout.getVisibility() == View.VISIBLE)
                        confirmLinearLayout.setVisibility(View.VISIBLE);
                    else if (editLicensePlateNumber.getText().toString().length() >= 5)
                        confirmLinearLayout.setVisibility(View.GONE);
                }
                // Every plate edit re-evaluates whether Continue is enabled.
                setVisibilityContinueBtn();
            }
        });
        editLicensePlateNumber_Confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                editLicensePlateNumberConfirmLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty confirm that matches a plate of 5 or more characters in manual mode
                // hides the confirm row and jumps focus to the state field.
                if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                        editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
                    if (mantisResponseLayout.getVisibility() == View.GONE) {
                        if (editLicensePlateNumber.getText().toString().length() >= 5) {
                            confirmLinearLayout.setVisibility(View.GONE);
                            requestFocustEditText(editLicensePlateState);
                        }
                    }
                }
                setVisibilityContinueBtn();
            }
        });
        editLicensePlateState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                editLicensePlateStateLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setVisibilityContinueBtn();
            }
        });
        editNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setVisibilityContinueBtn();
            }
        });

        // The listener given to setRightClick empties both plate fields together, so they cannot
        // be left holding different stale values.
        editLicensePlateNumber.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editLicensePlateNumber.setText("");
                editLicensePlateNumber_Confirm.setText("");
            }
        });
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean response) {
        return false;
    }

    @Override
    public void onBuildActivityCreated() {
        // Called again here. ServiceCallBack is rebuilt now that activity is certainly set.
        setService();
        back.setVisibility(View.VISIBLE);
        editLicensePlateNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the plate loses focus: 1 to 4 characters shows a re-enter error, and a
                // confirm value that differs shows the mismatch error. An empty plate shows
                // neither.
                if (!hasFocus) {
                    if (!editLicensePlateNumber.getText().toString().isEmpty() &&
                            editLicensePlateNumber.getText().toString().length() < 5) {
                        editLicensePlateNumberLayout.setErrorEnabled(true);
                        editLicensePlateNumberLayout.setError(getString(R.string.reenter_license));
                    }
                    if (!editLicensePlateNumber_Confirm.getText().toString().isEmpty() &&
                            !editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
                        editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
                        editLicensePlateNumberConfirmLayout.setError(getString(R.string.license_plate_not_match));
                    }
                }
            }
        });
        editLicensePlateNumber_Confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!editLicensePlateNumber_Confirm.getText().toString().isEmpty() &&
                            !editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
                        editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
                        editLicensePlateNumberConfirmLayout.setError(getString(R.string.license_plate_not_match));
                    }
                }
            }
        });
        editLicensePlateState.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the state field always clears the suggestion list.
                if (!hasFocus) {
                    ListObject obj = new ListObject();
                    adapter.updateListItems(obj);
                }
            }
        });
        FuncHelper.setDotStepSetupReg2(activity, StepModel.StepType.VEHICLE);
        AppDataBase.init(activity);
        // If OnBoardingFlux has no instance yet, the steps are loaded once and used to initialise
        // it. The step dots are then redrawn with that data, and the observer removes itself after
        // the first delivery.
        if (OnBoardingFlux.getInstance() == null) {
            final StepController controller = new StepController();
            final LiveData<List<StepModel>> stepRequest = controller.getSteps();
            stepRequest.observe(activity, new Observer<List<StepModel>>() {
                @Override
                public void onChanged(List<StepModel> stepModels) {
                    OnBoardingFlux.init(stepModels);
                    FuncHelper.setDotStepSetupReg2(activity, StepModel.StepType.VEHICLE);

                    stepRequest.removeObserver(this);
                }
            });
        }
        final VehicleController controller = new VehicleController();
        final LiveData<List<VehicleModel>> vehiclesRequest = controller.getVehicles();

        // A one-shot read of stored vehicles. With several, each is assigned in turn, so the last
        // one remains in vehicle and setDataChangeVehicle runs once per entry. With none, init
        // prepares add mode.
        vehiclesRequest.observe(activity, new Observer<List<VehicleModel>>() {
            @Override
            public void onChanged(List<VehicleModel> vehicleModels) {
                if (vehicleModels.size() != 0) {
                    for (VehicleModel vehicleModel : vehicleModels) {
                        vehicle = vehicleModel;
                        setDataChangeVehicle();
                    }
                } else {
                    init();
                }
                vehiclesRequest.removeObserver(this);
            }
        });
        // A pending message left in OnBoardingFlux is shown once as an overlay, then cleared so it
        // does not reappear.
        if (OnBoardingFlux.getInstance() != null && OnBoardingFlux.getInstance().isSendSnackBar()) {
            FuncHelper.showErrorOverlayInsertPayment(activity, text_NumCardErrorInfo, OnBoardingFlux.getInstance().getTextSnackBar(), layoutErrorInfo);
            OnBoardingFlux.getInstance().setSendSnackBar(false);
            OnBoardingFlux.getInstance().setTextSnackBar("");
        }
    }

    @OnClick(R.id.vehiclePictureBtn)
    public void onClickVehiclePictureBtn() {
        // Permissions are requested one at a time: camera (200), then storage write (201). Storage
        // read is delegated to FuncHelper. Only with all three granted does the tip dialog appear,
        // and its OK button launches the camera.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            FuncHelper.checkPermissionsOfStorage(activity);
        } else {
            DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                @Override
                public void ok(Object response) {
                    dispatchTakePictureIntent();
                    Timber.d(TAG + "VEHICLE_ID - " + VehicleID);
                }

                @Override
                public void cancel() {

                }
            };
            String title = getString(R.string.pro_tip);
            String message = getString(R.string.recommendation_take_photo_car);
            new DefaultDialog(activity, getString(R.string.ok_got_it), null,
                    true, false, title, message, commDefaultDialog);
        }
    }

    String currentPhotoPath;

    private File createImageFile() throws IOException {
        // A timestamped prefix plus createTempFile's own random part gives each photo a unique
        // name in the app's external pictures folder. currentPhotoPath is recorded so
        // onActivityResult can find the file. IOException propagates to the caller.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle the capture intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null && currentPhotoPath != null) {
                // The authority, package name plus ".provider", must match a FileProvider declared
                // in the manifest, or getUriForFile throws. The camera writes the full image to
                // this URI instead of returning it in the result intent.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        activity.getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                Timber.d("dispatchTakePictureIntent " + photoURI.toString() + " | " + currentPhotoPath);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult " + " | " + (requestCode == REQUEST_TAKE_PHOTO) + " | " + (currentPhotoPath) + " | " + (resultCode == RESULT_OK) + " | " + (data != null) + " | " + (currentPhotoPath != null));
        // The photo is read from currentPhotoPath, not from the result intent, because
        // EXTRA_OUTPUT sent the image to that file.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                File f = new File(currentPhotoPath);
                BitmapFactory.Options options = new BitmapFactory.Options();

                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                ExifInterface ei = new ExifInterface(currentPhotoPath);
                // Camera apps often store the sensor orientation in EXIF rather than rotating
                // pixels, so the bitmap is turned upright here before scaling.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = rotateImage(bitmap, 90);
                        textviewTest.setText("ORIENTATION_ROTATE_90");
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateImage(bitmap, 180);
                        textviewTest.setText("ORIENTATION_ROTATE_180");
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateImage(bitmap, 270);
                        textviewTest.setText("ORIENTATION_ROTATE_270");
                        break;

                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        textviewTest.setText("ORIENTATION_NORMAL");
                }
                // Debug text on the test layout: the orientation label plus the rotated size.
                textviewTest.setText(textviewTest.getText() + " h: " + bitmap.getHeight() + " w: " + bitmap.getWidth());
                // Fixed sizes regardless of source aspect: taller than wide becomes 480x640,
                // anything else, square included, becomes 640x480. For example, a 4000x3000 shot
                // tagged ROTATE_90 is rotated to 3000x4000 and so scaled to 480x640.
                bitmap = bitmap.getHeight() > bitmap.getWidth() ? Bitmap.createScaledBitmap(bitmap, 480, 640, false) : Bitmap.createScaledBitmap(bitmap, 640, 480, false);
                imageView.setImageBitmap(bitmap);
                // The upright, scaled frame is compressed, base64-encoded and sent for analysis.
                getMantisValues(convertBitmapToBase64(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new bitmap. createBitmap with a rotation matrix recomputes the bounds, so width
     * and height swap for 90 and 270 degrees. The last argument enables filtering.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Reads the orientation column of the most recently added image in MediaStore's external
     * images (newest first by date_added). It returns 0 when the query gives no rows.
     */
    private static int getRotation(Context context, Uri imageUri){
        int rotation = 0;

        Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_ADDED }, null, null,
                "date_added desc");
        if (mediaCursor != null && mediaCursor.getCount() != 0) {
            while(mediaCursor.moveToNext()){
                rotation = mediaCursor.getInt(0);
                break;
            }
        }
        mediaCursor.close();

        return rotation;
    }

    protected void getMantisValues(String photoBase64) {
        // The full photo is kept in overview, so it is submitted with the vehicle later.
        overview = photoBase64;
        // Sends the photo with the three remaining request values fixed. successPostGetData on
        // this activity parses replies that carry a mantisResult key.
        hitFetchWithRequestBodyNewMantisAnalysis("fetchWithRequestBodyNewMantisAnalysis", new String[]{photoBase64, "0.0", "0.0", "02-02-20 18:58:58"});
    }

    protected String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int QUALITY = 100;
        int QUALITY_STEP = 10;
        // Size is measured in whole KB by integer division. 103,423 bytes counts as 100 and
        // passes, while 103,424 counts as 101 and recompresses. Base64.DEFAULT then adds about a
        // third in size and line breaks every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, byteArrayOutputStream);

        // Lower the JPEG quality until the encoded image fits in 100 KB
        while (byteArrayOutputStream.toByteArray().length / 1024 > 100) {
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, byteArrayOutputStream);
            QUALITY -= QUALITY_STEP;
        }
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Runs on the main thread 600 ms after the last change. Empty text does nothing. When
     * processValidation is false, as after nickname input, only validateUpdateData runs.
     */
    private void validateInput(final String response) {
        ListObject obj = new ListObject();
        if (response.length() >= 1) {
            Timber.d(TAG + "IN_PLATE_NUMBER - " + processValidation + " | " + isVisiblePlateNumberField);
            if (processValidation) {
                // Only one view holds focus at a time, so this branch runs whenever the state
                // field is not focused. It then returns without reaching validateUpdateData.
                if ((!editLicensePlateNumber.isFocused() || !editLicensePlateNumber_Confirm.isFocused()) && !editLicensePlateState.isFocused()) {
                    if (!editLicensePlateNumber.isFocused()) {
                        // With the plate field unfocused, the mirrored values decide: equal
                        // ignoring case leads to hidePlateNumber(true), anything else to a
                        // mismatch error.
                        if (Plate_Number.equalsIgnoreCase(Confirm_Plate_Number)) {
                            hidePlateNumber(true, posLayoutSubContent, posLayoutSubContent);
                        } else {
                            if (isVisiblePlateNumberField)
                                hidePlateNumber(false, posLayoutSubContent, posLayoutSubContent);
                            showErrorValidation(true);
                        }
                    } else {
                        Timber.d(TAG + "firstOnUpdate= " + firstOnUpdate + " | IN_PLATE_NUMBER -  | Confirm = " + editLicensePlateNumber_Confirm.getText().toString());
                        Timber.d(TAG + "firstUpdEditOnChange= " + firstUpdEditOnChange);
                        // While the plate field has focus, the first pass after load only re-shows
                        // the confirm field. The armed edit flag re-shows it and refreshes
                        // Continue. After that, a non-empty confirm is compared as above.
                        if (firstOnUpdate) {
                            firstOnUpdate = false;
                            showConfirmText();
                            return;
                        } else if (firstUpdEditOnChange) {
                            firstUpdEditOnChange = false;
                            showConfirmText();
                            setVisibilityContinueBtn();
                            return;
                        } else if (editLicensePlateNumber_Confirm.getText().toString().length() > 0) {
                            Timber.d(TAG + "Plate_Number= " + Plate_Number + " | Confirm_Plate_Number= " + Confirm_Plate_Number);
                            if (Plate_Number.equalsIgnoreCase(Confirm_Plate_Number)) {
                                hidePlateNumber(true, posLayoutSubContent, posLayoutSubContent);
                            } else {
                                if (isVisiblePlateNumberField)
                                    hidePlateNumber(false, posLayoutSubContent, posLayoutSubContent);
                                showErrorValidation(true);
                            }
                        }
                    }
                    return;
                }
                if (editLicensePlateState.isFocused()) {
                    // Suggestions need at least two characters. Entries split on "|" into a first
                    // part (shown and stored) and a second part. Pass one matches the second part
                    // exactly, ignoring spaces and case. Pass two, used only if pass one found
                    // nothing, keeps every first part that contains the input. For an entry "Aa
                    // Bb|XY", "xy" matches in pass one and "abb" matches "AaBb" in pass two.
                    if (response.length() >= 2) {
                        for (final Object item : FuncHelper.getUsState(activity)) {
                            String[] strSplit = item.toString().split("\\|");
                            Timber.d(TAG + "Plate State A = " + strSplit[1] + " | " + response);
                            if (strSplit[1].replaceAll("\\s", "").toLowerCase().equalsIgnoreCase(response.replaceAll("\\s", "").toLowerCase())) {
                                Timber.d(TAG + "Add Plate State A = " + strSplit[1]);
                                obj.add(new ListObject(strSplit[0]));
                            }
                        }
                        if (obj.size() == 0) {
                            for (final Object item : FuncHelper.getUsState(activity)) {
                                String[] strSplit = item.toString().split("\\|");
                                Timber.d(TAG + "Plate State B = " + strSplit[1] + " | " + response);
                                if (strSplit[0].replaceAll("\\s", "").toLowerCase().indexOf(response.replaceAll("\\s", "").toLowerCase()) != -1) {
                                    Timber.d(TAG + "Add Plate State B = " + strSplit[0]);
                                    obj.add(new ListObject(item.toString().split("\\|")[0]));
                                }
                            }
                        }
                        adapter.updateListItems(obj);
                    }
                    // A single character falls through with an empty obj, which clears the list.
                    adapter.updateListItems(obj);
                    setVisibilityContinueBtn();
                }
            }
            validateUpdateData();
        }
    }

    private void validateUpdateData() {
        // Edit mode with a filled state only. The first pass waits 400 ms. If the plate field then
        // has focus, confirm is emptied and faded in so an edited plate must be re-confirmed.
        // Otherwise a disabled Continue arms the edit flag and is refreshed. Later passes arm
        // firstUpdEditOnChange once, guarded by firstChangeUpdEdit.
        if (isSetDataChange() && editLicensePlateState.getText().toString().length() > 0) {
            Timber.d(TAG + "firstOnUpdate = " + firstOnUpdate + " | inPlateStateField= " + editLicensePlateState.isFocused());
            if (firstOnUpdate) {
                firstOnUpdate = false;
                if (!editLicensePlateState.isFocused()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!editLicensePlateNumber.getText().toString().equalsIgnoreCase("")
                                    && !editLicensePlateNumber_Confirm.getText().toString().equalsIgnoreCase("")) {
                                Timber.d(TAG + "firstOnUpdate_editLicensePlateNumber.isFocused() = " + editLicensePlateNumber.isFocused()
                                        + " | layoutContinue.getVisibility()= " + layoutContinue.getVisibility()
                                        + " | firstUpdEditOnChange= " + firstUpdEditOnChange
                                        + " | firstChangeUpdEdit= " + firstChangeUpdEdit);
                                if (editLicensePlateNumber.isFocused()) {
                                    editLicensePlateNumber_Confirm.setText("");
                                    editLicensePlateNumber_Confirm.setVisibility(View.VISIBLE);
                                    Animation fadein = AnimationUtils.loadAnimation(activity, R.anim.smooth_fadein);
                                    editLicensePlateNumber_Confirm.startAnimation(fadein);
                                    if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                                            editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
                                        if (mantisResponseLayout.getVisibility() == View.GONE)
                                            manualInputLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!layoutContinue.isEnabled()) {
                                        firstUpdEditOnChange = true;
                                        showContinueBtn(true);
                                    }
                                }
                            }
                        }
                    }, 400);
                }
            } else {
                Timber.d(TAG + "editLicensePlateNumber_Confirm.getVisibility = " + editLicensePlateNumber_Confirm.getVisibility());
                if (!firstChangeUpdEdit) {
                    firstUpdEditOnChange = true;
                    firstChangeUpdEdit = true;
                }
            }
        }
    }

    private void showConfirmText() {
        // Only a hidden confirm field is cleared, so a visible, already-typed confirmation is
        // kept.
        if (editLicensePlateNumber_Confirm.getVisibility() == View.GONE) {
            editLicensePlateNumber_Confirm.setText("");
            editLicensePlateNumber_Confirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records whether the plate pair matched. After 600 ms it runs the margin animation between
     * the given offsets, shifted by 40 dp converted through PixelCalc. A match in edit mode with a
     * state present also refreshes Continue, closes the list and hides the keyboard.
     */
    private void hidePlateNumber(final boolean success, final int x_top_subcontent, final int x_top_manual) {
        showErrorValidation(false);
        if (success) {
            isVisiblePlateNumberField = true;
            Timber.d(TAG + "INPLATE_STATE - " + editLicensePlateState.isFocused());
            if (editLicensePlateState.getText().toString().length() > 0)
                setVisibilityContinueBtn();
        } else {
            isVisiblePlateNumberField = false;
            editLicensePlateNumber.setVisibility(View.VISIBLE);
        }
        Timber.d(TAG + "x_top_subcontent - "
                + x_top_subcontent + " | "
                + (x_top_manual - PixelCalc.DpToPixel(40, activity)));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    smoothAnimateMarginChange(x_top_subcontent, x_top_manual - PixelCalc.DpToPixel(40, activity), 500, 0);
                    if (isSetDataChange() && editLicensePlateState.getText().toString().length() > 0)
                        showContinueBtn(true);
                } else
                    smoothAnimateMarginChange(x_top_subcontent - PixelCalc.DpToPixel(40, activity), x_top_manual, 500, 0);
            }
        }, 600);
    }

    /**
     * True reports a mismatch: isSamePlate is cleared, a hidden confirm field fades in, and
     * Continue is re-evaluated. False only restores isSamePlate. Both paths reapply 8 dp padding
     * to the confirm field.
     */
    private void showErrorValidation(boolean success) {
        int spaceP = PixelCalc.DpToPixel(8, activity);
        if (success) {
            isSamePlate = false;
            if (editLicensePlateNumber_Confirm.getVisibility() == View.GONE)
                fadeAnimation(editLicensePlateNumber_Confirm, true);
            setVisibilityContinueBtn();
        } else {
            isSamePlate = true;
        }
        editLicensePlateNumber_Confirm.setPadding(spaceP, spaceP, spaceP, spaceP);
    }

    public void fadeAnimation(View view, boolean fade) {
        // Animates only when the visibility actually changes: fade-in when the view is not
        // VISIBLE, fade-out when it is not GONE. An INVISIBLE view therefore animates in either
        // direction.
        if (view.getVisibility() != View.VISIBLE && fade || view.getVisibility() != View.GONE && !fade) {
            Animation fadein = AnimationUtils.loadAnimation(activity, fade ? R.anim.smooth_fadein : R.anim.smooth_fadeout);
            view.startAnimation(fadein);
            view.setVisibility(fade ? View.VISIBLE : View.GONE);
        }
    }

    private void hitFetchWithRequestBodyVehicleRegistration(String method, String[] response) {
        // Relies on setService having run, since registrationListener is the ServiceCallBack cast
        // to HomeCallBack.Registration.
        registrationListener.fetchWithRequestBodyVehicleRegistration(activity, method, response);
    }

    private void hitFetchMantisVehicleImage(String method, String response) {
        new ServiceCallBack(activity).fetchMantisVehicleImage(activity, method, response, new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - hitFetchMantisVehicleImage- " + response.toString());
                // Reply shape {success, data:{vehicle:{patch}}}. The Gson round trips turn each
                // nested LinkedTreeMap into a plain Map for the next lookup.
                Map map = new Gson().fromJson(response.toString(), Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                    LinkedTreeMap vehicle = (LinkedTreeMap) new Gson().fromJson(new Gson().toJson(data), Map.class).get("vehicle");
                    Map vehicleData = new Gson().fromJson(new Gson().toJson(vehicle), Map.class);
                    String patchImgResponse = (String) vehicleData.get("patch");
                    Timber.d("hitFetchMantisVehicleImage: " + patchImgResponse);

                    patch = patchImgResponse;
                    // A non-empty plate crop switches the screen to photo mode: crop shown, manual
                    // input hidden, confirm row and note visible.
                    if (!patch.isEmpty()) {
                        byte[] decodedString = Base64.decode(patchImgResponse, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        lpnIMageView.setImageBitmap(decodedByte);
                        manualInputLayout.setVisibility(View.GONE);
                        mantisResponseLayout.setVisibility(View.VISIBLE);
                        FuncHelper.hideKeyboardAuto(editLicensePlateNumber_Confirm, activity);
                        confirmLinearLayout.setVisibility(View.VISIBLE);
                        errorConfirmPlate.setVisibility(View.VISIBLE);
                    }
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - INCHANGES- " + response.toString());
                // The failure text is matched by substring. A message containing "States not
                // found" is shown as a state-field error, and anything else goes to the default
                // error screen.
                if (response.toString().contains("States not found")) {
                    editLicensePlateStateLayout.setErrorEnabled(true);
                    editLicensePlateStateLayout.setError(getString(R.string.reenter_state));
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean response) {
                return false;
            }
        });
    }

    private void hitFetchWithRequestBodyNewMantisAnalysis(String method, String[] response) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - INCHANGES - " + response.toString());
                boolean success = (boolean) new Gson().fromJson(response.toString(), Map.class).get("success");
                if (success) {
                    setResVal();
                    finish();
                    overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - INCHANGES- " + response.toString());
                if (response.toString().contains("States not found")) {
                    editLicensePlateStateLayout.setErrorEnabled(true);
                    editLicensePlateStateLayout.setError(getString(R.string.reenter_state));
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean response) {
                return false;
            }
        };
        new ServiceCallBack(activity).fetchWithRequestBodyNewMantisAnalysis(activity, method, response);
    }

    /**
     * On success, the edited vehicle is rebuilt under the same id and written locally through
     * VehicleController.insert, then the flow continues as in openContinuePage.
     */
    private void hitFetchWithRequestChangeVehicle(String method, String[] response, final String vehicleID) {
        ServicesListener listener = new ServicesListener() {
            @Override
            public void successPostGetData(Object response) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - INCHANGES - " + response.toString());
                boolean success = (boolean) new Gson().fromJson(response.toString(), Map.class).get("success");
                if (success) {
                    setResVal();
                    VehicleModel vehicleModel = new VehicleModel(vehicleID);
                    vehicleModel.setLicensePlateNumber(editLicensePlateNumber.getText().toString());
                    vehicleModel.setLicensePlateState(Plate_State);
                    // A null nickname, patch or overview is stored as an empty string.
                    vehicleModel.setNickname(Nick_Name == null ? "" : Nick_Name);
                    vehicleModel.setPatch(patch == null ? "" : patch);
                    vehicleModel.setOverview(overview == null ? "" : overview);
                    // Values taken from the analysis are JsonElement text and keep their quotes,
                    // so "\"Aa\"" is stored as Aa.
                    vehicleModel.setMake(make.replace("\"", ""));
                    vehicleModel.setType(type.replace("\"", ""));
                    vehicleModel.setColor(color.replace("\"", ""));
                    vehicleModel.setMakePercent(makePercent);
                    vehicleModel.setTypePercent(typePercent);
                    vehicleModel.setColorPercent(colorPercent);

                    Timber.d("insert vehicle:" + vehicleModel.toString());
                    VehicleController vehicleController = new VehicleController();
                    vehicleController.insert(vehicleModel);
                    if (!fromSettings) {
                        OnBoardingFlux.getInstance().setActualStepDone();
                        OnBoardingFlux.getInstance().sendToNextStep(activity);
                    } else {
                        finish();
                        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
                    }
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public void errorPostGetData(Object response) {
                Timber.d(TAG + "ERROR_POSTGET_DATA - INCHANGES- " + response.toString());
                if (response.toString().contains("States not found")) {
                    editLicensePlateStateLayout.setErrorEnabled(true);
                    editLicensePlateStateLayout.setError(getString(R.string.reenter_state));
                } else {
                    FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
                }
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean response) {
                return false;
            }
        };
        // Unlike the registration call, this request gets its own listener, so its replies bypass
        // successPostGetData.
        new ServiceCallBack(activity).fetchWithRequestChangeVehicle(activity, method, response, vehicleID, listener);
    }

    private void setResVal() {
        // Marks a successful submit for setResultIntent.
        successSubmitData = "1";
        submitData = "1";
    }

    /**
     * Add-mode setup. The empty VehicleID makes openContinuePage send a registration, and the "0"
     * markers record that nothing has been submitted.
     */
    private void init() {
        if (test) {
            testLayout.setVisibility(View.VISIBLE);
        } else {
            testLayout.setVisibility(View.GONE);
        }
        setVisibilityContinueBtn();
        successSubmitData = "0";
        submitData = "0";
        VehicleID = "";
        // Both plate fields get the same FuncHelper.setTextCaps setting of 8, so typed plates stay
        // in the same form and can be compared.
        FuncHelper.setTextCaps(editLicensePlateNumber, 8);
        FuncHelper.setTextCaps(editLicensePlateNumber_Confirm, 8);
    }

    private void setService() {
        serviceCallBack = new ServiceCallBack(activity);
        // Both casts throw ClassCastException unless ServiceCallBack implements both HomeCallBack
        // interfaces.
        registrationListener = (HomeCallBack.Registration) serviceCallBack;
        vehicleListener = (HomeCallBack.Vehicle) serviceCallBack;
    }

    private void setDataChangeVehicle() {
        // Fills the form from the stored vehicle. It can run again from
        // getViewTreeObserverActivity, and each run rebuilds the snapshot. A missing or empty
        // percent defaults to "0", which hides that chip.
        if (isSetDataChange()) {
            Timber.d("mparcel: " + mparcel + ":Vehicle:" + vehicle.toString());
            isEdition = true;
            editVehicle = new EditVehicle();
            FuncHelper.setTextCaps(editLicensePlateNumber, 8);
            FuncHelper.setTextCaps(editLicensePlateNumber_Confirm, 8);
            VehicleID = vehicle.getId();
            String plateState = vehicle.getLicensePlateState();
            String plateNumber = vehicle.getLicensePlateNumber();
            String nickName = vehicle.getNickname();
            String brand = vehicle.getMake();
            String typeString = vehicle.getType();
            String colorString = vehicle.getColor();
            String patch = vehicle.getPatch();
            String makePercent = null, typePercent = null, colorPercent = null;
            makePercent = (vehicle.getMakePercent()) == null || (vehicle.getMakePercent().isEmpty()) ? "0" : vehicle.getMakePercent();
            typePercent = (vehicle.getTypePercent()) == null || (vehicle.getTypePercent().isEmpty()) ? "0" : vehicle.getTypePercent();
            colorPercent = (vehicle.getColorPercent()) == null || (vehicle.getColorPercent().isEmpty()) ? "0" : vehicle.getColorPercent();
            String overview = vehicle.getOverview();

            Plate_State = plateState;
            Plate_Number = plateNumber;
            Nick_Name = nickName;
            this.make = brand;
            this.type = typeString;
            this.color = colorString;
            this.patch = patch;

            // A stored plate crop restores photo mode with its image. Without one, manual input is
            // shown and the confirm row hidden.
            if (!patch.isEmpty()) {
                byte[] decodedString = Base64.decode(this.patch, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                lpnIMageView.setImageBitmap(decodedByte);
                manualInputLayout.setVisibility(View.GONE);
                mantisResponseLayout.setVisibility(View.VISIBLE);
                FuncHelper.hideKeyboardAuto(editLicensePlateNumber_Confirm, activity);
                confirmLinearLayout.setVisibility(View.VISIBLE);
                errorConfirmPlate.setVisibility(View.VISIBLE);
            } else {
                mantisResponseLayout.setVisibility(View.GONE);
                errorConfirmPlate.setVisibility(View.GONE);
                manualInputLayout.setVisibility(View.VISIBLE);
                confirmLinearLayout.setVisibility(View.GONE);
            }
            this.overview = overview;
            this.makePercent = makePercent;
            this.typePercent = typePercent;
            this.colorPercent = colorPercent;

            editVehicle.licensePlateNumber = plateNumber;
            editVehicle.licensePlateNumberConfirm = plateNumber;
            // State is stored as entered, code or name, and shown as the display name via
            // getStateName, so the snapshot uses that same form for comparison.
            editVehicle.licensePlateState = getStateName(plateState);
            editVehicle.nickName = nickName;
            editVehicle.make = brand;
            editVehicle.typeS = typeString;
            editVehicle.color = colorString;

            Confirm_Plate_Number = plateNumber;
            editLicensePlateNumber.setText(plateNumber);
            editLicensePlateNumber_Confirm.setText(plateNumber);
            editLicensePlateState.setText(getStateName(plateState));
            editNickName.setText(nickName);
            // Attributes below 75 percent are blanked in the snapshot and model, so
            // validateInfoSaved does not see a hidden chip as a change. Exactly "75" is neither
            // blanked nor shown, because the chip needs more than 75.
            if (makePercent != null && Double.parseDouble(makePercent) < 75.0) {
                editVehicle.make = "";
                vehicle.setMake("");
            }
            setMantisCategoryVisibility(makePercent, brand, makeTextView, makeLayout);
            if (typePercent != null && Double.parseDouble(typePercent) < 75.0) {
                editVehicle.typeS = "";
                vehicle.setType("");
            }
            setMantisCategoryVisibility(typePercent, typeString, typeTextView, typeLayout);
            if (colorPercent != null && Double.parseDouble(colorPercent) < 75.0) {
                editVehicle.color = "";
                vehicle.setColor("");
            }
            setMantisCategoryVisibility(colorPercent, colorString, colorTextView, colorLayout);
            setVisibilityContinueBtn();
            layoutContinue.setVisibility(View.VISIBLE);
            Timber.d("mparcel: " + mparcel + ":Vehicle:" + vehicle.toString() + ":editVehicle:" + editVehicle.toString());
            textAddVehicle.setText(R.string.title_vehicle_screen);
            layoutContinue.setText(R.string.continue_1);

            // A state that did not resolve to a name leaves the confirm row visible.
            if (editVehicle.licensePlateState.length() == 0)
                confirmLinearLayout.setVisibility(View.VISIBLE);
            layoutDoLater.setText(getString(R.string.do_this_later));
            // Settings mode swaps the button and title texts and hides the onboarding-only
            // controls.
            if (mparcel != null)
                if (mparcel.containsKey("fromSettings")) {
                    fromSettings = true;
                    layoutDoLater.setVisibility(View.GONE);
                    setupProgress.setVisibility(View.INVISIBLE);
                    layoutContinue.setText(R.string.save_changes);
                    textAddVehicle.setText(R.string.edit_vehicle);
                }
            // Clearing focus and the keyboard keeps the freshly filled form from triggering
            // suggestions or edit flows straight away.
            editLicensePlateState.clearFocus();
            FuncHelper.hideKeyboardAuto(editNickName, activity);
        }
    }

    private boolean isSetDataChange() {
        return vehicle != null;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return layoutSubContent;
    }

    @Override
    public void getViewTreeObserverActivity() {
        // Acts only once the sub-content layout has a measured height, and then reloads the stored
        // vehicle into the form.
        if (layoutSubContent.getMeasuredHeight() > 0) {
            setDataChangeVehicle();
        }
    }

    @Override
    public void successPostGetData(Object response) {
        Timber.d(TAG + "successPostGetData - " + response.toString());
        // Two reply shapes. data.mantisResult, a JSON string, carries a photo analysis. Otherwise
        // data.vehicle carries a saved vehicle, which is stored locally before moving on.
        Map map = new Gson().fromJson(response.toString(), Map.class);
        boolean success = (boolean) map.get("success");
        if (success) {
            LinkedTreeMap data = (LinkedTreeMap) map.get("data");
            Map vehicleMap = new Gson().fromJson(new Gson().toJson(data), Map.class);

            if(vehicleMap.containsKey("mantisResult")) {
                String mantisResult = (String) vehicleMap.get("mantisResult");
                JsonObject jsonMantisResult = new Gson().fromJson(mantisResult, JsonObject.class);
                // LPN and patch come from JsonElement.toString, so their quotes are stripped. An
                // empty LPN or "NOPLATE" leads to the retry dialog below.
                String jsonLPNString = jsonMantisResult.get("LPN").toString().replace("\"", "");
                        patch = jsonMantisResult.get("patch").toString().replace("\"", "");

                if (!jsonLPNString.isEmpty() && !jsonLPNString.equalsIgnoreCase("NOPLATE")) {

                    if(jsonMantisResult.get("mantis") != null) {
                        String jsonMantis = jsonMantisResult.get("mantis").toString();
                        // A JSON null mantis prints as "null" and is skipped, leaving the chips
                        // and attribute values as they were.
                        if (!jsonMantis.equalsIgnoreCase("null")) {
                            JsonObject jsonMantisObject = new Gson().fromJson(jsonMantis, JsonObject.class);
                            setMantisCategoryVisibility(jsonMantisObject.get("brand_percent"), jsonMantisObject.get("brand"), makeTextView, makeLayout);
                            setMantisCategoryVisibility(jsonMantisObject.get("type_percent"), jsonMantisObject.get("type"), typeTextView, typeLayout);
                            setMantisCategoryVisibility(jsonMantisObject.get("color_percent"), jsonMantisObject.get("color"), colorTextView, colorLayout);

                            // Percents are kept as JSON text, so a numeric 82.5 becomes "82.5".
                            // make, type and color keep their quotes until they are saved.
                            makePercent = jsonMantisObject.get("brand_percent").toString();
                            typePercent = jsonMantisObject.get("type_percent").toString();
                            colorPercent = jsonMantisObject.get("color_percent").toString();

                            make = jsonMantisObject.get("brand").toString();
                            type = jsonMantisObject.get("type").toString();
                            color = jsonMantisObject.get("color").toString();
                        }
                    }
                    lpnIMageView.setImageBitmap(base64ToBitmap(patch));
                    manualInputLayout.setVisibility(View.GONE);
                    mantisResponseLayout.setVisibility(View.VISIBLE);
                    errorConfirmPlate.setVisibility(View.VISIBLE);
                    // Setting both plate fields fires their text watchers, which re-evaluate the
                    // confirm row and Continue.
                    editLicensePlateNumber.setText(jsonLPNString);
                    editLicensePlateNumber_Confirm.setText(jsonLPNString);
                } else {
                    DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                        @Override
                        public void ok(Object response) {
                            // Try again repeats the same permission chain as the picture button,
                            // launching the camera directly once all permissions are granted.
                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                            } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
                            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                FuncHelper.checkPermissionsOfStorage(activity);
                            } else {
                                dispatchTakePictureIntent();
                                Timber.d(TAG + "VEHICLE_ID - " + VehicleID);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    };
                    String title = getString(R.string.are_you_sure);
                    String message = getString(R.string.please_make_sure_photo_car);
                    new DefaultDialog(activity, getString(R.string.try_again), getString(R.string.cancel),
                            true, true, title, message, commDefaultDialog);
                }
            } else{
            LinkedTreeMap vehicle = (LinkedTreeMap) vehicleMap.get("vehicle");
            Map vehicleData = new Gson().fromJson(new Gson().toJson(vehicle), Map.class);
            String id = (String) vehicleData.get("id");
            Timber.d(TAG + "successPostGetData - ID: " + id);
            VehicleModel vehicleModel = new VehicleModel(id);
            vehicleModel.setLicensePlateNumber(editLicensePlateNumber.getText().toString());
            vehicleModel.setLicensePlateState(Plate_State);
            // The nickname comes from the reply, and a missing one is stored as an empty string.
            vehicleModel.setNickname(vehicleData.get("nickname") == null ? "" : (String) vehicleData.get("nickname"));
            vehicleModel.setPatch(patch == null ? "" : patch);
            vehicleModel.setOverview(overview == null ? "" : overview);
            vehicleModel.setMake(make.replace("\"", ""));
            vehicleModel.setType(type.replace("\"", ""));
            vehicleModel.setColor(color.replace("\"", ""));
            vehicleModel.setMakePercent(makePercent);
            vehicleModel.setTypePercent(typePercent);
            vehicleModel.setColorPercent(colorPercent);
            Timber.d("insert vehicle2:" + vehicleModel.toString());

            VehicleController vehicleController = new VehicleController();
            vehicleController.insert(vehicleModel);

            if (!fromSettings) {
                OnBoardingFlux.getInstance().setActualStepDone();
                OnBoardingFlux.getInstance().sendToNextStep(activity);
            } else {
                // From settings, the vehicle step is also marked done, since the onboarding flow
                // is not advanced here.
                OnBoardingFlux.getInstance().setStepDone(StepModel.StepType.VEHICLE);
                finish();
                overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
            }
        }
        } else {
            // Any reply with success false lands here and shows the plate-not-detected dialog,
            // whose OK button does nothing further.
            DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                @Override
                public void ok(Object response) {

                }

                @Override
                public void cancel() {

                }
            };
            String title = getString(R.string.not_detected_license_plate);
            String message = getString(R.string.enter_manually_or_try_again);
            new DefaultDialog(activity, getString(R.string.ok), "",
                    true, false, title, message, commDefaultDialog);
        }
    }

    private Bitmap base64ToBitmap(String str) {
        // decodeByteArray returns null for bytes it cannot decode, which leaves the image view
        // empty.
        byte[] decodedString = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    private void setMantisCategoryVisibility(JsonElement percentage, JsonElement text, TextView textView, ConstraintLayout constraintLayout) {
        constraintLayout.setVisibility(View.VISIBLE);
        // A chip shows only above 75 percent. Its text loses quotes and is upper-cased, so "\"aa
        // bb\"" at 82.5 shows AA BB, while 75 or less hides the chip.
        if (Double.parseDouble(percentage.toString()) > 75.0) {
            textView.setText(text.toString().replace("\"", "").toUpperCase());
        } else {
            constraintLayout.setVisibility(View.GONE);
        }
    }

    private void setMantisCategoryVisibility(String percentage, String text, TextView textView, ConstraintLayout constraintLayout) {
        Timber.d("percentage: " + percentage + " text:" + text);
        constraintLayout.setVisibility(View.VISIBLE);
        // Same threshold as the JsonElement version. A null percent hides the chip instead of
        // being parsed.
        if (percentage != null && Double.parseDouble(percentage) > 75.0) {
            textView.setText(text.replace("\"", "").toUpperCase());
        } else {
            constraintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void errorPostGetData(Object response) {
        Timber.d(TAG + "errorPostGetData - " + response.toString());
        // Server failures are told apart by substrings of the message: a state error on the field,
        // a dialog for a plate registered elsewhere, and the default error screen for the rest.
        if (response.toString().contains("States not found")) {
            editLicensePlateStateLayout.setErrorEnabled(true);
            editLicensePlateStateLayout.setError(getString(R.string.reenter_state));
        } else if (response.toString().contains("This vehicle already register to another account")) {
            DefaultDialog.CommDefaultDialog commDefaultDialog = new DefaultDialog.CommDefaultDialog() {
                @Override
                public void ok(Object response) {

                }

                @Override
                public void cancel() {

                }
            };
            String title = getString(R.string.are_you_sure);
            String message = getString(R.string.already_register);
            new DefaultDialog(activity, getString(R.string.ok), "",
                    true, false, title, message, commDefaultDialog);
        } else {
            FuncHelper.setDefaultScreenErrorMessage(activity, response.toString());
        }
    }

    private void smoothAnimateMarginChange(int from_x, int to_x, int durationMillis, int startDelay) {
        ValueAnimator _Animator = ValueAnimator.ofInt(from_x, to_x);
        _Animator.setDuration(durationMillis);
        _Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value_animator) {
            }
        });
        _Animator.start();
    }

    private void requestFocustEditText(EditText editText) {
        editText.requestFocus();
        // Puts the caret after the existing text, so typing continues at the end.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Called by the adapter when a suggestion is tapped. It fills the state with the caret at the
     * end, closes the list, and after 700 ms opens the keyboard on the nickname.
     */
    @Override
    public void setUsState(String name) {
        editLicensePlateState.setText(name);
        editLicensePlateState.setSelection(editLicensePlateState.getText().toString().length());
        Timber.d(TAG + "SET_US_STATE A - " + editLicensePlateNumber.isFocused() + " | " + editLicensePlateState.isFocused());
        Timber.d(TAG + "SET_US_STATE B - " + Plate_Number + " | " + Confirm_Plate_Number);
        showTheButtonCnt(true);
    }

    private String getStateName(String state) {
        String stateState = "";
        for (final Object item : FuncHelper.getUsState(activity)) {
            String[] strSplit = item.toString().split("\\|");
            // Input longer than 3 characters is compared with an entry's first part, the name, and
            // shorter input with the second part. Three tries per entry: exact, upper-cased input,
            // then both upper-cased. The last matching entry wins, and no match gives "". For
            // example, "xy" against "Aa Bb|XY" fails exactly but matches upper-cased, returning
            // "Aa Bb".
            if (state.equals(strSplit[state.length() > 3 ? 0 : 1])) {
                stateState = strSplit[0];
            } else if (state.toUpperCase().equals(strSplit[state.length() > 3 ? 0 : 1])) {
                stateState = strSplit[0];
            } else if (state.toUpperCase().equals(strSplit[state.length() > 3 ? 0 : 1].toUpperCase())) {
                stateState = strSplit[0];
            }
        }
        return stateState;
    }

    /**
     * Reports only the first failing rule, in order: empty plate, empty confirm, empty state,
     * mismatch, plate under 5 characters, confirm under 5. For example, "AB12" in both fields
     * passes the first four rules and fails on length. Continue is re-evaluated in every case.
     */
    public boolean validateFields() {
        boolean validate = true;
        if (editLicensePlateNumber.getText().toString().trim().isEmpty()) {
            editLicensePlateNumberLayout.setErrorEnabled(true);
            editLicensePlateNumberLayout.setError(getString(R.string.enter_license));
            validate = false;
        } else if (editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty()) {
            editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
            editLicensePlateNumberConfirmLayout.setError(getString(R.string.enter_license_confirmation));
            validate = false;
        } else if (editLicensePlateState.getText().toString().trim().isEmpty()) {
            editLicensePlateStateLayout.setErrorEnabled(true);
            editLicensePlateStateLayout.setError(getString(R.string.enter_state));
            validate = false;
        } else if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                !editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
            editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
            editLicensePlateNumberConfirmLayout.setError(getString(R.string.license_plate_not_match));
            validate = false;
        } else if (!editLicensePlateNumber.getText().toString().trim().isEmpty() &&
                editLicensePlateNumber.getText().toString().length() < 5) {
            editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
            editLicensePlateNumberConfirmLayout.setError(getString(R.string.reenter_license));
            validate = false;
        } else if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                (editLicensePlateNumber_Confirm.getText().toString().length() < 5)) {
            editLicensePlateNumberConfirmLayout.setErrorEnabled(true);
            editLicensePlateNumberConfirmLayout.setError(getString(R.string.license_plate_not_match));
            validate = false;
        }
        setVisibilityContinueBtn();
        Timber.d(TAG + " " + validate);
        return validate;
    }

    private void showTheButtonCnt(final boolean show) {
        // When the plate is focused or the state is not, or the plate pair is incomplete or
        // mismatched, it only closes the list. A focused state with a matching pair goes through
        // showContinueBtn instead. The keyboard moves to the nickname after 700 ms when show is
        // set.
        if (editLicensePlateNumber.isFocused() || !editLicensePlateState.isFocused()) {
            if (show) hideListObj();
        } else if (editLicensePlateNumber.getText().toString().length() > 0
                && editLicensePlateNumber_Confirm.getText().toString().length() > 0) {
            if (Plate_Number.equalsIgnoreCase(Confirm_Plate_Number)) {
                showContinueBtn(show);
            } else {
                if (show) hideListObj();
            }
        } else {
            if (show) hideListObj();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) FuncHelper.showKeyboardAuto(editNickName, activity);
            }
        }, 700);
    }

    private void hideListObj() {
        // After 650 ms, hides the keyboard from the state field and empties the suggestion list.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FuncHelper.hideKeyboardAuto(editLicensePlateState, activity);
                ListObject obj = new ListObject();
                adapter.updateListItems(obj);
            }
        }, 650);
    }

    /**
     * After 650 ms it closes the list and re-evaluates Continue. The hide argument only decides
     * whether the keyboard is closed too.
     */
    private void showContinueBtn(final boolean hide) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hide) FuncHelper.hideKeyboardAuto(editLicensePlateState, activity);
                ListObject obj = new ListObject();
                adapter.updateListItems(obj);
                setVisibilityContinueBtn();
            }
        }, 650);
    }

    private void setVisibilityContinueBtn() {
        Timber.d("etVisibilityContinueBtn " + (editVehicle != null ? editVehicle.toString() : "null"));
        // Enables Continue only when plate, confirm and state are all non-blank, plate equals
        // confirm ignoring case, and confirm has at least 5 characters after trimming. For
        // example, confirm "AB12 " trims to 4 characters and keeps Continue disabled. The button
        // is enabled or disabled, never hidden.
        boolean show = true;
        boolean vehicleLayout = !editLicensePlateNumber.getText().toString().trim().isEmpty();
        if (editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty()
                || editLicensePlateState.getText().toString().trim().isEmpty()) {
            show = false;
        } else if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                !editLicensePlateNumber.getText().toString().equalsIgnoreCase(editLicensePlateNumber_Confirm.getText().toString())) {
            show = false;
        } else if (!editLicensePlateNumber_Confirm.getText().toString().trim().isEmpty() &&
                (editLicensePlateNumber_Confirm.getText().toString().trim().length() < 5)) {
            show = false;
        }

        if (!show || !vehicleLayout) {
            layoutContinue.setEnabled(false);
        } else {
            layoutContinue.setEnabled(true);
        }
    }

    /**
     * Snapshot of the loaded values that validateInfoSaved compares against; its toString only
     * feeds log lines.
     */
    private class EditVehicle {
        String licensePlateNumber;
        String licensePlateNumberConfirm;
        String licensePlateState;
        String nickName;
        String make;
        String typeS;
        String color;

        @Override
        public String toString() {
            return "EditVehicle{" +
                    "licensePlateNumber='" + licensePlateNumber + '\'' +
                    ", licensePlateNumberConfirm='" + licensePlateNumberConfirm + '\'' +
                    ", licensePlateState='" + licensePlateState + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", make='" + make + '\'' +
                    ", typeS='" + typeS + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }
}
