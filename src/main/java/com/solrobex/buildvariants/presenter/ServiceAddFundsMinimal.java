/*
 * Connects up to three input fields to a ServiceUserPresent, relays their edits and focus changes
 * to a host screen, and passes top-up requests on to a payment callback. setProcessData builds a
 * fresh User and presenter, makes the presenter its own text watcher, and binds the given EditText
 * fields under the param_val1..3 tags, so it must run before any text event. Of the presenter's
 * callbacks, only after-change text, the three parameter values and the three focus signals reach
 * the host; the rest return null. setTopupListener must be called before either
 * hitFetchWithRequestBodyTopup overload.
 */
package com.solrobex.buildvariants.presenter;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.solrobex.buildvariants.iface.HomeCallBack;
import com.solrobex.buildvariants.model.User;

public class ServiceAddFundsMinimal implements
        ServiceUserPresent.CommUserPresent {

    /**
     * Receives the text of the bound fields through the presenter's User setters, and is replaced
     * with a new instance on every setProcessData call.
     */
    private User user;

    private ServiceUserPresent serviceUserPresent;
    /**
     * Host screen that receives the forwarded events. The forwarding methods dereference it, so it
     * must be set through setProcessData with a non-null argument before any bound field is edited
     * or focused.
     */
    private CommServiceAddFundMinimal listener;
    /**
     * Set only by setTopupListener, and both top-up overloads dereference it.
     */
    private HomeCallBack.Payment topupListener;

    /**
     * Callbacks the host screen implements. Their string results are discarded by the forwarding
     * methods, while the focus methods' results are passed back to the presenter.
     */
    public interface CommServiceAddFundMinimal{

        String setText_AfterTextChanged(String value, Object data_tag);

        String setParamVal1(String value, Object data_tag);

        String setParamVal2(String value, Object data_tag);

        String setParamVal3(String value, Object data_tag);

        boolean hasFocusView1(boolean has_focus);

        boolean hasFocusView2(boolean has_focus);

        boolean hasFocusView3(boolean has_focus);
    }

    /**
     * Before-change text is not forwarded, and the null result has no effect because the presenter
     * ignores every return value.
     */
    @Override
    public String setText_BeforeTextChanged(String value, Object data_tag) {
        return null;
    }

    /**
     * Forwards the full text after each edit of any bound field and returns the same value, not
     * the host's result.
     */
    @Override
    public String setText_AfterTextChanged(String value, Object data_tag) { listener.setText_AfterTextChanged(value,data_tag); return value;}

    /**
     * Field-specific setters like this one are never reached here, because this class binds only
     * the three param_val fields.
     */
    @Override
    public String setName(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setEmail(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setPassword(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setSmsCode(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setSerialNumberTag(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setPlateNumber(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setConfirmPlateNumber(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setPlateState(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setNickName(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setMake(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setTypeS(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setColor(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setMakePercent(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setTypeSPercent(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setColorPercent(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setPatch(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setOverview(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setZipCode(String value, Object data_tag) {
        return null;
    }

    /**
     * Called by the presenter on each change of the field tagged param_val1, with the whole
     * current text. For example, typing "25" reports "2" and then "25", each echoed back as the
     * return value.
     */
    @Override
    public String setParamVal1(String value, Object data_tag) { listener.setParamVal1(value,data_tag); return value;}

    @Override
    public String setParamVal2(String value, Object data_tag) { listener.setParamVal2(value,data_tag); return value; }

    @Override
    public String setParamVal3(String value, Object data_tag) { listener.setParamVal3(value,data_tag); return value;}

    /**
     * Only three fields are bound, so param_val4..9 never fire and return null.
     */
    @Override
    public String setParamVal4(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setParamVal5(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setParamVal6(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setParamVal7(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setParamVal8(String value, Object data_tag) {
        return null;
    }

    @Override
    public String setParamVal9(String value, Object data_tag) {
        return null;
    }

    /**
     * Focus gain and loss of the first bound field; the host's answer is returned, though the
     * presenter does not use it.
     */
    @Override
    public boolean hasFocusView1(boolean has_focus) {
        return listener.hasFocusView1(has_focus);
    }

    @Override
    public boolean hasFocusView2(boolean has_focus) {
        return listener.hasFocusView2(has_focus);
    }

    @Override
    public boolean hasFocusView3(boolean has_focus) {
        return listener.hasFocusView3(has_focus);
    }

    /**
     * Editor-action results are not relayed to the host.
     */
    @Override
    public String donePhoneOrEmail(String val, boolean isEmailVal) {

        return null;
    }

    @Override
    public String doneEditText(String value) {

        return null;
    }

    public void setProcessData(CommServiceAddFundMinimal commServiceAddFundMinimal,EditText tie_param_val1,EditText tie_param_val2,EditText tie_param_val3){

        // A null argument keeps the listener set by an earlier call, which is still null on first
        // use.
        if(commServiceAddFundMinimal!=null) {
            listener = commServiceAddFundMinimal;
        }

        // A new User on each call, so text typed under an earlier call stays in the old instance.
        user = new User();

        // The presenter stores edits into this user and calls back into this object.
        serviceUserPresent = new ServiceUserPresent(this,user);

        // The presenter becomes its own watcher, so the setParamVal calls below reach its
        // watchingTextBehavior. Without this step the watcher is null when those calls run.
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);

        // Null fields are skipped. Each binding adds a text watcher, so binding the same field
        // again through another setProcessData call reports each edit once per binding.
        if(tie_param_val1!=null) serviceUserPresent.setParamVal1(tie_param_val1);

        if(tie_param_val2!=null) serviceUserPresent.setParamVal2(tie_param_val2);

        if(tie_param_val3!=null) serviceUserPresent.setParamVal3(tie_param_val3);
    }

    /**
     * Creates a ServiceCallBack on the given activity as the payment callback; calling this again
     * replaces the earlier one.
     */
    public void setTopupListener(FragmentActivity dashboardActivity){
        topupListener = new ServiceCallBack(dashboardActivity);
    }

    /**
     * A String[] argument selects this overload, since it is more specific than the Object[] one.
     */
    public void hitFetchWithRequestBodyTopup(FragmentActivity fragmentActivity,String APIKeyUrl,String[] paramValArray, boolean isProcess) {

        topupListener.fetchWithRequestBodyTopup(fragmentActivity,APIKeyUrl,paramValArray, isProcess);
    }

    /**
     * Used when the array's static type is not String[]; otherwise it delegates the same way.
     */
    public void hitFetchWithRequestBodyTopup(FragmentActivity fragmentActivity, String APIKeyUrl, Object[] paramValArray, boolean isProcess) {
        topupListener.fetchWithRequestBodyTopup(fragmentActivity,APIKeyUrl,paramValArray, isProcess);
    }

}
