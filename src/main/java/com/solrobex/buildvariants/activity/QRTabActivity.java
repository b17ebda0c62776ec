/*
 * Shows a two-page screen, scanning on the first tab and a QR display on the second, after a
 * start-up flow that may first fetch a device id and top up keys. With no stored device id and a
 * connection, obtainDeviceId asks the service for one, stores it on a success response and
 * continues into obtainKeys. Offline, or once an id exists, the flow goes to the camera-permission
 * check. That check builds the tabs at once or leaves it to the permission result, which builds
 * them whether or not access was granted. isConfiguredTab keeps the tab setup from running more
 * than once.
 */
package com.solrobex.buildvariants.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.ViewPagerFragmentAdapter;
import com.solrobex.buildvariants.controller.QRController;
import com.solrobex.buildvariants.fragment.ScanQRFragment;
import com.solrobex.buildvariants.fragment.ShowQRFragment;
import com.solrobex.buildvariants.presenter.ServiceCallBack;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.util.Map;

import timber.log.Timber;

public class QRTabActivity extends BuildActivity<View> implements ActivityListener<Integer> {
    /**
     * Log prefix taken from the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getName() + "- QR_TAB_VIEW - ";
    @BindView(R.id.tablayout_qr)
    TabLayout tabLayout;
    @BindView(R.id.viewpager_qr)
    ViewPager viewPager;

    /**
     * Kept so the tab listener can tell the second page it is shown; null until createViewPager
     * runs.
     */
    private ShowQRFragment showFragment;
    /**
     * Once true, configureTabLayout returns at once, so the adapter, headers and selection
     * listener are set up a single time.
     */
    private boolean isConfiguredTab;

    /**
     * Click target for the back button, wired in QRTabActivity_ViewBinding.
     */
    @OnClick(R.id.back_qr_tab_button)
    public void backPreviousPage() {
        this.backToPreviousPage();
    }

    /**
     * Common exit used by the back button and by the scan fragment's ExitListener.
     */
    private void backToPreviousPage() {
        finish();
    }

    @Override
    public void onBuildActivityCreated() {
        // An empty stored device id leads to the service only when online; offline it skips
        // straight to the camera check with no key step.
        if (PrefHandler.getDeviceId(this).isEmpty()) {
            if (!FuncHelper.isOnLine(getApplicationContext())) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 200 is the value onActivityRequestPermissionsResult checks;
                    // that callback builds the tabs whatever the answer.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                } else {
                    configureTabLayout();
                }
            } else {
                obtainDeviceId();
            }
        } else {
            // With an id already stored, the unused-key count decides whether keys are loaded
            // before the tabs.
            obtainKeys();
        }
    }

    /**
     * Counts unused keys on an AsyncTask worker, not the main thread. The tabs follow whatever
     * happens: both load callbacks and both skip branches end in the same permission-or-tabs step,
     * and the tabs are always built on the main thread (their fragments need it).
     */
    public void obtainKeys() {
        // One controller is shared by the count, the load and its callbacks inside the worker.
        QRController controller = new QRController();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The count is unboxed in the comparison below, so a null result would throw on
                // the worker.
                Integer count = controller.countUnusedKeyStat();
                // Connectivity is checked after counting, so an offline device skips loading and
                // goes straight to the permission step.
                if (FuncHelper.isOnLine(getApplicationContext())) {
                    Timber.d(TAG + "Unused Keys:" + count.toString());
                    // Below five unused keys a load is started: a count of 3 loads more, a count
                    // of 5 or more does not.
                    if (count < 5) {
                        // Success and error are handled the same way, so a failed load still opens
                        // the tabs.
                        controller.loadQRKeys(QRTabActivity.this, TAG, new ProcessData() {
                            @Override
                            public void successPostGetData(Object o) {
                                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                                } else {
                                    configureTabLayout();
                                }
                            }

                            @Override
                            public void errorPostGetData(Object o) {
                                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                                } else {
                                    configureTabLayout();
                                }
                            }
                        });
                    } else {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                        } else {
                            // This branch is still on the worker, so the build is handed to the
                            // main thread.
                            runOnUiThread(QRTabActivity.this::configureTabLayout);
                        }
                    }
                } else {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                    } else {
                        runOnUiThread(QRTabActivity.this::configureTabLayout);
                    }
                }
            }
        });
    }

    /**
     * Sends the stored Firebase notification token to the service; only a response whose success
     * flag is true moves on.
     */
    private void obtainDeviceId() {
        ServiceCallBack serviceCallBack = new ServiceCallBack(this);

        serviceCallBack.getDeviceId(this, "getDeviceId", PrefHandler.getTokenIdFirebaseNotif(this), new ServicesListener() {
            @Override
            public void successPostGetData(Object data) {
                Timber.d(TAG + "SUCCESS_POSTGET_DATA - GET_Device - " + data.toString());
                // The JSON is parsed into an untyped Map; Gson returns nested objects as
                // LinkedTreeMap, which is why data is cast to that type.
                Map scannedData = new Gson().fromJson(data.toString(), Map.class);

                Boolean success = (Boolean) scannedData.get("success");
                // A false success flag ends the flow here, so no tabs are built on this path.
                if (success) {
                    Map dataResult = (LinkedTreeMap) scannedData.get("data");
                    // Storing the id makes the next launch take the obtainKeys branch directly.
                    PrefHandler.setDeviceId((String) dataResult.get("id"), getApplicationContext());

                    obtainKeys();
                }
            }

            @Override
            public void errorPostGetData(Object data) {
                // The error is only logged; nothing else runs, so the tabs stay unbuilt.
                Timber.d(TAG + "ERROR_POSTGET_DATA - GET_Device- " + data.toString());
            }

            @Override
            public boolean verifyDataNonNullOrZero(boolean isWhat) {
                return false;
            }
        });
    }

    /**
     * Order matters: setupWithViewPager creates the tabs from the adapter, and createTabIcons then
     * fetches them by index 0 and 1.
     */
    private void configureTabLayout() {
        if (isConfiguredTab) {
            return;
        }
        createViewPager();
        tabLayout.setupWithViewPager(viewPager);
        createTabIcons();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected style: full-colour icon by position (0 scan, otherwise QR code) and the
                // highlight text colour; the same TextView is set back on the tab.
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(tab.getPosition() == 0 ? R.drawable.ic_scan : R.drawable.ic_qr_code, 0, 0, 0);
                tabTextView.setTextColor(getColor(R.color.Transponder_Border_Line_Button));
                tabLayout.getTabAt(tab.getPosition()).setCustomView(tabTextView);
                // Only the page at index 1, the show page, is told it has been displayed.
                if (tab.getPosition() == 1) {
                    showFragment.setShowed(true);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(tab.getPosition() == 0 ? R.drawable.ic_scan_gray : R.drawable.ic_qr_code_gray, 0, 0, 0);
                tabTextView.setTextColor(getColor(R.color.Dialog_Default_Text));
                tabLayout.getTabAt(tab.getPosition()).setCustomView(tabTextView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // runOnUiThread runs the selection at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(0).select();

            }
        });
        // Set last, so a build that throws before this point is tried again on the next call.
        isConfiguredTab = true;
    }

    @Override
    public int baseContentView() {
        // Same layout as QRUserTabActivity, which binds the same tab layout, pager and back button
        // ids.
        return R.layout.activity_qr_tab;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Fills tabLayout and viewPager; configureTabLayout depends on these bindings.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onActivitySecure() {
        return false;
    }

    @Override
    public boolean setAnalytics() {
        return false;
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataIntent) {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {

    }

    @Override
    public int setPermission() {
        return 0;
    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public Intent setResultIntent() {
        // No result is handed back to the caller, unlike the user variant.
        return null;
    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {

    }

    /**
     * The first header starts in the selected style and the second in the grey unselected style.
     * An exception, such as a missing tab, is only printed and leaves later headers at their
     * defaults.
     */
    private void createTabIcons() {
        try {
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setText(R.string.scan_qr);
            tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_scan, 0, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText(R.string.show_qr);
            tabTwo.setTextColor(getColor(R.color.Dialog_Default_Text));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_qr_code_gray, 0, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page order fixes the positions used elsewhere: scan is 0 and show is 1.
     */
    private void createViewPager() {
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        ScanQRFragment scanQRFragment = new ScanQRFragment();
        // The scan page closes this activity through the listener.
        scanQRFragment.setListener(new ExitListener() {
            @Override
            public void exit() {
                backToPreviousPage();
            }
        });
        adapter.addFrag(scanQRFragment, getString(R.string.scan_qr));
        // Kept in the field so onTabSelected can reach it.
        showFragment = new ShowQRFragment();
        adapter.addFrag(showFragment, getString(R.string.show_qr));

        viewPager.setAdapter(adapter);
    }


    @Override
    public void onActivityRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d(TAG + " requestCode " + requestCode);
        // The grant only affects logging; the tabs are built in either case and isConfiguredTab
        // stops a second build.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timber.d(TAG + " requestCode granted");
        }
        configureTabLayout();
    }

    @Override
    public void setAnimationOnOpenActivity(Integer beginAnimation, Integer endAnimation) {
        overridePendingTransition(beginAnimation, endAnimation);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer beginAnimation, Integer endAnimation) {
        // Ignores its arguments and always uses the smooth change animation pair.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    /**
     * Callback the scan page uses to ask this activity to close.
     */
    public interface ExitListener {
        void exit();
    }
}
