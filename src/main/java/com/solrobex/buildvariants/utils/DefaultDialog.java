/*
 * Builds a dialog from one shared custom layout and shows it at once on the activity's support
 * fragment manager, so creating the object is what displays it. Each constructor differs only in
 * how its setView callback fills the title, body, subtitle and the two buttons. The builder hands
 * setView the inflated view and the dialog. Both buttons disable themselves, dismiss that dialog
 * and then report to the listener: the yes button calls ok(null) and the no button calls cancel().
 */
package com.solrobex.buildvariants.utils;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.view.FreeDialog;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.view.VADOButton;

/**
 * The class type parameter T is not used by any member here; the generic type that carries meaning
 * is the one on CommDefaultDialog, which the constructors take as a raw type.
 */
public class DefaultDialog<T> {

    /**
     * Every constructor writes this field, but the click handlers call the constructor's listener
     * parameter captured by the anonymous classes rather than this field; both refer to the same
     * object.
     */
    private DefaultDialog.CommDefaultDialog listener;


    /**
     * Plain-text variant without a subtitle. A null title hides the title row. A null textOK or
     * textCancel keeps the button label from the layout, while showOK or showCancel set to false
     * hides that button entirely. With both false there is no button, so this class never calls
     * the listener for that dialog.
     */
    public DefaultDialog(FragmentActivity activity, String textOK, String textCancel, boolean showOK, boolean showCancel,
                         String title, String body, DefaultDialog.CommDefaultDialog listener) {
        this.listener = listener;

        FreeDialog dialog = new FreeDialog.BuilderFreeDialog()
                .setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(false)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_default_nwdesign_vado)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, final FreeDialog dialog) {

                        TextView tv_title = (TextView) v.findViewById(R.id.title_text);
                        TextView tv_text = (TextView) v.findViewById(R.id.body_text);
                        TextView tv_sub_text = (TextView) v.findViewById(R.id.body_text_subtitle);
                        VADOButton btn_yes = (VADOButton) v.findViewById(R.id.yes);
                        VADOButton btn_no = (VADOButton) v.findViewById(R.id.not);

                        // The text is set first and the row is hidden afterwards for null, so a
                        // missing title leaves no empty gap above the body.
                        tv_title.setText(title);
                        if (null == title)
                            tv_title.setVisibility(View.GONE);
                        tv_text.setText(body);
                        // This variant never shows the subtitle, whatever visibility the layout
                        // gives it by default.
                        tv_sub_text.setVisibility(View.GONE);

                        // Null keeps the label defined in the layout, whereas an empty string
                        // would replace it with blank text.
                        if (null != textOK)
                            btn_yes.setText(textOK);
                        if (null != textCancel)
                            btn_no.setText(textCancel);
                        if (!showOK)
                            btn_yes.setVisibility(View.GONE);
                        if (!showCancel)
                            btn_no.setVisibility(View.GONE);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Disabling the button before dismissing means a quick second tap
                                // isn't delivered, so one tap notifies the listener at most once.
                                view.setEnabled(false);
                                dialog.dismiss();
                                listener.cancel();
                            }
                        });

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setEnabled(false);
                                dialog.dismiss();
                                // ok always receives null, so no value flows back to the caller
                                // from this dialog.
                                listener.ok(null);
                            }
                        });
                    }
                }).build();

        // The dialog is shown from inside the constructor, so the activity's fragment manager must
        // be usable at the moment the object is created.
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Variant for a styled body: the SpannableString keeps its spans in the body view. Unlike the
     * plain variant, a null title is set as is rather than hidden. The subtitle text is set
     * without touching its visibility, so whether it appears depends on the layout's default.
     */
    public DefaultDialog(FragmentActivity activity, String textOK, String textCancel, boolean showOK, boolean showCancel,
                         String title, SpannableString body, String subtitle, DefaultDialog.CommDefaultDialog listener) {
        this.listener = listener;
        FreeDialog dialog = new FreeDialog.BuilderFreeDialog()
                .setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(false)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_default_nwdesign_vado)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, final FreeDialog dialog) {

                        TextView tv_title = (TextView) v.findViewById(R.id.title_text);
                        TextView tv_text = (TextView) v.findViewById(R.id.body_text);
                        TextView tv_sub_text = (TextView) v.findViewById(R.id.body_text_subtitle);
                        VADOButton btn_yes = (VADOButton) v.findViewById(R.id.yes);
                        VADOButton btn_no = (VADOButton) v.findViewById(R.id.not);

                        tv_title.setText(title);
                        tv_text.setText(body);
                        tv_sub_text.setText(subtitle);

                        if (null != textOK)
                            btn_yes.setText(textOK);
                        if (null != textCancel)
                            btn_no.setText(textCancel);
                        if (!showOK)
                            btn_yes.setVisibility(View.GONE);
                        if (!showCancel)
                            btn_no.setVisibility(View.GONE);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setEnabled(false);
                                dialog.dismiss();
                                listener.cancel();
                            }
                        });

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setEnabled(false);
                                dialog.dismiss();
                                listener.ok(null);
                            }
                        });
                    }
                }).build();

        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Same as the styled variant but with a plain-string body, and the subtitle is made visible
     * explicitly. It therefore shows even when the layout hides it by default.
     */
    public DefaultDialog(FragmentActivity activity, String textOK, String textCancel, boolean showOK, boolean showCancel,
                         String title, String body, String subtitle, DefaultDialog.CommDefaultDialog listener) {
        this.listener = listener;
        FreeDialog dialog = new FreeDialog.BuilderFreeDialog()
                .setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(false)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_default_nwdesign_vado)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, final FreeDialog dialog) {

                        TextView tv_title = (TextView) v.findViewById(R.id.title_text);
                        TextView tv_text = (TextView) v.findViewById(R.id.body_text);
                        TextView tv_sub_text = (TextView) v.findViewById(R.id.body_text_subtitle);
                        VADOButton btn_yes = (VADOButton) v.findViewById(R.id.yes);
                        VADOButton btn_no = (VADOButton) v.findViewById(R.id.not);

                        tv_title.setText(title);
                        tv_text.setText(body);
                        tv_sub_text.setText(subtitle);
                        tv_sub_text.setVisibility(View.VISIBLE);

                        if (null != textOK)
                            btn_yes.setText(textOK);
                        if (null != textCancel)
                            btn_no.setText(textCancel);
                        if (!showOK)
                            btn_yes.setVisibility(View.GONE);
                        if (!showCancel)
                            btn_no.setVisibility(View.GONE);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setEnabled(false);
                                dialog.dismiss();
                                listener.cancel();
                            }
                        });

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setEnabled(false);
                                dialog.dismiss();
                                listener.ok(null);
                            }
                        });
                    }
                }).build();

        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Single-button notice: the yes button gets the R.string.ok label, the no button and the
     * subtitle are hidden, and the listener may be null.
     */
    public DefaultDialog(FragmentActivity activity, String title, String body, DefaultDialog.CommDefaultDialog listener) {
        this.listener = listener;
        FreeDialog dialog = new FreeDialog.BuilderFreeDialog()
                .setWindowSize(FreeDialog.WindowSize.WRAP_CONTENT)
                .setCancelable(true)
                .setCancelableOnTouchOutside(false)
                .setLayout(FreeDialog.Layout.CUSTOM_LAYOUT)
                .setCustomLayout(R.layout.dialog_default_nwdesign_vado)
                .setViewListener(new FreeDialog.CommFreeDialogListener() {
                    @Override
                    public void setView(View v, final FreeDialog dialog) {

                        TextView tv_title = (TextView) v.findViewById(R.id.title_text);
                        TextView tv_text = (TextView) v.findViewById(R.id.body_text);
                        TextView tv_sub_text = (TextView) v.findViewById(R.id.body_text_subtitle);
                        VADOButton btn_yes = (VADOButton) v.findViewById(R.id.yes);
                        VADOButton btn_no = (VADOButton) v.findViewById(R.id.not);

                        btn_yes.setText(R.string.ok);
                        tv_title.setText(title);
                        tv_text.setText(body);
                        tv_sub_text.setVisibility(View.GONE);
                        // The no button is gone from the layout, so the handler wired to it below
                        // cannot be reached by a tap.
                        btn_no.setVisibility(View.GONE);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setEnabled(false);
                                dialog.dismiss();
                                // A null listener is accepted in this variant, and the tap then
                                // just closes the dialog.
                                if (null != listener)
                                    listener.cancel();
                            }
                        });

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setEnabled(false);
                                dialog.dismiss();
                                if (null != listener)
                                    listener.ok(null);
                            }
                        });
                    }
                }).build();

        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Callback contract for the dialog's buttons: ok for the yes button and cancel for the no
     * button, each called after the dialog has been dismissed.
     */
    public interface CommDefaultDialog<T> {
        void ok(T t);

        void cancel();
    }
}
