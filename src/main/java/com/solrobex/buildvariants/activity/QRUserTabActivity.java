/*
 * Shows the same scan/show tab pair as QRTabActivity, with no device-id or key step: it checks the
 * camera permission and builds the tabs. An isQR extra that is false puts both fragments in link
 * mode. When the scan page exits with a ContactModel, the activity stores it with a success marker
 * and finishes. setResultIntent builds the returned Intent from those two fields.
 */
package com.solrobex.buildvariants.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.calravan.soft.ino.base.BuildActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.adapter.ViewPagerFragmentAdapter;
import com.solrobex.buildvariants.fragment.ScanQRUserFragment;
import com.solrobex.buildvariants.fragment.ShowQRUserFragment;
import com.solrobex.buildvariants.room.model.ContactModel;

import timber.log.Timber;

public class QRUserTabActivity extends BuildActivity<View> implements ActivityListener<Integer> {
    /**
     * Same tag text as QRTabActivity; only the class-name prefix tells their logs apart.
     */
    private final String TAG = getClass().getName() + "- QR_TAB_VIEW - ";

    @BindView(R.id.tablayout_qr)
    TabLayout tabLayout;
    @BindView(R.id.viewpager_qr)
    ViewPager viewPager;

    private ShowQRUserFragment showFragment;
    private boolean isConfiguredTab;
    /**
     * True unless the launching intent carries isQR set to false.
     */
    private boolean isQR;
    /**
     * Becomes "1" only when the scan page exits with data; otherwise it is null in the result.
     */
    private String successSubmitData;
    /**
     * The scanned object passed back through the result under the key data.
     */
    private ContactModel submitData;

    @OnClick(R.id.back_qr_tab_button)
    public void backPreviousPage() {
        backToPreviousPage();
    }

    private void backToPreviousPage() {
        finish();
    }

    @Override
    public void onBuildActivityCreated() {
        // With access already granted the tabs are built at once; otherwise they are built from
        // the permission callback, whether or not access is granted.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
        } else {
            configureTabLayout();
        }
    }

    /**
     * createViewPager must run before setupWithViewPager, and the tabs must exist before
     * createTabIcons fetches them by index.
     */
    private void configureTabLayout() {
        createViewPager();
        tabLayout.setupWithViewPager(viewPager);
        createTabIcons();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Same header styling as QRTabActivity, but no page is notified on selection.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(tab.getPosition() == 0 ? R.drawable.ic_scan : R.drawable.ic_qr_code, 0, 0, 0);
                tabTextView.setTextColor(getColor(R.color.Transponder_Border_Line_Button));
                tabLayout.getTabAt(tab.getPosition()).setCustomView(tabTextView);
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
        // Runs at once on the main thread, or is posted there from any other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(0).select();

            }
        });
        isConfiguredTab = true;
    }

    @Override
    public int baseContentView() {
        return R.layout.activity_qr_tab;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // A missing intent counts as QR mode; with an intent, the extra defaults to true, so only
        // an explicit false enables link mode.
        isQR = getIntent() == null || getIntent().getBooleanExtra("isQR", true);
        Timber.d("isQR: " + isQR);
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
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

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
     * The first header starts selected and the second grey; an exception is printed and leaves the
     * remaining headers unset.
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
     * Scan is page 0 and show is page 1, matching the icon choice in the tab listener.
     */
    private void createViewPager() {
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        ScanQRUserFragment scanQRFragment = new ScanQRUserFragment();
        scanQRFragment.setListener(new ExitListener() {
            @Override
            public void exit(Object data) {
                successSubmitData = "1";
                submitData = (ContactModel) data;
                backToPreviousPage();
            }
        });
        adapter.addFrag(scanQRFragment, getString(R.string.scan_qr));
        showFragment = new ShowQRUserFragment();
        adapter.addFrag(showFragment, getString(R.string.show_qr));

        viewPager.setAdapter(adapter);
        // Link mode is set on the same instances the adapter already holds.
        if (!isQR) {
            showFragment.setLink(true);
            scanQRFragment.setLink(true);
        }
    }


    @Override
    public void onActivityRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d(TAG + " requestCode " + requestCode);
        // The grant affects only logging; the tabs are built either way.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timber.d(TAG + " requestCode granted");
        }
        configureTabLayout();
    }

    @Override
    public void onActivityMResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Intent setResultIntent() {
        // After a back-button exit both extras are null; after a scan exit they hold "1" and the
        // scanned ContactModel.
        Intent output = new Intent();
        output.putExtra("success_submit_new_data", successSubmitData);
        output.putExtra("data", submitData);
        return output;
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void setAnimationOnOpenActivity(Integer beginAnimation, Integer endAnimation) {
        overridePendingTransition(beginAnimation, endAnimation);
    }

    @Override
    public void setAnimationOnCloseActivity(Integer beginAnimation, Integer endAnimation) {
        // The given animations are ignored in favour of the smooth change pair.
        overridePendingTransition(R.anim.smooth_change_activity_in, R.anim.smooth_change_activity_out);
    }

    /**
     * Unlike QRTabActivity's version, exit carries the scanned data back to the activity.
     */
    public interface ExitListener {
        void exit(Object data);
    }
}
