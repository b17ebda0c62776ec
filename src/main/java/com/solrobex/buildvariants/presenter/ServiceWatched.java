/*
 * Forwards text-field events from a ServiceUserPresent to a smaller CommServiceWatched callback,
 * for at most three EditText fields. setProcessData saves the callback and creates a new
 * ServiceUserPresent with this object as its receiver. It registers that presenter as its own
 * watching behavior, then hands each non-null field to the presenter slot of the same number and
 * makes the presenter the field's editor-action listener. Events for slots 1 to 3 go on to the
 * callback, as do after-text-changed, done-edit and focus on views 1 to 3. Every other event
 * returns null or false without reaching the callback.
 */
package com.solrobex.buildvariants.presenter;

import android.widget.EditText;

import com.calravan.soft.ino.base.presenter.ServiceUserPresent;

public class ServiceWatched implements ServiceUserPresent.CommUserPresent {
    /**
     * Replaced by a new instance on each setProcessData call, so only the fields passed in the
     * latest call are tied to the current presenter.
     */
    private ServiceUserPresent serviceUserPresent;
    /**
     * Set only when setProcessData gets a non-null callback, so passing null keeps the earlier
     * one. The forwarding methods call it directly, so a callback must be set before any event
     * arrives.
     */
    private CommServiceWatched listener;

    //region Override Handle Event
    @Override
    public String setParamVal1(String key, Object value) {
        // The listener's return value is dropped, and the key goes back to the caller unchanged.
        listener.setParamVal1(key,value);
        return key;
    }

    @Override
    public String setParamVal2(String key, Object value) {
        listener.setParamVal2(key,value);
        return key;
    }

    @Override
    public String setParamVal3(String key, Object value) {
        listener.setParamVal3(key,value);
        return key;
    }

    /**
     * None of the setProcessData overloads wires slots 4 to 15, so these return null without
     * calling the listener.
     */
    @Override
    public String setParamVal4(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal5(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal6(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal7(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal8(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal9(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal10(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal11(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal12(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal13(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal14(String key, Object value) {
        return null;
    }

    @Override
    public String setParamVal15(String key, Object value) {
        return null;
    }

    /**
     * Before-change events are dropped; only the after-change event reaches the listener.
     */
    @Override
    public String setText_BeforeTextChanged(String field, Object value) {
        return null;
    }

    @Override
    public String setText_AfterTextChanged(String field, Object value) {
        // The field name is returned instead of the listener's result, the same as the setParamVal
        // forwards.
        listener.setText_AfterTextChanged(field,value);
        return field;
    }

    /**
     * Unlike the text callbacks, this returns the listener's own result.
     */
    @Override
    public String doneEditText(String field) {
        return listener.doneEditText(field);
    }

    /**
     * Focus changes for views 1 to 3 pass the listener's boolean straight back.
     */
    @Override
    public boolean hasFocusView1(boolean with) {
        return listener.hasFocusView1(with);
    }

    @Override
    public boolean hasFocusView2(boolean with) {
        return listener.hasFocusView2(with);
    }

    @Override
    public boolean hasFocusView3(boolean with) {
        return listener.hasFocusView3(with);
    }

    /**
     * Views 4 to 10 never get a field from setProcessData and always report false.
     */
    @Override
    public boolean hasFocusView4(boolean with) {
        return false;
    }

    @Override
    public boolean hasFocusView5(boolean with) {
        return false;
    }

    @Override
    public boolean hasFocusView6(boolean with) {
        return false;
    }

    @Override
    public boolean hasFocusView7(boolean with) {
        return false;
    }

    @Override
    public boolean hasFocusView8(boolean with) {
        return false;
    }

    @Override
    public boolean hasFocusView9(boolean with) {
        return false;
    }

    @Override
    public boolean hasFocusView10(boolean with) {
        return false;
    }
    //endregion

    public interface CommServiceWatched{
        /**
         * Holds only the callbacks this wrapper forwards. Return values of setParamVal1-3 and
         * setText_AfterTextChanged are ignored, while doneEditText and the hasFocusView results
         * are returned to the presenter.
         */
        String setParamVal1(String key, Object value);
        String setParamVal2(String key, Object value);
        String setParamVal3(String key, Object value);
        boolean hasFocusView1(boolean with);
        boolean hasFocusView2(boolean with);
        boolean hasFocusView3(boolean with);
        String setText_AfterTextChanged(String field, Object value);
        String doneEditText(String field);
    }

    /**
     * Wires one field.
     */
    public void setProcessData(CommServiceWatched commServiceWatched, EditText edtParam1){
        if(commServiceWatched != null){
            this.listener = commServiceWatched;
        }

        // The presenter is built and given its watching behavior before any field is attached, so
        // every field is linked to this new instance.
        serviceUserPresent = new ServiceUserPresent(this);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);


        if(edtParam1 != null) {
            serviceUserPresent.setParamVal1(edtParam1);
            // The same presenter also receives the field's editor actions, such as the keyboard's
            // done key.
            edtParam1.setOnEditorActionListener(serviceUserPresent);
        }
    }

    /**
     * Wires two fields. Each one is checked on its own, so (listener, a, null) wires slot 1 only.
     */
    public void setProcessData(CommServiceWatched commServiceWatched, EditText edtParam1, EditText edtParam2){
        if(commServiceWatched != null){
            this.listener = commServiceWatched;
        }

        serviceUserPresent = new ServiceUserPresent(this);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);


        if(edtParam1 != null) {
            serviceUserPresent.setParamVal1(edtParam1);
            edtParam1.setOnEditorActionListener(serviceUserPresent);
        }
        if(edtParam2 != null) {
            serviceUserPresent.setParamVal2(edtParam2);
            edtParam2.setOnEditorActionListener(serviceUserPresent);
        }
    }

    /**
     * Wires three fields, following the same null-skipping rule per slot.
     */
    public void setProcessData(CommServiceWatched commServiceWatched, EditText edtParam1, EditText edtParam2, EditText edtParam3){
        if(commServiceWatched != null){
            this.listener = commServiceWatched;
        }

        serviceUserPresent = new ServiceUserPresent(this);
        serviceUserPresent.setCommWatchingTextBehavior(serviceUserPresent);


        if(edtParam1 != null) {
            serviceUserPresent.setParamVal1(edtParam1);
            edtParam1.setOnEditorActionListener(serviceUserPresent);
        }
        if(edtParam2 != null) {
            serviceUserPresent.setParamVal2(edtParam2);
            edtParam2.setOnEditorActionListener(serviceUserPresent);
        }
        if(edtParam3 != null) {
            serviceUserPresent.setParamVal3(edtParam3);
            edtParam3.setOnEditorActionListener(serviceUserPresent);
        }
    }
}
