/*
 * Text field that blocks emoji-like characters, shows a right-hand icon, and turns a tap on that
 * icon into either a custom click or clearing the text. When no custom icon is set through
 * setRightDrawable, a clear icon is shown only while the field has text, is enabled and has focus.
 * afterTextChanged, onFocusChanged and setEnabled each recompute that state, so it stays in step
 * whichever of the three changes. The touch listener reads the right compound drawable slot that
 * these paths write, and the optional TextInputLayout has its error hidden as soon as text starts
 * to change.
 */
package com.solrobex.buildvariants.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solrobex.buildvariants.R;

import java.util.regex.Pattern;

import timber.log.Timber;

public class TextInputVADO extends TextInputEditText {

    /**
     * When non-null, this icon owns the right slot and the automatic clear icon is never shown or
     * hidden.
     */
    private Drawable rightDrawable;
    /**
     * Runs on release over the right icon; when null, that tap clears the text instead.
     */
    private View.OnClickListener rightClick;
    private Context context;
    /**
     * Its error display is switched off before each text change.
     */
    private TextInputLayout textInputLayout;

    public void setRightClick(OnClickListener rightClick) {
        this.rightClick = rightClick;
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        if (this.rightDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
            // would have zero size.
            this.rightDrawable.setBounds(0, 0, this.rightDrawable.getIntrinsicWidth(),
                    this.rightDrawable.getIntrinsicHeight());
            this.setCompoundDrawables(null, null, this.rightDrawable, null);
        } else {
            // Passing null removes the custom icon and turns the clear-icon logic back on, which
            // redraws at the next text, focus or enabled change.
            this.setCompoundDrawables(null, null, null, null);
        }
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public void setTextInputLayout(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    /**
     * Every constructor ends in init, so filters, styling and listeners are in place for fields
     * inflated from XML and fields created in code alike.
     */
    public TextInputVADO(Context context) {
        super(context);
        init(context);
    }

    public TextInputVADO(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextInputVADO(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        // setFilters replaces the whole array, so after init this is the only active input filter.
        this.setFilters(new InputFilter[]{ new TextInputVADO.EmojiExcludeFilter() });

        this.setTextColor(context.getResources().getColor(R.color.primaryColorText));
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        this.setCompoundDrawables(null, null, null, null);

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides any earlier validation error as soon as the user edits.
                if (textInputLayout != null) {
                    textInputLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (rightDrawable == null) {
                    // Example: typing "a" into a focused, enabled, empty field shows the clear
                    // icon; deleting it removes the icon again.
                    if (!s.toString().isEmpty() && isEnabled() && hasFocus()) {
                        Drawable clearText = context.getDrawable(R.drawable.ic_clear_field);
                        clearText.setBounds(0, 0, clearText.getIntrinsicWidth(),
                                clearText.getIntrinsicHeight());
                        setCompoundDrawables(null, null, clearText, null);
                    } else {
                        setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean result = false;
                if (view instanceof TextInputEditText) {
                    // Index 2 of getCompoundDrawables is the right slot; a touch hits it when x
                    // lies inside the right padding area, e.g. width 400 and total right padding
                    // 60 means x of 340 or more.
                    if (((TextInputEditText) view).getCompoundDrawables()[2] != null
                            && motionEvent.getX() >= (view.getWidth() - ((TextInputEditText) view)
                            .getTotalPaddingRight())) {
                        // Every event in that zone is consumed, not just the release, so the
                        // cursor does not move there; the action fires once, on ACTION_UP.
                        result = true;
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (rightClick != null) {
                                rightClick.onClick(view);
                            } else {
                                TextInputVADO.this.setText("");
                            }
                        }
                    }
                }
                return result;
            }
        });
}

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the clear icon; gaining focus with text shows it, and gaining focus
        // with empty text leaves the slot unchanged.
        if (rightDrawable == null && !focused) {
            setCompoundDrawables(null, null, null, null);
        } else if(rightDrawable == null && focused && !getText().toString().isEmpty()) {
            Drawable clearText = context.getDrawable(R.drawable.ic_clear_field);
            clearText.setBounds(0, 0, clearText.getIntrinsicWidth(), clearText.getIntrinsicHeight());
            setCompoundDrawables(null, null, clearText, null);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Same rule as for focus: disabling hides the clear icon, and enabling with text shows it.
        if (rightDrawable == null && !enabled) {
            setCompoundDrawables(null, null, null, null);
        } else if(rightDrawable == null && enabled && !getText().toString().isEmpty()) {
            Drawable clearText = context.getDrawable(R.drawable.ic_clear_field);
            clearText.setBounds(0, 0, clearText.getIntrinsicWidth(), clearText.getIntrinsicHeight());
            setCompoundDrawables(null, null, clearText, null);
        }
    }

    /**
     * Keeps input that matches the pattern as a whole; it tests the entire source rather than the
     * sourceStart to sourceEnd range.
     */
    public static class RegexInputFilter implements InputFilter {

        private static final String CLASS_NAME = RegexInputFilter.class.getSimpleName();

        private Pattern pattern;

        public String onlyLetters = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLKMNOPQRSTUVWXYZ";
        public String onlyNumbers = "0123456789";
        public String alphaNumerics = onlyLetters + onlyNumbers;
        public String onlyLettersWithPoint = onlyLetters + ".";
        public String email = onlyLetters + onlyNumbers + "@";
        public String address = onlyLetters + onlyNumbers + ".#-,";

        public RegexInputFilter(Pattern pattern) {
            this.pattern = pattern;
        }

        public RegexInputFilter(String pattern) {
            this(Pattern.compile(pattern));
        }

        /**
         * The default accepts spaces, ASCII letters and digits.
         */
        public RegexInputFilter() {
            this("[ a-zA-Z0-9]+");
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                                   Spanned dest, int destStart, int destEnd) {
            Timber.d("RegexInputFilter CharSequence " + source);
            // Returning null keeps the source unchanged; a returned string replaces it.
            if (!pattern.matcher(source).matches()) {
                // Multi-character input such as a paste is reduced to the characters that match on
                // their own, e.g. "ab#1" with the default pattern becomes "ab1"; a single rejected
                // character becomes "".
                if (source.length() > 1) {
                    String newValue = "";
                    for (int i = 0; i < source.length(); i++) {
                        if (pattern.matcher("" + source.charAt(i)).matches()) {
                            newValue = newValue + source.charAt(i);
                        }
                    }
                    return newValue;
                }
                return "";
            }
            return null;
        }
    }

    public static class EmojiExcludeFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // One surrogate or OTHER_SYMBOL character anywhere in the range rejects the whole
            // inserted text, so pasting "hi" followed by an emoji inserts nothing.
            for(int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }
}
