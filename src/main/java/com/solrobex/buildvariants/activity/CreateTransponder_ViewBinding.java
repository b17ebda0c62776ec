/*
 * Fills twelve view fields of CreateTransponder, three of which (back, scan-now and do-later) also
 * get debounced click listeners that call back, scanTagNow and doLater. Those three views are kept
 * in the private fields so unbind can take their listeners off. unbind drops target, nulls all
 * twelve fields and removes the three listeners, and any further call throws.
 */
package com.solrobex.buildvariants.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrobex.buildvariants.R;

/**
 * Connects the NFC CreateTransponder's fields and its back, scan and do-later methods to views by
 * id. A required view that is missing or of the wrong type throws at bind time.
 */
public class CreateTransponder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check on it stops a second unbind.
     */
    private CreateTransponder target;

    /**
     * Holds the back view; view7f0a03e8 holds the scan-now layout and view7f0a03b1 the do-later
     * layout, each kept only for unbind.
     */
    private View view7f0a02c8;
    private View view7f0a03e8;
    private View view7f0a03b1;

    public CreateTransponder_ViewBinding(CreateTransponder target) {
        // Searches the window's decor view, so this only works once the activity's content is set.
        this(target, target.getWindow().getDecorView());
    }

    public CreateTransponder_ViewBinding(final CreateTransponder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'back' and method 'back'");
        // Throws if the view with this id is not an ImageView.
        target.back = Utils.castView(view, R.id.ic_back, "field 'back'", ImageView.class);
        view7f0a02c8 = view;
        // Debounced, so a fast repeat tap is not handled as a second click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // Views without a click handler are found and cast in one step.
        target.logoTransponder = Utils.findRequiredViewAsType(source, R.id.logo_transponder, "field 'logoTransponder'", ImageView.class);
        target.textTransponder = Utils.findRequiredViewAsType(source, R.id.title_transponder, "field 'textTransponder'", TextView.class);
        target.textButtonTransponder = Utils.findRequiredViewAsType(source, R.id.text_create_transponder, "field 'textButtonTransponder'", TextView.class);
        target.textScanNow = Utils.findRequiredViewAsType(source, R.id.text_scan_now, "field 'textScanNow'", TextView.class);
        // setupProgress and videoTransponder are kept as plain View, so any view type passes.
        target.setupProgress = Utils.findRequiredView(source, R.id.parent_setup_progress_layout, "field 'setupProgress'");
        // Declared as LinearLayout in the target; a layout_scan_now of another type throws here.
        view = Utils.findRequiredView(source, R.id.layout_scan_now, "field 'layoutScanNow' and method 'scanTagNow'");
        target.layoutScanNow = Utils.castView(view, R.id.layout_scan_now, "field 'layoutScanNow'", LinearLayout.class);
        view7f0a03e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanTagNow();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_dolater, "field 'layoutDoLater' and method 'doLater'");
        target.layoutDoLater = Utils.castView(view, R.id.layout_dolater, "field 'layoutDoLater'", LinearLayout.class);
        view7f0a03b1 = view;
        // doLater runs on the target at click time, not at bind time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doLater();
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.videoTransponder = Utils.findRequiredView(source, R.id.video_transponder, "field 'videoTransponder'");
        target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
        // The VideoView comes from the videoView id, separate from the plain videoTransponder
        // view.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        CreateTransponder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the exception above fires on any later call.
        this.target = null;

        target.back = null;
        target.logoTransponder = null;
        target.textTransponder = null;
        target.textButtonTransponder = null;
        target.textScanNow = null;
        target.setupProgress = null;
        target.layoutScanNow = null;
        target.layoutDoLater = null;
        target.bottomLayout = null;
        target.videoTransponder = null;
        target.progressBar1 = null;
        target.mVideoView = null;

        // Removing the listeners matters because each one captures the target activity.
        view7f0a02c8.setOnClickListener(null);
        view7f0a02c8 = null;
        view7f0a03e8.setOnClickListener(null);
        view7f0a03e8 = null;
        view7f0a03b1.setOnClickListener(null);
        view7f0a03b1 = null;
    }
}
