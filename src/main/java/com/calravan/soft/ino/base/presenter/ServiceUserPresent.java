/*
 * Wires EditTexts to a CommUserPresent callback set by a text tag. A setParamValN binder passes
 * the field and its slot tag through the CommTextWatcher set beforehand, and watchingTextBehavior
 * then adds a text watcher and a focus listener that route on that tag. The before-change and
 * after-change text go to the general callbacks for any tag, while the per-slot value and focus
 * callbacks are reached only for the three tags defined here. onEditorAction works apart from the
 * tags and serves any TextView it is registered on.
 */
package com.calravan.soft.ino.base.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calravan.soft.ino.base.func_interface.CommTextWatcher;

import timber.log.Timber;

/**
 * Watches EditTexts bound to numbered value slots: each edit reports the field's full text to the
 * slot's setParamValN and to setText_AfterTextChanged, focus changes go to hasFocusViewN, and the
 * keyboard's done/next action to doneEditText.
 */
public class ServiceUserPresent implements CommTextWatcher<Object>, TextView.OnEditorActionListener {

    private final String TAG = this.getClass().getName() + "SERVICE_USER_PRESENT";

    /**
     * Only these three tags reach a per-slot callback; a field with any other tag gets only the
     * before-change and after-change text callbacks.
     */
    private final String paramVal1Method = "param_val1";
    private final String paramVal2Method = "param_val2";
    private final String paramVal3Method = "param_val3";

    /** Callbacks per value slot and focus slot; each value callback gets (text, field tag). */
    public interface CommUserPresent {
        String setText_BeforeTextChanged(String value, Object dataTag);

        String setText_AfterTextChanged(String value, Object dataTag);

        String setParamVal1(String value, Object dataTag);

        String setParamVal2(String value, Object dataTag);

        String setParamVal3(String value, Object dataTag);

        String setParamVal4(String value, Object dataTag);

        String setParamVal5(String value, Object dataTag);

        String setParamVal6(String value, Object dataTag);

        String setParamVal7(String value, Object dataTag);

        String setParamVal8(String value, Object dataTag);

        String setParamVal9(String value, Object dataTag);

        String setParamVal10(String value, Object dataTag);

        String setParamVal11(String value, Object dataTag);

        String setParamVal12(String value, Object dataTag);

        String setParamVal13(String value, Object dataTag);

        String setParamVal14(String value, Object dataTag);

        String setParamVal15(String value, Object dataTag);

        boolean hasFocusView1(boolean hasFocus);

        boolean hasFocusView2(boolean hasFocus);

        boolean hasFocusView3(boolean hasFocus);

        boolean hasFocusView4(boolean hasFocus);

        boolean hasFocusView5(boolean hasFocus);

        boolean hasFocusView6(boolean hasFocus);

        boolean hasFocusView7(boolean hasFocus);

        boolean hasFocusView8(boolean hasFocus);

        boolean hasFocusView9(boolean hasFocus);

        boolean hasFocusView10(boolean hasFocus);

        String doneEditText(String value);
    }

    /**
     * Null until setCommWatchingTextBehavior is called; the binders below dereference it.
     */
    private CommTextWatcher commTextWatcher;
    private final CommUserPresent listener;

    public ServiceUserPresent(CommUserPresent listener) {
        this.listener = listener;
    }

    /**
     * Views that are not EditTexts are ignored; the tag must be a String, since it is cast here
     * and compared on every change.
     */
    @Override
    public void watchingTextBehavior(Object view, final Object dataTag) {
        if (!(view instanceof EditText)) {
            return;
        }
        final String tag = (String) dataTag;
        EditText editText = (EditText) view;
        // This adds a watcher rather than replacing one, so binding the same EditText twice makes
        // each callback fire twice per edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Gets the field's text as it was before this edit.
                listener.setText_BeforeTextChanged(s.toString(), tag);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the full new text, not just the inserted part: typing "ab" into a field
                // bound with setParamVal2 calls setParamVal2("a", "param_val2") and then
                // setParamVal2("ab", "param_val2").
                if (tag.equals(paramVal1Method)) {
                    listener.setParamVal1(s.toString(), tag);
                } else if (tag.equals(paramVal2Method)) {
                    listener.setParamVal2(s.toString(), tag);
                } else if (tag.equals(paramVal3Method)) {
                    listener.setParamVal3(s.toString(), tag);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for every tag, after that edit's slot callback in onTextChanged.
                listener.setText_AfterTextChanged(s.toString(), tag);
            }
        });
        // Unlike the text watcher, this replaces any focus listener set earlier on the field; the
        // callbacks' boolean results are ignored.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tag.equals(paramVal1Method)) {
                    listener.hasFocusView1(hasFocus);
                } else if (tag.equals(paramVal2Method)) {
                    listener.hasFocusView2(hasFocus);
                } else if (tag.equals(paramVal3Method)) {
                    listener.hasFocusView3(hasFocus);
                }
            }
        });
    }

    /** On done or next, closes the keyboard and hands the field's text to doneEditText. */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the framework handles them as usual.
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        String val = v.getText().toString();
        Timber.d(TAG + " DATA ON EDITOR ACTION");
        // The text and window are those of the field that fired the action, whatever its tag.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        listener.doneEditText(val);
        // Returning true consumes the action, so the TextView's default handling, such as moving
        // focus on next, does not run.
        return true;
    }

    /** Must be set before the setParamValN binders, which go through it. */
    public void setCommWatchingTextBehavior(CommTextWatcher commWatchingTextBehavior) {
        // When this object is passed in, the binders below reach its own watchingTextBehavior; any
        // other implementation gets the same (view, tag) pair.
        commTextWatcher = commWatchingTextBehavior;
    }

    @SuppressWarnings("unchecked")
    public void setParamVal1(EditText editText) {
        // When the watcher is this class, the field's edits go to setParamVal1 and its focus
        // changes to hasFocusView1.
        commTextWatcher.watchingTextBehavior(editText, paramVal1Method);
    }

    @SuppressWarnings("unchecked")
    public void setParamVal2(EditText editText) {
        // Same binding for slot 2: setParamVal2 and hasFocusView2.
        commTextWatcher.watchingTextBehavior(editText, paramVal2Method);
    }

    @SuppressWarnings("unchecked")
    public void setParamVal3(EditText editText) {
        // Same binding for slot 3: setParamVal3 and hasFocusView3.
        commTextWatcher.watchingTextBehavior(editText, paramVal3Method);
    }
}
