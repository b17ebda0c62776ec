/*
 * Animates a card view and a second view between two vertical positions when a fling is detected
 * on a touch target. The caller sets margins with setDataMargin, views and their FrameLayout
 * params with setViewToShow, and then calls setTouchListener. The touch listener forwards events
 * to a gesture detector, which calls back into this object. A downward fling moves view1's bottom
 * margin to the bottom value and view2's top margin down by the travel distance; an upward fling
 * reverses both. TopMarginViewPager is shared state: each fling updates it and the next
 * ACTION_DOWN reads it.
 */
package com.solrobex.buildvariants.utils;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

public class SmoothMove implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private final String TAG = getClass().getName() +"- SmoothMove -";

    private GestureDetectorCompat gestureDetector;

    /**
     * Smallest vertical distance in pixels between the gesture's first and last events for onFling
     * to move anything; shorter flings are still consumed.
     */
    private final float MIN_SWIPE_DISTANCE_Y = 2;

    private View view1, view2;
    private FrameLayout.LayoutParams paramsViewPg;
    private FrameLayout.LayoutParams layoutParamsCenterPos;
    private VelocityTracker mVelocityTracker;
    private float mMaximumVelocity;

    private int pmargin;
    private int TopMarginViewPager;
    private int calcDefTopCardMgn, calcMoveCardBottom;
    private FragmentActivity activity;


    private final int durationDefault = 300;
    private final int durationPosImg = 1500;

    private boolean inBottom;

    /**
     * Y is the raw screen Y of the latest touch event; Position_Y is that Y measured from
     * TopMarginViewPager and is recorded on ACTION_DOWN only.
     */
    private int Y, Position_Y;

    private int posTopImgCenter;

    public SmoothMove(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setDataMargin(int defTop, int bottom){

        calcDefTopCardMgn = defTop;
        calcMoveCardBottom = bottom;

        // The touch reference starts at the default top margin until a fling replaces it.
        this.TopMarginViewPager = defTop;
    }
    /**
     * Same as the two-argument form, plus the top margin view2 rests at; without this overload
     * posTopImgCenter stays 0.
     */
    public void setDataMargin(int defTop, int bottom, int topImgCenter){

        calcDefTopCardMgn = defTop;
        calcMoveCardBottom = bottom;

        this.posTopImgCenter = topImgCenter;
        this.TopMarginViewPager = defTop;
    }

    public void setViewToShow(View view1, FrameLayout.LayoutParams layoutParams){
        this.view1 = view1;
        this.paramsViewPg = layoutParams;
    }

    /**
     * view2 and layoutParamsCenterPos must be set before any fling that passes the distance check,
     * because both fling branches animate view2 as well.
     */
    public void setViewToShow(View view1, FrameLayout.LayoutParams layoutParams, View view2, FrameLayout.LayoutParams layoutParamsCenterPos){
        this.view1 = view1;
        this.paramsViewPg = layoutParams;
        this.view2 = view2;
        this.layoutParamsCenterPos = layoutParamsCenterPos;
    }
    public void setUpVelocity(FragmentActivity activity){
        // Maximum fling velocity in pixels per second, scaled for the device density.
        mMaximumVelocity = ViewConfiguration.get(activity).getScaledMaximumFlingVelocity();
    }
    private void setUpTracker(){
        if(mVelocityTracker == null){
            /*Obtain a pooled VelocityTracker object for tracking the velocity of touch events.*/
            mVelocityTracker = VelocityTracker.obtain();
        }else {
            /*Resets both the internal lists of VelocityTracker.MovementEvent
            objects and the velocity parameter to their defaults.
            you can reuse the VelocityTracker by calling clear(). */
            mVelocityTracker.clear();
        }
    }

    public void setNormalPos(boolean isBottom){
        this.inBottom = isBottom;
    }


    /*initialize GestureDetectorCompat and setTouch in onTouch */
    public void setTouchListener(View view){
        // Created lazily, so repeated calls share one detector with this object as its listener.
        if(gestureDetector == null){
            gestureDetector = new GestureDetectorCompat(activity, this);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                Y = (int) motionEvent.getRawY();

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){

                    // view1 must already be set and sit in a FrameLayout, or this cast fails.
                    final FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view1.getLayoutParams();
                    Position_Y = Y - TopMarginViewPager;
                    Timber.d(TAG + "OnTouch_ActionDown - "+Position_Y+" | "+Y+" | "+TopMarginViewPager+" | "+lParams.topMargin+" | "+lParams.bottomMargin);
                    setUpTracker();
                }
                // For ACTION_DOWN the detector returns onDown's true, which keeps the rest of the
                // gesture coming here so onFling can fire.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }


    /**
     * Animates lParams.bottomMargin from startInt to endInt over duration ms, reapplying the
     * params and requesting layout on each frame; only phase 0 changes anything.
     */
    public void smoothMove1(final int phase, int duration, int startInt, int endInt, final View view1, final FrameLayout.LayoutParams lParams){

        ValueAnimator valueAnimator = ValueAnimator
                .ofInt(startInt, endInt);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (phase == 0){
                    lParams.bottomMargin = (int) valueAnimator.getAnimatedValue();
                    view1.setLayoutParams(lParams);
                    view1.requestLayout();
                }
            }
        });
        valueAnimator.start();

    }

    /**
     * Works like smoothMove1 but drives topMargin; onFling uses it for view2.
     */
    public void smoothMove1_PosImgCenter(final int phase, int duration, int startInt, int endInt, final View view2, final FrameLayout.LayoutParams lParams){

        ValueAnimator valueAnimator = ValueAnimator
                .ofInt(startInt, endInt);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (phase == 0){
                    lParams.topMargin = (int) valueAnimator.getAnimatedValue();
                    view2.setLayoutParams(lParams);
                    view2.requestLayout();
                }
            }
        });
        valueAnimator.start();

    }



    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Positive when the finger ended above where it started (an upward fling), negative for a
        // downward one.
        float distanceY = (e1.getRawY() - e2.getRawY());

        float abs_velocityY = Math.abs(distanceY);
        Timber.d(TAG+"Gesture_Fling - "+abs_velocityY+" | "+distanceY);
        //in y direction
        if (abs_velocityY >= MIN_SWIPE_DISTANCE_Y) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view1.getLayoutParams();

            // Example: defTop 200, bottom -600 and topImgCenter 100 give TopMarginViewPager 600
            // and diff 600 - 200 + 100 = 500, so view2 travels between top margin 100 and 500.
            TopMarginViewPager = Math.abs(calcMoveCardBottom);

            int diff = TopMarginViewPager - calcDefTopCardMgn + posTopImgCenter;

            // Downward: view1's bottom margin goes from its current value to calcMoveCardBottom,
            // and view2 drops from posTopImgCenter to diff.
            if (distanceY < 0){
                //down fling
                Timber.d(TAG+"Gesture_Fling A InBottom - "+inBottom );
                    smoothMove1(0, durationDefault, layoutParams.bottomMargin,
                            calcMoveCardBottom, view1, paramsViewPg);
                    smoothMove1_PosImgCenter(0, durationDefault, posTopImgCenter,
                            diff, view2, layoutParamsCenterPos);

            }else {
                    Timber.d(TAG+"Gesture_Fling B InBottom - "+inBottom );
                    // Upward: the reference returns to the default top margin and view1 goes back
                    // to calcDefTopCardMgn. view2 rises from diff to posTopImgCenter, starting
                    // from fixed values rather than its current margin.
                    TopMarginViewPager = Math.abs(calcDefTopCardMgn);
                    smoothMove1(0, durationDefault, layoutParams.bottomMargin,
                            calcDefTopCardMgn, view1 , paramsViewPg);
                    smoothMove1_PosImgCenter(0, durationDefault, diff, posTopImgCenter,
                            view2 , layoutParamsCenterPos);
            }

            return true;
        }

        // Short movements are consumed too, so the detector treats every fling as handled.
        return true;
    }



    @Override
    public boolean onDown(MotionEvent e) {

        // Returning true keeps the gesture alive; the remaining callbacks only consume events
        // without acting.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {

        return true;
    }
}
