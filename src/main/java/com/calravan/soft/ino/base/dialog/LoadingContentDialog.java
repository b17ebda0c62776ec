package com.calravan.soft.ino.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Blocking loading dialog: a spinner with an optional message, shown while a request runs.
 */
public class LoadingContentDialog extends DialogFragment {

    /**
     * Title value that shows the dialog without a title bar.
     */
    public static final String NO_TITLE = "no_title";

    /**
     * @param title                    dialog title, or "no_title"
     * @param theme                    dialog theme resource, 0 for the default
     * @param message                  text beside the spinner, none when empty
     * @param cancelable               whether back press closes it
     * @param cancelableOnTouchOutside whether a touch outside closes it
     * @param subMessage               second line under the message, none when empty
     */
    public static LoadingContentDialog newInstance(String title, int theme, String message, boolean cancelable,
                                                   boolean cancelableOnTouchOutside, String subMessage) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("theme", theme);
        args.putString("message", message);
        args.putBoolean("cancelableOnTouchOutside", cancelableOnTouchOutside);
        args.putString("subMessage", subMessage);
        LoadingContentDialog dialog = new LoadingContentDialog();
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * One that the framework re-creates (after a rotation or a restored process) belongs to no
     * running request, and nothing would close it: it closes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Dialog dialog = new Dialog(requireContext(), args.getInt("theme"));
        String title = args.getString("title");
        if (title == null || NO_TITLE.equals(title)) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(title);
        }
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(requireContext()));
        for (String key : new String[]{"message", "subMessage"}) {
            String text = args.getString(key);
            if (text != null && !text.isEmpty()) {
                TextView textView = new TextView(requireContext());
                textView.setText(text);
                content.addView(textView);
            }
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(args.getBoolean("cancelableOnTouchOutside"));
        return dialog;
    }
}
