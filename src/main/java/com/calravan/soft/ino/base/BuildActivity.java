/*
 * Drives an ActivityListener through the activity's life. onCreate builds the listener, sets the
 * layout, passes it the MapDataParcelable found in the intent and runs the onScreenCreated step.
 * It then applies the listener's secure, analytics and layout-watch choices. Later lifecycle
 * callbacks, result and permission callbacks, key presses and finish are all forwarded to that
 * same listener after the framework's own handling, with the result and close animation wrapped
 * around super.finish().
 */
package com.calravan.soft.ino.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calravan.soft.ino.base.annotation.BuilderAnnotations;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;

import java.lang.reflect.Method;

import timber.log.Timber;

/**
 * Base of the app's screens. It sets the content view, hands the screen its incoming
 * MapDataParcelable and relays the activity lifecycle to the screen's ActivityListener.
 */
public abstract class BuildActivity<V> extends AppCompatActivity {

    private final String TAG = getClass().getName() + "- BUILD_ACTIVITY - ";

    /**
     * Set in onCreate and read by every override below, so createListenerForActivity() must not
     * return null.
     */
    private ActivityListener listener;

    public abstract int baseContentView();

    public abstract ActivityListener createListenerForActivity();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is created first because everything after it in onCreate reads it; the
        // layout comes from the activity's own baseContentView(), not the listener's.
        listener = createListenerForActivity();
        setContentView(baseContentView());
        // Called after setContentView, so the listener can already look up views, but before the
        // intent data is handed over, so it cannot rely on that map yet.
        listener.onCreateActivity(savedInstanceState);
        MapDataParcelable map = findMapDataIntent(listener.getTagDataIntentFromActivity());
        if (map != null) {
            listener.getMapDataIntentFromActivity(map);
        }
        // Runs after the map hand-over, so the screen's setup step (onBuildActivityCreated, or
        // onActivityCreated in BaseActivity) can read the incoming data.
        onScreenCreated(listener);
        setActivitySecure(listener.onActivitySecure());
        // The listener is raw here, so the int animation ids reach it boxed as its T.
        listener.setAnimationOnOpenActivity(android.R.anim.fade_in, android.R.anim.fade_out);
        if (listener.setAnalytics()) {
            recordScreenView();
        }
        // The watch is one-shot: the layout listener removes itself on its first call, so
        // getViewTreeObserverActivity runs once, when the view is first laid out.
        final View watched = listener.setViewTreeObserverActivity();
        if (watched != null) {
            watched.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    watched.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.getViewTreeObserverActivity();
                }
            });
        }
    }

    /** The step after the parcel hand-over; BaseActivity runs onActivityCreated here instead. */
    void onScreenCreated(ActivityListener listener) {
        listener.onBuildActivityCreated();
    }

    /** The MapDataParcelable the intent holds under tag, or null. */
    private MapDataParcelable findMapDataIntent(String tag) {
        // A null tag, intent or extras bundle all give null, and the caller then skips
        // getMapDataIntentFromActivity.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (tag == null || extras == null) {
            return null;
        }
        // Points the bundle at the app's class loader so the custom Parcelable can be rebuilt when
        // the extras are unparcelled.
        extras.setClassLoader(MapDataParcelable.class.getClassLoader());
        Parcelable parcel = extras.getParcelable(tag);
        // A value of another type under the tag gives null instead of a ClassCastException.
        return parcel instanceof MapDataParcelable ? (MapDataParcelable) parcel : null;
    }

    /** FLAG_SECURE on or off: a secure window is kept out of screenshots and recents. */
    protected void setActivitySecure(boolean secure) {
        if (secure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Calls the Application's method marked @SetAnalytics with the screen's name. */
    private void recordScreenView() {
        // getMethods lists public methods, inherited ones too, in no set order. The first one
        // carrying @SetAnalytics is called with the activity's simple class name, and the loop
        // stops there whether that call worked or only got logged.
        for (Method method : getApplication().getClass().getMethods()) {
            if (method.isAnnotationPresent(BuilderAnnotations.SetAnalytics.class)) {
                try {
                    method.invoke(getApplication(), getClass().getSimpleName());
                } catch (ReflectiveOperationException e) {
                    Timber.e(e, TAG + "setAnalytics failed");
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        listener.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        listener.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        listener.onActivityStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        listener.onActivityRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.onActivityDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        listener.onActivitySaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        listener.onActivityRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listener.onActivityMResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        listener.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener is told of each key press but cannot consume it; the return value comes
        // from the default handling.
        listener.onActivityKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /** Sets setResultIntent() as the result, then finishes with the close animation. */
    @Override
    @SuppressWarnings("unchecked")
    public void finish() {
        // The result is set before super.finish() so it reaches the caller; with a null intent the
        // result is left as it was.
        Intent result = listener.setResultIntent();
        if (result != null) {
            setResult(RESULT_OK, result);
        }
        listener.onActivityFinish();
        super.finish();
        // Runs after super.finish(), the point at which a close transition takes effect.
        listener.setAnimationOnCloseActivity(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
