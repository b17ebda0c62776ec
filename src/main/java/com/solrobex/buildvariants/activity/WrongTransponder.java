/*
 * Shows a screen laid out from activity_transponder_wrong_card, with actions to scan again, open
 * the serial-number page, open the transponder-profile page or go back. onCreateActivity binds the
 * views through WrongTransponder_ViewBinding. onBuildActivityCreated then runs init, which places
 * the title and bottom bar and adjusts the logo on 16:9 screens. When the incoming map has a
 * tolltag entry, init also hides the setup progress and shows the back icon. The map arrives
 * through getMapDataIntentFromActivity and must be set before init for that branch to apply.
 * successData starts at "0", becomes "1" on a back-icon, back-key or scan-again exit, and
 * setResultIntent returns it under "data".
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.calravan.soft.ino.base.utils.PixelCalc;
import com.calravan.soft.ino.base.utils.ScreenSize;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;

import java.util.Map;

import timber.log.Timber;

public class WrongTransponder extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener {
    /**
     * Prefix for every Timber log line from this screen; it joins the runtime class name with a
     * fixed label.
     */
    private final String TAG = this.getClass().getName() + "- WrongTransponder - ";
    /**
     * Set to this in onCreateActivity and passed to FuncHelper, ScreenSize and PixelCalc wherever
     * a context is needed; it is null before that call.
     */
    private FragmentActivity activity;

    @BindView(R.id.title_transponder)
    TextView textTransponder;

    @BindView(R.id.ic_back)
    ImageView back;

    @BindView(R.id.text_scanning_back)
    TextView textScanningBack;

    @BindView(R.id.logo_transponder)
    ImageView logoTransponder;

    @BindView(R.id.parent_setup_progress_layout)
    View setupProgress;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    private RelativeLayout.LayoutParams layoutParamsTitleTransponder, layoutParamsBottom;
    private LinearLayout.LayoutParams layoutParamsImg;
    private String successSubmitData, successData;

    /**
     * Raw map taken from the incoming MapDataParcelable. isFromSetting reads tolltag, title_scan
     * and title_btn_scan_again from it, and it stays null if getMapDataIntentFromActivity never
     * runs.
     */
    private Map mparcel;

    @OnClick(R.id.layout_scanning_back)
    public void scanningBack() {
        // Sets the reported result to "1" in place of the "0" that init set, so setResultIntent
        // tells the caller the user chose to scan again.
        successSubmitData = "1";
        successData = "1";
        this.finish();
    }

    @OnClick(R.id.layout_enter_manually)
    public void enterManually() {
        // The true flag is passed as given to FuncHelper's serial-number page opener.
        FuncHelper.OPEN_SERIAL_NUMBER_PAGE(activity, true);
    }

    @OnClick(R.id.layout_dolater)
    public void doLater() {
        FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(activity);
    }

    @OnClick(R.id.ic_back)
    public void backToPreviousPage() {
        // Produces the same result as scanningBack; the back key reaches the same result values
        // through onKeyDown.
        successSubmitData = "1";
        successData = "1";
        this.finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        activity = this;
        // Binding must come before init, which dereferences textTransponder, bottomLayout,
        // logoTransponder, setupProgress and back.
        ButterKnife.bind(this);

    }

    @Override
    public void onBuildActivityCreated() {
        init();
    }

    private void init() {
        // Reset to "0" on each init, so leaving by enterManually, doLater or any route other than
        // back or scan-again reports "0".
        successSubmitData = "0";
        successData = "0";

        // The title wraps its content, takes its top margin from FuncHelper and is centred
        // horizontally in its RelativeLayout parent. These new params replace the ones declared in
        // the XML.
        layoutParamsTitleTransponder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        FuncHelper.setMarginTopTitle(activity, null, layoutParamsTitleTransponder);
        layoutParamsTitleTransponder.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textTransponder.setLayoutParams(layoutParamsTitleTransponder);
        textTransponder.requestLayout();

        layoutParamsBottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom bar likewise takes a FuncHelper margin and is pinned to the parent's bottom
        // edge.
        FuncHelper.setMarginBottomTitle(activity, null, layoutParamsBottom);
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParamsBottom);
        bottomLayout.requestLayout();

        // The ratio string is compared case-insensitively with "16:9". On a match the logo spans
        // the parent width with a 60 dp bottom margin converted to pixels; on any other ratio the
        // logo keeps its XML layout.
        String screenSRatio = FuncHelper.ratio(ScreenSize.instance(activity).getWidth(), ScreenSize.instance(activity).getHeight());
        Timber.d(TAG + "ASPECT RATION - " + screenSRatio);
        if (screenSRatio.equalsIgnoreCase("16:9")) {
            layoutParamsImg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsImg.setMargins(0, 0, 0, PixelCalc.DpToPixel(60, activity));
            logoTransponder.setLayoutParams(layoutParamsImg);
        }

        // The setup progress is hidden and the back icon shown only when the map holds a tolltag
        // entry.
        if(isFromSetting()){
            setupProgress.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only for a non-null map with a non-null tolltag value. A title_scan entry also
     * swaps the title text, the logo drawable and the scan-again label, whatever the tolltag
     * result.
     */
    private boolean isFromSetting() {
        if (mparcel != null) {
            boolean isToll = false;
            if (mparcel.get("tolltag") != null) {
                isToll = true;
            }
            if (mparcel.get("title_scan") != null) {
                textTransponder.setText(mparcel.get("title_scan").toString());
                logoTransponder.setImageDrawable(activity.getDrawable(R.drawable.ic_transponder_barcode));
                textScanningBack.setText(mparcel.get("title_btn_scan_again").toString());
            }
            return isToll;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back-key event, not auto-repeats. While the back icon is GONE the
        // key is consumed and the screen stays open; otherwise the result becomes "1" and the
        // superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (back.getVisibility() == View.GONE)
                return true;
            successSubmitData = "1";
            successData = "1";
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setAnimationOnOpenActivity(Integer openEnter, Integer openExit) {
        overridePendingTransition(openEnter, openExit);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer closeEnter, Integer closeExit) {
        // Always uses the smooth-change animations; the closeEnter and closeExit arguments are not
        // read.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityKeyDown(int requestCode, KeyEvent event) {
    }

    @Override
    public void onActivityMResult(int RC, int RS, Intent data) {
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public Intent setResultIntent() {
        // The caller receives successData under the key "data": "0" unless a back or scan-again
        // exit set it to "1".
        Intent intent = new Intent();
        intent.putExtra("data", successData);
        return intent;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapparcel) {
        // Only the inner map is kept; it has to arrive before init for isFromSetting to see it.
        mparcel = mapparcel.getMap();
    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapparcel) {
        return null;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        // Fixed tag this screen returns when the base class asks for its incoming-data tag.
        return "CREATE-TRANSPONDER";
    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void successPostGetData(Object resp) {
        Timber.d(TAG + "successPostGetData - " + resp.toString());
    }

    @Override
    public void errorPostGetData(Object resp) {
        Timber.d(TAG + "errorPostGetData - " + resp.toString());
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_transponder_wrong_card;
    }

    @Override
    public boolean onActivitySecure() {
        // FuncHelper decides for this activity whether the window is secured.
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean b) {
        return false;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityFinish() {

    }
}
