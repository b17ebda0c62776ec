/*
 * A FrameLayout that watches touches on their way to its children and reports, through moveMap,
 * how many ACTION_MOVE events have arrived since the last ACTION_DOWN. dispatchTouchEvent counts
 * and logs each action, then hands the event to normal dispatch so children still receive it. The
 * constructor builds a GestureDetectorCompat with the inner GestureFeel listener, which logs its
 * callbacks and returns true from those that return a value.
 */
package com.solrobex.buildvariants.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

import timber.log.Timber;

public class TouchableWrapper extends FrameLayout {

    private final String TAG = getClass().getName() + "- TOUCHABLE_WRAPPER - ";
    private GestureDetectorCompat gestureDetector;
    private Context context;


    private moveMap moveListener;

    /**
     * tryVelocity receives the number of ACTION_MOVE events so far in the current gesture,
     * starting at 1.
     */
    public interface moveMap{
        void tryVelocity(int y);
    }

    /**
     * moveListener may be null, in which case moves are only counted and logged.
     */
    public TouchableWrapper(Context context, moveMap moveListener) {
        super(context);
        this.context = context;
        this.moveListener = moveListener;
        if(gestureDetector == null){
            gestureDetector = new GestureDetectorCompat(context, new GestureFeel());
        }
    }


    private class  GestureFeel implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            Timber.d(TAG+"ON_DOWN");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            Timber.d(TAG+"onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            Timber.d(TAG+"onSingleTapUp");

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            Timber.d(TAG+"onScroll");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float distanceX = e1.getRawX() - e2.getRawX();

            float distanceY = e1.getRawY() - e2.getRawY();
            float abs_velocityX = Math.abs(distanceX);
            float abs_velocityY = Math.abs(distanceY);

            Timber.d(TAG+"onFling");
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * Per-gesture move counter, reset to 0 on ACTION_DOWN and incremented before each report, so
     * three moves report 1, 2 and 3.
     */
    private int x = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Actions not listed here, such as a secondary pointer going down or up, are passed on
        // without logging.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                Timber.d(TAG+"ACTION_DOWN");
                x = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                x++;
                Timber.d(TAG+"ACTION_MOVE - X "+x);
                if(moveListener != null){
                    moveListener.tryVelocity(x);
                }
                break;
            case MotionEvent.ACTION_UP:
                Timber.d(TAG+"ACTION_UP");
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Timber.d(TAG+"ACTION_OUTSIDE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Timber.d(TAG+"ACTION_CANCEL");
                break;

        }
        // The wrapper only observes; whether the event is consumed is left to normal FrameLayout
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
