package com.solrobex.buildvariants.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatButton;

/**
 * VADOButton is a AppCompatButton that has a little animation
 * Only one call to setEnabled is needed to see the animation, no need
 * to call setAlpha and other stuff. A disabled button is shown at 25% alpha.
 */
public class VADOButton extends AppCompatButton {

    public VADOButton(Context context) {
        super(context);
    }

    public VADOButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VADOButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The animation runs only on a real state change, so repeated calls with the same value do
        // not restart the fade.
        if ((isEnabled() && !enabled) || (!isEnabled() && enabled)) {
            super.setEnabled(enabled);
            AlphaAnimation animation =
                    enabled ? new AlphaAnimation(0.25f, 1.0f) : new AlphaAnimation(1.0f, 0.25f);
            animation.setDuration(1000);
            // Keeps the end alpha after the one-second fade, 0.25 when disabled. The view's alpha
            // property itself is not changed.
            animation.setFillAfter(true);
            startAnimation(animation);
        }
    }
}
