/*
 * Wraps one inflated layout in a DialogFragment. The builder copies its settings straight into the
 * new instance's fields. Then onCreateDialog applies the outside-touch rule, onCreateView inflates
 * the layout and passes it to the listener, and onStart makes the window transparent, sizes it and
 * sets the dim. Nothing goes into the fragment's arguments, so the settings exist only in the
 * instance that build() returned.
 */
package com.calravan.soft.ino.base.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog showing a custom layout, set up through BuilderFreeDialog. Once the layout is inflated
 * it is handed with the dialog to the CommFreeDialogListener, which fills it and wires its buttons.
 */
public class FreeDialog extends DialogFragment {

    public enum WindowSize { WRAP_CONTENT }

    public enum Layout { CUSTOM_LAYOUT }

    public interface CommFreeDialogListener {
        void setView(View view, FreeDialog dialog);
    }

    private WindowSize windowSize = WindowSize.WRAP_CONTENT;
    private Layout layout = Layout.CUSTOM_LAYOUT;
    private int customLayout;
    private boolean cancelableOnTouchOutside = true;
    private boolean darkBackground;
    private CommFreeDialogListener listener;

    /**
     * The settings and listener live only in this instance: one that the framework re-creates
     * (after a rotation or a restored process) has neither, so it closes instead of showing empty.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the framework rebuilt this fragment without the builder's fields.
        // setShowsDialog(false) stops it acting as a dialog while the dismiss takes effect.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature only works before the dialog's content is set, so it is called here
        // and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null leaves the fragment with no view. One case is build() run without
        // setCustomLayout, which leaves customLayout at 0.
        if (layout != Layout.CUSTOM_LAYOUT || customLayout == 0) {
            return null;
        }
        View view = inflater.inflate(customLayout, container, false);
        // The listener gets the view before it is returned, so it can bind data and keep the
        // dialog to dismiss it from its buttons.
        if (listener != null) {
            listener.setView(view, this);
        }
        return view;
    }

    /** Sizes the window and, when asked, dims what lies behind it. */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (windowSize == WindowSize.WRAP_CONTENT) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (darkBackground) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A dim amount of 0.6 darkens the content behind by 60 percent.
            window.setDimAmount(0.6f);
        } else {
            // The flag is cleared explicitly so the window does not dim when no dark background
            // was asked for.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Collects the settings of a FreeDialog; build() makes the dialog. */
    public static class BuilderFreeDialog {
        /**
         * These defaults match FreeDialog's own: a wrap-content window, the custom layout,
         * cancelable both ways and no dim.
         */
        private WindowSize windowSize = WindowSize.WRAP_CONTENT;
        private Layout layout = Layout.CUSTOM_LAYOUT;
        private int customLayout;
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside = true;
        private boolean darkBackground;
        private CommFreeDialogListener listener;

        public BuilderFreeDialog setWindowSize(WindowSize windowSize) {
            this.windowSize = windowSize;
            return this;
        }

        public BuilderFreeDialog setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BuilderFreeDialog setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public BuilderFreeDialog setLayout(Layout layout) {
            this.layout = layout;
            return this;
        }

        public BuilderFreeDialog setCustomLayout(int layoutRes) {
            this.customLayout = layoutRes;
            return this;
        }

        public BuilderFreeDialog showTransparentDarkBackground(boolean show) {
            this.darkBackground = show;
            return this;
        }

        public BuilderFreeDialog setViewListener(CommFreeDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public FreeDialog build() {
            FreeDialog dialog = new FreeDialog();
            dialog.windowSize = windowSize;
            dialog.layout = layout;
            dialog.customLayout = customLayout;
            // An outside touch may only cancel when cancelling is allowed at all. With cancelable
            // false and cancelableOnTouchOutside true, the result is false, so the touch flag
            // cannot get round setCancelable.
            dialog.cancelableOnTouchOutside = cancelable && cancelableOnTouchOutside;
            dialog.darkBackground = darkBackground;
            dialog.listener = listener;
            // setCancelable on the fragment controls back-press cancelling, and DialogFragment
            // applies it to the dialog it creates.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
