/*
 * Binds EditText views to named field tags and turns their edits into updates of a shared User and
 * calls to a CommUserPresent listener. A setX(EditText) call hands the view and its tag to the
 * registered CommTextWatcher, normally this object, which attaches a text watcher and a focus
 * listener. Each text change is matched case-insensitively against the tag constants and then
 * stored and forwarded. Focus is relayed only for param_val1..3, and DONE or NEXT editor actions
 * close the keyboard and report the text. setCommWatchingTextBehavior must precede any binding.
 */
package com.solrobex.buildvariants.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calravan.soft.ino.base.func_interface.CommTextWatcher;
import com.solrobex.buildvariants.model.User;
import com.solrobex.buildvariants.utils.FieldValidation;
import com.solrobex.buildvariants.utils.FuncHelper;

import timber.log.Timber;

public class ServiceUserPresent<T> implements CommTextWatcher<T>,
        TextView.OnEditorActionListener {

    /**
     * Built from getClass(), so a subclass logs under its own class name followed by the fixed
     * suffix.
     */
    private final String TAG = this.getClass().getName() + "SERVICE_USER_PRESENT";

    private User user;

    /**
     * Tags that identify each bound field. onTextChanged compares against these same constants, so
     * changing one here changes which User setter receives that field's text.
     */
    private final String nameMethod = "name";
    private final String emailMethod = "email";
    private final String passwordMethod = "password";
    /**
     * The SMS-code field is tagged "credential", and isSecretTag checks this value as well.
     */
    private final String smsCodeMethod = "credential";
    private final String serialNumberTagMethod = "serial_number_tag";
    private final String plateNumberMethod = "licensePlateNumber";
    private final String confirmPlateNumberMethod = "confirm_plate_number";
    private final String plateStateMethod = "licensePlateState";
    private final String nickNameTagMethod = "nick_name";
    private final String makePercentTagMethod = "makePercent";
    private final String typePercentTagMethod = "typePercent";
    private final String colorPercentTagMethod = "colorPercent";
    private final String makeTagMethod = "make";
    private final String typeTagMethod = "type";
    private final String colorTagMethod = "color";
    private final String patchTagMethod = "patch";
    private final String overviewTagMethod = "overview";
    private final String zipCodeMethod = "zip_code";
    private final String paramVal1Method = "param_val1";
    private final String paramVal2Method = "param_val2";
    private final String paramVal3Method = "param_val3";
    private final String paramVal4Method = "param_val4";
    private final String paramVal5Method = "param_val5";
    private final String paramVal6Method = "param_val6";
    private final String paramVal7Method = "param_val7";
    private final String paramVal8Method = "param_val8";
    private final String paramVal9Method = "param_val9";

    /**
     * Callbacks this presenter drives. The setX methods receive the whole current text of the
     * field and an empty tag, and this class ignores every return value.
     */
    public interface CommUserPresent<T>{

        String setText_BeforeTextChanged(String value, T data_tag);

        String setText_AfterTextChanged(String value, T data_tag);

        String setName(String value, T data_tag);

        String setEmail(String value, T data_tag);

        String setPassword(String value, T data_tag);

        String setSmsCode(String value, T data_tag);

        String setSerialNumberTag(String value, T data_tag);

        String setPlateNumber(String value, T data_tag);

        String setConfirmPlateNumber(String value, T data_tag);

        String setPlateState(String value, T data_tag);

        String setNickName(String value, T data_tag);

        String setMake(String value, T data_tag);

        String setTypeS(String value, T data_tag);

        String setColor(String value, T data_tag);

        String setMakePercent(String value, T data_tag);

        String setTypeSPercent(String value, T data_tag);

        String setColorPercent(String value, T data_tag);

        String setPatch(String value, T data_tag);

        String setOverview(String value, T data_tag);

        String setZipCode(String value, T data_tag);

        String setParamVal1(String value, T data_tag);

        String setParamVal2(String value, T data_tag);

        String setParamVal3(String value, T data_tag);

        String setParamVal4(String value, T data_tag);

        String setParamVal5(String value, T data_tag);

        String setParamVal6(String value, T data_tag);

        String setParamVal7(String value, T data_tag);

        String setParamVal8(String value, T data_tag);

        String setParamVal9(String value, T data_tag);

        boolean hasFocusView1(boolean has_focus);

        boolean hasFocusView2(boolean has_focus);

        boolean hasFocusView3(boolean has_focus);

        /**
         * Receives the submitted text together with whatever FieldValidation.validate returned for
         * it.
         */
        String donePhoneOrEmail(String val, boolean isEmail);

        String doneEditText(String value);
    }

    /**
     * Target of every setX(EditText) binding, and null until setCommWatchingTextBehavior is
     * called.
     */
    private CommTextWatcher commTextWatcher;
    /**
     * Held as a raw type, and every call passes "" as the tag whatever T is.
     */
    private CommUserPresent listener;

    /**
     * The User is held by reference, so the caller's instance sees every value stored by the
     * watchers.
     */
    public ServiceUserPresent(CommUserPresent set_listener,
                              User set_user){ listener = set_listener; user = set_user;}

    // Password and SMS code fields must not have their contents logged
    private boolean isSecretTag(Object data_tag){
        // String.valueOf turns a null tag into "null", so this check never throws and treats a
        // null tag as non-secret.
        String tag = String.valueOf(data_tag);
        return passwordMethod.equalsIgnoreCase(tag) || smsCodeMethod.equalsIgnoreCase(tag);
    }

    /**
     * The anonymous listeners capture data_tag, so every later event from this view is routed by
     * the tag given here.
     */
    @Override
    public void watchingTextBehavior(T view, T data_tag) {

        // Views that are not EditText are skipped, and so is a null view. A T that is not a View
        // throws ClassCastException at this cast.
        if(((View) view) instanceof EditText){

            ((EditText) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // s still holds the text before the change, and the tag sent to the listener
                    // is always empty.
                    listener.setText_BeforeTextChanged(s.toString(),"");

                    // Content logging is skipped for the password and credential tags.
                    if(!isSecretTag(data_tag)) {
                        Timber.d(TAG+" data_set BeforeTextChanged = "+s.toString());
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The tag must be a non-null String. Another type throws ClassCastException
                    // here, and a null tag throws at the first comparison.
                    String data_tag_formatted = (String) data_tag;

                    // Only the tag is logged at this point, so secret field contents stay out of
                    // this line.
                    Timber.d(TAG+" data_tag = "+data_tag_formatted);

                    // The first matching tag wins, compared case-insensitively, so "Param_Val2"
                    // also matches, and a tag outside the list updates nothing. For example,
                    // typing "4" then "2" into a field tagged "param_val2" calls user.setParamVal2
                    // and listener.setParamVal2 first with "4", then with "42".
                    if(data_tag_formatted.equalsIgnoreCase(nameMethod)){
                        user.setName(s.toString());
                        listener.setName(s.toString(),"");

                        Timber.d(TAG+" data_set Name = "+s.toString());
                    }else if(data_tag_formatted.equalsIgnoreCase(emailMethod)){
                        user.setEmail(s.toString());
                        listener.setEmail(s.toString(),"");

                        Timber.d(TAG+" data_set Email = "+s.toString());
                    }else if(data_tag_formatted.equalsIgnoreCase(passwordMethod)){
                        user.setPassword(s.toString());
                        listener.setPassword(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(smsCodeMethod)){
                        user.setSmsCode(s.toString());
                        listener.setSmsCode(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(serialNumberTagMethod)){
                        user.setSerialNumberTag(s.toString());
                        listener.setSerialNumberTag(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(plateNumberMethod)){
                        user.setPlateNumber(s.toString());
                        listener.setPlateNumber(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(confirmPlateNumberMethod)){
                        user.setConfirmPlateNumber(s.toString());
                        listener.setConfirmPlateNumber(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(plateStateMethod)){
                        user.setPlateState(s.toString());
                        listener.setPlateState(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(nickNameTagMethod)){
                        user.setNickName(s.toString());
                        listener.setNickName(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(makeTagMethod)){
                        user.setMake(s.toString());
                        listener.setMake(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(typeTagMethod)){
                        user.setTypeS(s.toString());
                        listener.setTypeS(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(colorTagMethod)){
                        user.setColor(s.toString());
                        listener.setColor(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(makePercentTagMethod)){
                        user.setMakePercent(s.toString());
                        listener.setMakePercent(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(typePercentTagMethod)){
                        user.setTypeSPercent(s.toString());
                        listener.setTypeSPercent(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(colorPercentTagMethod)){
                        user.setColorPercent(s.toString());
                        listener.setColorPercent(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(patchTagMethod)){
                        user.setPatch(s.toString());
                        listener.setPatch(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(overviewTagMethod)){
                        user.setOverview(s.toString());
                        listener.setOverview(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(zipCodeMethod)){
                        user.setZipCode(s.toString());
                        listener.setZipCode(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal1Method)){
                        user.setParamVal1(s.toString());
                        listener.setParamVal1(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal2Method)){
                        user.setParamVal2(s.toString());
                        listener.setParamVal2(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal3Method)){
                        user.setParamVal3(s.toString());
                        listener.setParamVal3(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal4Method)) {
                        user.setParamVal4(s.toString());
                        listener.setParamVal4(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal5Method)) {
                        user.setParamVal5(s.toString());
                        listener.setParamVal5(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal6Method)) {
                        user.setParamVal6(s.toString());
                        listener.setParamVal6(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal7Method)) {
                        user.setParamVal7(s.toString());
                        listener.setParamVal7(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal8Method)) {
                        user.setParamVal8(s.toString());
                        listener.setParamVal8(s.toString(),"");
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal9Method)) {
                        user.setParamVal9(s.toString());
                        listener.setParamVal9(s.toString(),"");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sent for every tag with the whole text after the edit; by then onTextChanged
                    // has already updated the User.
                    listener.setText_AfterTextChanged(s.toString(),"");

                    // This log line reads the same whichever non-secret field changed.
                    if(!isSecretTag(data_tag)) {
                        Timber.d(TAG+" data_set Email_AfterTextChanged = "+s.toString());
                    }
                }
            });

            ((EditText) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Same String cast as in onTextChanged. Tags other than param_val1..3 are
                    // logged here but not relayed.
                    String data_tag_formatted = (String) data_tag;
                    Timber.d(TAG+" data_tag_focus_text = "+data_tag_formatted);
                    if(data_tag_formatted.equalsIgnoreCase(paramVal1Method)){
                        listener.hasFocusView1(hasFocus);
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal2Method)){
                        listener.hasFocusView2(hasFocus);
                    }else if(data_tag_formatted.equalsIgnoreCase(paramVal3Method)){
                        listener.hasFocusView3(hasFocus);
                    }
                }
            });
        }
    }

    /**
     * Returns true, consuming the action, only for DONE and NEXT. Any other action id returns
     * false, so the default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String val;

        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {

            // The text comes from the view that raised the action, not from the User.
            val = v.getText().toString();

            Timber.d(TAG+" DATA ON EDITOR ACTION = "+val);

            // The keyboard is closed before the listener runs, for both DONE and NEXT.
            FuncHelper.closeSoftKeyboard(v);

            handled = true;

            // The validator's result is passed unchanged as the isEmail flag.
            boolean isEmailPhone = FieldValidation.validate(val);

            // donePhoneOrEmail runs before doneEditText, and both get the same text.
            listener.donePhoneOrEmail(val, isEmailPhone);

            listener.doneEditText(val);
        }
        return handled;
    }

    /**
     * Must run before any setX(EditText), since those all dereference this watcher. Passing this
     * object routes bindings to its own watchingTextBehavior.
     */
    public void setCommWatchingTextBehavior(CommTextWatcher commWatchingTextBehavior){ commTextWatcher = commWatchingTextBehavior;}

    /**
     * Each setX binds one view under its fixed tag, and the tag decides which User field and
     * listener callback receive the text.
     */
    public void setName(EditText et_name){
        commTextWatcher.watchingTextBehavior(et_name,nameMethod);
    }

    public void setEmail(EditText et_email){
        commTextWatcher.watchingTextBehavior(et_email,emailMethod);
    }

    /**
     * Fields bound here count as secret, so their content stays out of the before-change and
     * after-change logs, and the password branch of onTextChanged does not log it either.
     */
    public void setPassword(EditText et_password){
        commTextWatcher.watchingTextBehavior(et_password,passwordMethod);
    }

    /**
     * Bound under "credential", which isSecretTag also treats as secret.
     */
    public void setSmsCode(EditText et_credential){
        commTextWatcher.watchingTextBehavior(et_credential,smsCodeMethod);
    }

    public void setSerialNumberTag(EditText et_serial_number_tag){
        commTextWatcher.watchingTextBehavior(et_serial_number_tag,serialNumberTagMethod);
    }

    public void setPlateNumber(EditText et_plate_number){
        commTextWatcher.watchingTextBehavior(et_plate_number,plateNumberMethod);
    }

    public void setConfirmPlateNumber(EditText et_confirm_plate_number){
        commTextWatcher.watchingTextBehavior(et_confirm_plate_number,confirmPlateNumberMethod);
    }

    public void setPlateState(EditText et_plate_state){
        commTextWatcher.watchingTextBehavior(et_plate_state,plateStateMethod);
    }

    public void setNickName(EditText et_nick_name){
        commTextWatcher.watchingTextBehavior(et_nick_name,nickNameTagMethod);
    }

    public void setZipCode(EditText et_zip_code){
        commTextWatcher.watchingTextBehavior(et_zip_code,zipCodeMethod);
    }

    /**
     * Fields bound under param_val1..3 also report focus through hasFocusView1..3.
     */
    public void setParamVal1(EditText tie_param_val1){
        commTextWatcher.watchingTextBehavior(tie_param_val1,paramVal1Method);
    }

    public void setParamVal2(EditText tie_param_val2){
        commTextWatcher.watchingTextBehavior(tie_param_val2,paramVal2Method);
    }

    public void setParamVal3(EditText tie_param_val3){
        commTextWatcher.watchingTextBehavior(tie_param_val3,paramVal3Method);
    }

    /**
     * param_val4..9 bindings update the User and listener on text change but report no focus
     * changes.
     */
    public void setParamVal4(EditText tie_param_val4){
        commTextWatcher.watchingTextBehavior(tie_param_val4,paramVal4Method);
    }

    public void setParamVal5(EditText tie_param_val5){
        commTextWatcher.watchingTextBehavior(tie_param_val5,paramVal5Method);
    }

    public void setParamVal6(EditText tie_param_val6){
        commTextWatcher.watchingTextBehavior(tie_param_val6,paramVal6Method);
    }

    public void setParamVal7(EditText tie_param_val7){
        commTextWatcher.watchingTextBehavior(tie_param_val7,paramVal7Method);
    }

    public void setParamVal8(EditText tie_param_val8){
        commTextWatcher.watchingTextBehavior(tie_param_val8,paramVal8Method);
    }

    public void setParamVal9(EditText tie_param_val9){
        commTextWatcher.watchingTextBehavior(tie_param_val9,paramVal9Method);
    }
}
