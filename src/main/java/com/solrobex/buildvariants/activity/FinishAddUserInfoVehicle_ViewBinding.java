/*
 * Connects the FinishAddUserInfoVehicle activity's title, bottom bar and continue button using
 * ButterKnife, and routes taps on the continue button to ContinueFinish through a debounced
 * listener. unbind nulls the three fields and detaches that listener, and works only once.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

public class FinishAddUserInfoVehicle_ViewBinding implements Unbinder {
    private FinishAddUserInfoVehicle target;

    /**
     * Kept so unbind can remove the listener, which holds a reference to target.
     */
    private View view7f0901ac;

    public FinishAddUserInfoVehicle_ViewBinding(FinishAddUserInfoVehicle target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Throws if any of the three ids is missing under source or has the wrong view type.
     */
    public FinishAddUserInfoVehicle_ViewBinding(final FinishAddUserInfoVehicle target, View source) {
        this.target = target;

        View view;
        target.textFinishAddUserInfo = Utils.findRequiredViewAsType(source, R.id.title_finish_add_userinfo_vehicle, "field 'textFinishAddUserInfo'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_continue, "field 'textContinue' and method 'ContinueFinish'");
        target.textContinue = Utils.castView(view, R.id.layout_continue, "field 'textContinue'", VADOButton.class);
        view7f0901ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ContinueFinish();
            }
        });
    }

    @Override
    public void unbind() {
        FinishAddUserInfoVehicle target = this.target;
        // A second unbind throws here, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textFinishAddUserInfo = null;
        target.bottomLayout = null;
        target.textContinue = null;

        // Detached explicitly, since the anonymous listener captures the activity.
        view7f0901ac.setOnClickListener(null);
        view7f0901ac = null;
    }
}
