/*
 * Runs the place-transponder onboarding screen: it binds its views, builds a one-page pager, and
 * sends a transponder-attach request when Continue is tapped. `OnBoardingFlux` is the step machine
 * that the screen moves back, forward or to the next step. `init` must run before the pager is
 * built, so that `OnBoardingFlux` exists (or is being loaded from the step LiveData) before any
 * button can reach it. Incoming intent data is kept in `mparcel` and read once during setup to
 * decide whether to show the added-funds overlay. The flux instance is copied into `DataStatic` on
 * pause and destroy.
 */
package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.ViewPagerFragmentAdapter;
import com.solrobex.buildvariants.controller.StepController;
import com.solrobex.buildvariants.fragment.PlaceTransponderFragment;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.view.VADOButton;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PlaceTransponder extends BuildActivity<View> implements ActivityListener<Integer>, ServicesListener{

    /**
     * Prefix for every Timber line here: the runtime class name plus a fixed marker, so attach
     * logs can be filtered.
     */
    private final String TAG = this.getClass().getName() + "- PLACE_TRANSPONDER - ";

    @BindView(R.id.title_place_transponder)
    TextView titlePlaceTransponer;

    @BindView(R.id.viewpager_place_transponder)
    ViewPager viewPager;

    @BindView(R.id.layout_overlay_error_info)
    LinearLayout layoutErrorInfo;

    @BindView(R.id.text_overlay_error_info)
    TextView textErrorInfo;

    @BindView(R.id.ic_back_place)
    ImageView backPlace;

    @BindView(R.id.ic_next_place)
    ImageView nextPlace;

    @BindView(R.id.layout_continue)
    VADOButton buttonContinue;

    @BindView(R.id.layout_dolater)
    VADOButton buttonDoLater;

    @OnClick(R.id.layout_continue)
    public void next(){
        // Continue stays disabled for 500 ms after a tap, so a quick second tap cannot fire a
        // second attach request; the delayed runnable on the main looper turns it back on.
        buttonContinue.setEnabled(false);
        final Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonContinue.setEnabled(true);
            }
        }, 500);
        // The step only advances inside the success callback of this request, not here.
        hitFetchWithRequestTransponderAttach();

    }

    @OnClick(R.id.ic_back)
    public void back(){
        // The 500 ms lock is on `backPlace`, while this method is wired to `ic_back`; the
        // navigation call below runs at once either way.
        backPlace.setEnabled(false);
        final Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                backPlace.setEnabled(true);
            }
        }, 500);
        OnBoardingFlux.getInstance().sendBack(activity);
    }

    @OnClick(R.id.layout_dolater)
    public void doLater(){
        // Same 500 ms re-enable guard as Continue, then the flux skips to the next step without
        // marking this one done.
        buttonDoLater.setEnabled(false);
        final Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonDoLater.setEnabled(true);
            }
        }, 500);
        OnBoardingFlux.getInstance().sendToNextStep(activity);
    }

    @OnClick(R.id.ic_next_place)
    public void nextPager(){
        // Moves the pager one page forward or back; `ViewPager` clamps the index to the adapter's
        // range, so pressing past either end has no effect.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
    }

    @OnClick(R.id.ic_back_place)
    public void lastPager(){
        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
    }

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    /**
     * Raw map from the incoming intent, filled by `getMapDataIntentFromActivity`; it stays null if
     * no map was delivered.
     */
    private Map mparcel;

    private FragmentActivity activity;

    private LinearLayout.LayoutParams layoutParamsTitlePlaceTransponder;

    private RelativeLayout.LayoutParams layoutParamsBottom;

    @Override
    public int baseContentView() {
        return R.layout.activity_place_transponder;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Kept as a field so the anonymous listeners and callbacks below can pass the activity as
        // a `FragmentActivity`.
        activity = this;
        ButterKnife.bind(this);
    }

    @Override
    public void onBuildActivityCreated() {

        // Must come before the pager setup, since it initialises the database and the onboarding
        // flux that the buttons use.
        init();

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter( getSupportFragmentManager() );
        // The bounds make this loop run exactly once with index 1, so the adapter holds a single
        // fragment whose bundle key "frag1" maps to 1.
        for (int index = 1; index < 1 + 1; index++) {
            PlaceTransponderFragment fragment = new PlaceTransponderFragment();
            String b_name = "frag"+index;
            fragment.setBundleName(b_name);
            Bundle bundle = new Bundle();
            bundle.putInt(b_name, index);
            fragment.setArguments(bundle);
            adapter.addFrag(fragment,"");
        }

        viewPager.setAdapter(adapter);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page sets which arrows show and whether Continue works: page 0 hides back,
                // page 1 shows both arrows, and page 2 hides next and is the only page that
                // enables Continue.
                if(position == 0){
                    backPlace.setVisibility(View.INVISIBLE);
                    nextPlace.setVisibility(View.VISIBLE);
                    buttonContinue.setEnabled(false);
                }else if(position == 1){
                    backPlace.setVisibility(View.VISIBLE);
                    nextPlace.setVisibility(View.VISIBLE);
                    buttonContinue.setEnabled(false);
                }else if(position == 2){
                    backPlace.setVisibility(View.VISIBLE);
                    nextPlace.setVisibility(View.INVISIBLE);
                    buttonContinue.setEnabled(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Initial state: both arrows are hidden and "do later" is removed from the layout.
        backPlace.setVisibility(View.INVISIBLE);
        nextPlace.setVisibility(View.INVISIBLE);
        buttonDoLater.setVisibility(View.GONE);

        // The overlay is shown only if the incoming map has a non-empty "addedFunds" string, which
        // requires `getMapDataIntentFromActivity` to have run before this point.
        if(mparcel != null && mparcel.containsKey("addedFunds") && !((String) mparcel.get("addedFunds")).isEmpty()){
            FuncHelper.showErrorOverlayInsertPayment(activity, textErrorInfo, (String) mparcel.get("addedFunds"), layoutErrorInfo);
        }


    }

    // INIT
    private void init() {
        AppDataBase.init(activity);
        // The flux is built only once per process: when no instance exists, the stored steps are
        // loaded and the first emitted list initialises it.
        if (OnBoardingFlux.getInstance() == null) {
            final LiveData<List<StepModel>> liveData = new StepController().getSteps();
            liveData.observe(activity, new Observer<List<StepModel>>() {
                @Override
                public void onChanged(List<StepModel> stepList) {
                    OnBoardingFlux.init(stepList);
                    FuncHelper.setDotStepSetupReg2(activity, StepModel.StepType.PLACE);
                    // The observer removes itself after the first emission, so later database
                    // changes do not re-initialise the flux.
                    liveData.removeObserver(this);
                }
            });
        }
        // Runs straight away as well, so the step dots are set even when the flux already existed
        // and the observer above was never registered.
        FuncHelper.setDotStepSetupReg2(activity, StepModel.StepType.PLACE);
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityPause() {
        // Copies the current flux instance into a static holder whenever the screen pauses;
        // `onActivityDestroy` does the same.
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
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public Intent setResultIntent() {
        return null;
    }

    @Override
    public ActivityListener<Integer> createListenerForActivity() {
        return this;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer enterAnim, Integer exitAnim) {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer enterAnim, Integer exitAnim) {

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public boolean setAnalytics() {
        return true;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        // Key under which this screen expects its incoming intent data.
        return "ADDED-FUNDS";
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable ma) {
        // Keeps only the inner map; `onBuildActivityCreated` reads its "addedFunds" entry.
        mparcel = ma.getMap();

    }

    @Override
    public void successPostGetData(Object t) {
        Timber.d(TAG + "successPostGetData - " + t.toString());
        // Gson parses the JSON text into a generic Map, where a JSON boolean becomes a `Boolean`
        // that the cast unboxes.
        Map mapResponse = new Gson().fromJson(t.toString(), Map.class);
        if((boolean)mapResponse.get("success")){
        }else{
        }

    }

    @Override
    public void errorPostGetData(Object t) {
        Timber.d(TAG + "errorPostGetData - " + t.toString());

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mdp) {
        return null;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean messageSuccess) {
        return false;
    }

    @Override
    public boolean onActivitySecure() {
        // `FuncHelper` decides whether this screen runs in secure mode.
        return FuncHelper.SecureActivity(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Swallow the first back press so the user can't leave the onboarding step
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Only the first key-down of a back press is consumed; auto-repeat events from a held
            // key have a repeat count above zero and fall through to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hitFetchWithRequestTransponderAttach(){
        // "fetchWithRequestTransponderAttach" and "attach" are passed as the request's labels; the
        // result comes back to this inline listener and not to the activity's own
        // `ServicesListener` methods.
        new ServiceCallBack(this.activity).fetchWithRequestTransponderAttach(activity,"fetchWithRequestTransponderAttach" , "attach", new ServicesListener() {
            @Override
            public void successPostGetData(Object t) {
                Timber.d(TAG + "SUCCESS_POSTGET_TRANSP_ATTACH - " + t.toString());
                Map m = new Gson().fromJson(t.toString(), Map.class);
                // The step is marked done before the flux moves on, so the next step sees it as
                // completed; if the response reports failure, an error screen is shown with the
                // raw response text.
                if((boolean)m.get("success")){
                    OnBoardingFlux.getInstance().setActualStepDone();
                    OnBoardingFlux.getInstance().sendToNextStep(activity);
                }else{
                    FuncHelper.setDefaultScreenErrorMessage(activity,t.toString());
                }
            }

            @Override
            public void errorPostGetData(Object t) {
                Timber.d(TAG + "ERROR_POSTGET_TRANSP_ATTACH - " + t.toString());
                // Transport or server errors also go to the default error screen, and the step is
                // not marked done.
                FuncHelper.setDefaultScreenErrorMessage(activity, t.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean messageSuccess) {
                return false;
            }
        });
    }
}
