package com.calravan.soft.ino.base.func_interface;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calravan.soft.ino.base.store.MapDataParcelable;

/**
 * The callbacks a screen gives BuildActivity / BaseActivity, which drive them from the activity
 * lifecycle. T is the type of the animation resource ids.
 */
public interface ActivityListener<T> {

    /** Runs in onCreate right after the content view is set. */
    void onCreateActivity(Bundle savedInstanceState);

    /** Runs in onCreate after the intent's MapDataParcelable was handed over. */
    default void onBuildActivityCreated() {
    }

    int baseContentView();

    ActivityListener createListenerForActivity();

    /** Receives the MapDataParcelable found in the intent under getTagDataIntentFromActivity(). */
    void getMapDataIntentFromActivity(MapDataParcelable map);

    /** Extras key of the incoming MapDataParcelable; null when the screen takes none. */
    String getTagDataIntentFromActivity();

    default MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable map) {
        return null;
    }

    void setAnimationOnOpenActivity(T enterAnim, T exitAnim);

    void setAnimationOnCloseActivity(T enterAnim, T exitAnim);

    default void onActivityResume() {
    }

    default void onActivityPause() {
    }

    default void onActivityStop() {
    }

    default void onActivityRestart() {
    }

    default void onActivityDestroy() {
    }

    default void onActivityFinish() {
    }

    default void onActivitySaveInstanceState(Bundle outState) {
    }

    default void onActivityRestoreInstanceState(Bundle savedInstanceState) {
    }

    default void onActivityMResult(int requestCode, int resultCode, Intent data) {
    }

    default void onActivityKeyDown(int keyCode, KeyEvent event) {
    }

    default void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** True keeps the screen out of screenshots and recents (FLAG_SECURE). */
    boolean onActivitySecure();

    /** True records a screen view through the Application's @SetAnalytics method. */
    default boolean setAnalytics() {
        return false;
    }

    default int setPermission() {
        return 0;
    }

    /** Set as the activity result when the screen finishes; null sets none. */
    default Intent setResultIntent() {
        return null;
    }

    /** View whose first layout triggers getViewTreeObserverActivity(); null for none. */
    default View setViewTreeObserverActivity() {
        return null;
    }

    default void getViewTreeObserverActivity() {
    }
}
