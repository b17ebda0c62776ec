/*
 * Drives a multi-step account setup through two orderings of the same steps, one for onboarding
 * and one for fulfillment, and opens the page for the current step. A single shared instance is
 * created by init from a step list or a built-in default, and getInstance falls back to the copy
 * held in DataStatic. The constructor sorts the steps into stepsOnBoarding and stepsFulfillment by
 * their priorities. sendToFirstStep picks the first step that needs work, then sendToNextStep and
 * sendBack move actualStep along whichever list isOnBoarding selects. Step completion is written
 * to each StepModel and persisted through StepController, and checkTollTagsAvailable can switch
 * the flow from onboarding to fulfillment.
 */
package com.solrobex.buildvariants.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.OrderApiController;
import com.solrobex.buildvariants.controller.StepController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.utils.DataStatic;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class OnBoardingFlux {

    /**
     * Step list passed to the constructor; the two ordered flows below are built from it.
     */
    private List<StepModel> steps;
    /**
     * Steps sorted by fulfillment priority; a step's position here is its fulfillment priority
     * minus one, which next/back navigation relies on.
     */
    private List<StepModel> stepsFulfillment;
    /**
     * Steps sorted by onboarding priority, with the same layout: position equals priority minus
     * one. Navigation, setStepDone and allMandatoryStepsCompleted read this list.
     */
    private List<StepModel> stepsOnBoarding;
    /**
     * Shared instance handed out by init and getInstance; clearInstance clears it together with
     * the DataStatic copy.
     */
    private static OnBoardingFlux instance = null;
    /**
     * Step whose page was last opened; navigation reads its priority to find the neighbouring
     * step, so it must be set before sendToNextStep or sendBack.
     */
    private StepModel actualStep;
    /**
     * Chooses which list next/back walk: true uses stepsOnBoarding, false uses stepsFulfillment.
     */
    private boolean isOnBoarding = true;
    /**
     * When true, reaching either end of a flow finishes the current activity instead of opening
     * the home page.
     */
    private boolean fromDashboard;
    /**
     * Flag and text stored for another screen to read through isSendSnackBar and getTextSnackBar;
     * this class only sets them.
     */
    private boolean sendSnackBar;
    private String textSnackBar;
    /**
     * Read only when sendToNumberOfStep reaches the ADDRESS step: if false, that step opens the
     * transponder profile page, otherwise ADDRESS is skipped.
     */
    private boolean tollTagRequestOrPaired;

    /**
     * Synchronized so concurrent callers share one instance; once it exists, the stepWay argument
     * of later calls is ignored.
     */
    public static synchronized OnBoardingFlux init(List<StepModel> stepWay) {
        if (instance == null)
            instance = new OnBoardingFlux(stepWay);
        return instance;
    }

    /**
     * Clears both the static field and DataStatic's copy, so getInstance returns null until init
     * runs again.
     */
    public void clearInstance() {
        instance = null;
        DataStatic.OnBoardingInstance = null;
    }

    /**
     * Prefers the local static, then restores from DataStatic.OnBoardingInstance and caches it;
     * returns null when neither is set, so callers must check.
     */
    public static OnBoardingFlux getInstance() {
        if (instance != null) {
            return instance;
        }

        if(DataStatic.OnBoardingInstance!=null) {
            instance = DataStatic.OnBoardingInstance;
            return instance;
        }
        return null;
    }

    /**
     * With null input it makes six steps, all not done, whose onboarding order is ADDRESS,
     * TRANSPONDER, PAYMENT, INITIAL_FUNDS, VEHICLE, PLACE (priorities 1 to 6).
     */
    public OnBoardingFlux(List<StepModel> steps) {
        if (steps != null) {
            this.steps = steps;
        } else {
            // Default step list, used only to build the flows
            steps = new ArrayList<>();
            StepModel address = new StepModel(StepModel.StepType.ADDRESS.toString());
            address.setStatus(false);
            address.setOptionalFulfillment(false);
            address.setOptionalOnBoarding(false);
            address.setPriorityFulfillment(1);
            address.setPriorityOnBoarding(1);
            StepModel transponder = new StepModel(StepModel.StepType.TRANSPONDER.toString());
            transponder.setStatus(false);
            transponder.setOptionalFulfillment(true);
            transponder.setOptionalOnBoarding(false);
            // A fulfillment priority of -1 matches no value that createFulfillmentFlux looks for,
            // so TRANSPONDER is left out of the default fulfillment flow, giving ADDRESS, PAYMENT,
            // INITIAL_FUNDS, VEHICLE, PLACE.
            transponder.setPriorityFulfillment(-1);
            transponder.setPriorityOnBoarding(2);
            StepModel payment = new StepModel(StepModel.StepType.PAYMENT.toString());
            payment.setStatus(false);
            payment.setOptionalFulfillment(false);
            payment.setOptionalOnBoarding(false);
            payment.setPriorityFulfillment(2);
            payment.setPriorityOnBoarding(3);
            StepModel intitialFunds = new StepModel(StepModel.StepType.INITIAL_FUNDS.toString());
            intitialFunds.setStatus(false);
            intitialFunds.setOptionalFulfillment(true);
            intitialFunds.setOptionalOnBoarding(true);
            intitialFunds.setPriorityFulfillment(3);
            intitialFunds.setPriorityOnBoarding(4);
            StepModel vehicle = new StepModel(StepModel.StepType.VEHICLE.toString());
            vehicle.setStatus(false);
            vehicle.setOptionalFulfillment(true);
            vehicle.setOptionalOnBoarding(true);
            vehicle.setPriorityFulfillment(4);
            vehicle.setPriorityOnBoarding(5);
            StepModel place = new StepModel(StepModel.StepType.PLACE.toString());
            place.setStatus(false);
            place.setOptionalFulfillment(true);
            place.setOptionalOnBoarding(true);
            place.setPriorityFulfillment(5);
            place.setPriorityOnBoarding(6);

            steps.add(address);
            steps.add(transponder);
            steps.add(payment);
            steps.add(intitialFunds);
            steps.add(vehicle);
            steps.add(place);
        }
        // Both flows hold references to the same StepModel objects as the input list, so a status
        // change on one is seen in both.
        createOnBoardingFlux(steps);
        createFulfillmentFlux(steps);
    }

    public List<StepModel> getStepsOnBoarding() {
        return stepsOnBoarding;
    }

    public boolean isOnBoarding() {
        return isOnBoarding;
    }

    public void setOnBoarding(boolean onBoarding) {
        isOnBoarding = onBoarding;
    }

    public StepModel getActualStep() {
        return actualStep;
    }

    /**
     * For each priority i from 1 to size minus 1, appends the first step whose fulfillment
     * priority equals i. With the default six steps, i runs 1 to 5 and picks ADDRESS(1),
     * PAYMENT(2), INITIAL_FUNDS(3), VEHICLE(4), PLACE(5). Later steps sharing a priority, and
     * priorities outside that range, are dropped.
     */
    private void createFulfillmentFlux(List<StepModel> steps) {
        stepsFulfillment = new ArrayList<>();
        for (int i = 1; i < steps.size(); i++) {
            for (StepModel step : steps) {
                if (step.getPriorityFulfillment() == i) {
                    stepsFulfillment.add(step);
                    break;
                }
            }
        }
    }

    /**
     * Same selection by onboarding priority, but i runs 1 to size inclusive, so six steps with
     * priorities 1 to 6 all appear in order. A gap in the priorities makes the list shorter than
     * the input and shifts later steps to lower positions.
     */
    private void createOnBoardingFlux(List<StepModel> steps) {
        stepsOnBoarding = new ArrayList<>();
        for (int i = 1; i <= steps.size(); i++) {
            for (StepModel step : steps) {
                if (step.getPriorityOnBoarding() == i) {
                    stepsOnBoarding.add(step);
                    break;
                }
            }
        }
    }

    /**
     * Starts the scan at position 0; the scan moves past steps that don't need a page.
     */
    public void sendToFirstStep(FragmentActivity activity) {
        sendToNumberOfStep(activity, 0);
    }

    /**
     * Finishes any activity except Home, so the home screen stays open; isback picks the left-side
     * slide animations for going back and the right-side ones for going forward.
     */
    private void finishActivity(FragmentActivity activity, boolean isback) {
        if (!(activity instanceof Home)) {
            activity.finish();
            if (!isback)
                activity.overridePendingTransition(R.anim.slide_in_zeroto_one_fr_right, R.anim.slide_out_oneto_zero_to_left);
            else
                activity.overridePendingTransition(R.anim.slide_in_zeroto_one_fr_left, R.anim.slide_out_oneto_zero_to_right);

        }
    }


    /**
     * Opens the page for the step at number if it still needs work, otherwise recurses to number +
     * 1. INITIAL_FUNDS, VEHICLE, PAYMENT and TRANSPONDER stop here only when not done; ADDRESS
     * stops only when tollTagRequestOrPaired is false; PLACE always stops. Example: with ADDRESS
     * skipped and TRANSPONDER done, the scan stops at PAYMENT (position 2) if it is not done.
     */
    private void sendToNumberOfStep(FragmentActivity activity, int number) {
        if (stepsOnBoarding.get(number).getName().equalsIgnoreCase(StepModel.StepType.INITIAL_FUNDS.toString()) && !stepsOnBoarding.get(number).isStatus()) {
            FuncHelper.OPEN_PAYMENT_METHOD_PAGE(activity);
            finishActivity(activity, false);
        } else if (stepsOnBoarding.get(number).getName().equalsIgnoreCase(StepModel.StepType.ADDRESS.toString()) && !tollTagRequestOrPaired) {
            FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(activity);
            finishActivity(activity, false);
        } else if (stepsOnBoarding.get(number).getName().equalsIgnoreCase(StepModel.StepType.VEHICLE.toString()) && !stepsOnBoarding.get(number).isStatus()) {
            FuncHelper.OPEN_VEHICLE_PAGE(activity);
            finishActivity(activity, false);
        } else if (stepsOnBoarding.get(number).getName().equalsIgnoreCase(StepModel.StepType.PAYMENT.toString()) && !stepsOnBoarding.get(number).isStatus()) {
            Map<String,String> map_page = new HashMap<>();
            map_page.put("fpage","2");
            FuncHelper.OPEN_SETTING_PAYMENT_PAGE(activity, 41, map_page);
            finishActivity(activity, false);
        } else if (stepsOnBoarding.get(number).getName().equalsIgnoreCase(StepModel.StepType.TRANSPONDER.toString()) && !stepsOnBoarding.get(number).isStatus()) {
            FuncHelper.OPEN_PAGE_TRANSPONDER(activity);
            finishActivity(activity, false);
        } else if (stepsOnBoarding.get(number).getName().equalsIgnoreCase(StepModel.StepType.PLACE.toString())) {
            FuncHelper.OPEN_PLACE_TRANSPONDER_PAGE(activity);
            finishActivity(activity, false);
        } else {
            sendToNumberOfStep(activity, number + 1);
            // Returning before the assignment below means actualStep is set only by the call that
            // actually opened a page.
            return;
        }
        actualStep = stepsOnBoarding.get(number);
    }

    /**
     * Opens the page for actualStep without checking its status, unlike sendToNumberOfStep, so
     * next/back land on the neighbouring step even when it is already done. The bundle argument is
     * not read here.
     */
    private void sendToActivity(FragmentActivity activity, Bundle bundle, boolean isback) {
        Timber.d("sendToActivity: "+actualStep.getName());
        if (actualStep.getName().equalsIgnoreCase(StepModel.StepType.INITIAL_FUNDS.toString())) {
            FuncHelper.OPEN_PAYMENT_METHOD_PAGE(activity);
            finishActivity(activity, isback);
        } else if (actualStep.getName().equalsIgnoreCase(StepModel.StepType.ADDRESS.toString())) {
            FuncHelper.OPEN_TRANSPONDER_PROFILE_PAGE(activity);
            finishActivity(activity, isback);
        } else if (actualStep.getName().equalsIgnoreCase(StepModel.StepType.VEHICLE.toString())) {
            FuncHelper.OPEN_VEHICLE_PAGE(activity);
            finishActivity(activity, isback);
        } else if (actualStep.getName().equalsIgnoreCase(StepModel.StepType.PAYMENT.toString())) {
            Map<String,String> map_page = new HashMap<>();
            map_page.put("fpage","2");
            FuncHelper.OPEN_SETTING_PAYMENT_PAGE(activity, 41, map_page);
            finishActivity(activity, isback);
        } else if (actualStep.getName().equalsIgnoreCase(StepModel.StepType.TRANSPONDER.toString())) {
            FuncHelper.OPEN_PAGE_TRANSPONDER(activity);
            finishActivity(activity, isback);
        } else if (actualStep.getName().equalsIgnoreCase(StepModel.StepType.PLACE.toString())) {
            // PLACE opens the place page only once every non-optional onboarding step is done;
            // otherwise it opens the finish-user-info page and leaves the current activity open.
            if (allMandatoryStepsCompleted()) {
                FuncHelper.OPEN_PLACE_TRANSPONDER_PAGE(activity);
                finishActivity(activity, isback);
            } else {
                FuncHelper.OPEN_FINISH_ADDUSERINFO_VEHICLE_PAGE(activity);
            }
        }
    }

    /**
     * The priority of actualStep doubles as the index of the following step, because each list
     * keeps priority p at index p-1. Example: during onboarding, PAYMENT has priority 3, so get(3)
     * returns INITIAL_FUNDS (priority 4). At the last step it leaves the flow: opens home without
     * finishing when not from the dashboard, otherwise finishes.
     */
    public void sendToNextStep(FragmentActivity activity) {
        if (isOnBoarding()) {
            if (actualStep.getPriorityOnBoarding() < stepsOnBoarding.size()) {
                actualStep = stepsOnBoarding.get(actualStep.getPriorityOnBoarding());
                sendToActivity(activity, null, false);
            } else
                if(!fromDashboard) {
                    FuncHelper.OPEN_HOME_PAGE_NO_FINISH(activity);
                }
                 else {
                    finishActivity(activity, false);
            }
        } else if (actualStep.getPriorityFulfillment() > 0 && actualStep.getPriorityFulfillment() < stepsFulfillment.size()) {
            actualStep = stepsFulfillment.get(actualStep.getPriorityFulfillment());
            sendToActivity(activity, null, false);
        } else {
            if(fromDashboard)
            finishActivity(activity, false);
            else
            FuncHelper.OPEN_HOME_PAGE_NO_FINISH(activity);
        }
    }

    /**
     * Same navigation as the one-argument version, passing bundle on to sendToActivity.
     */
    public void sendToNextStep(FragmentActivity activity, Bundle bundle) {
        if (isOnBoarding()) {
            if (actualStep.getPriorityOnBoarding() < stepsOnBoarding.size()) {
                actualStep = stepsOnBoarding.get(actualStep.getPriorityOnBoarding());
                sendToActivity(activity, bundle, false);
            } else
                if (fromDashboard) {
                    finishActivity(activity, false);
                } else {
                    FuncHelper.OPEN_HOME_PAGE_NO_FINISH(activity);
            }
        } else if (actualStep.getPriorityFulfillment() > 0 && actualStep.getPriorityFulfillment() < stepsFulfillment.size()) {
            actualStep = stepsFulfillment.get(actualStep.getPriorityFulfillment());
            sendToActivity(activity, bundle, false);
        } else {
            if(fromDashboard)
                finishActivity(activity, false);
            else
                FuncHelper.OPEN_HOME_PAGE_NO_FINISH(activity);
        }
    }

    /**
     * Moves to priority p-1, which sits at index p-2. Example: VEHICLE with onboarding priority 5
     * goes back to get(3), INITIAL_FUNDS. From the first step it finishes (dashboard) or calls
     * OPEN_HOME_PAGE rather than the no-finish variant used by next.
     */
    public void sendBack(FragmentActivity activity) {
        if (isOnBoarding()) {
            if (actualStep.getPriorityOnBoarding() > 1) {
                actualStep = stepsOnBoarding.get(actualStep.getPriorityOnBoarding() - 2);
                sendToActivity(activity, null, true);
            } else if(fromDashboard) {
                finishActivity(activity, true);
            }
            else FuncHelper.OPEN_HOME_PAGE(activity);
        } else if (actualStep.getPriorityFulfillment() > 1) {
            actualStep = stepsFulfillment.get(actualStep.getPriorityFulfillment() - 2);
            sendToActivity(activity, null, true);
        } else {
            if(fromDashboard)
            finishActivity(activity, true);
            else  FuncHelper.OPEN_HOME_PAGE(activity);

        }
    }

    /**
     * Marks actualStep done and persists it through StepController, then marks every step with the
     * same name (case-insensitive) in both flows so they agree even if they hold separate objects.
     * Does nothing when no step is current.
     */
    public void setActualStepDone() {
        if (actualStep != null) {
            actualStep.setStatus(true);
            new StepController().update(actualStep);
            for (StepModel step : stepsFulfillment) {
                if (step.getName().equalsIgnoreCase(actualStep.getName()))
                    step.setStatus(true);
            }
            for (StepModel step : stepsOnBoarding) {
                if (step.getName().equalsIgnoreCase(actualStep.getName()))
                    step.setStatus(true);
            }
        }
    }

    /**
     * Reverse of setActualStepDone; it reads actualStep without a null check, so a current step
     * must exist.
     */
    public void setActualStepIncomplete() {
        actualStep.setStatus(false);
        new StepController().update(actualStep);
        for (StepModel step : stepsFulfillment) {
            if (step.getName().equalsIgnoreCase(actualStep.getName()))
                step.setStatus(false);
        }
        for (StepModel step : stepsOnBoarding) {
            if (step.getName().equalsIgnoreCase(actualStep.getName()))
                step.setStatus(false);
        }
    }

    /**
     * Looks the step up by name in the onboarding flow only, then updates and persists that one
     * object; a type not in the flow is ignored.
     */
    public void setStepDone(StepModel.StepType step) {
        StepModel stepMo = null;
        for (StepModel st : getStepsOnBoarding()) {
            if (st.getName().equalsIgnoreCase(step.toString())) {
                stepMo = st;
                break;
            }
        }
        if (stepMo != null) {
            stepMo.setStatus(true);
            new StepController().update(stepMo);
        }
    }

    /**
     * Mirror of setStepDone, setting the status to false.
     */
    public void setStepIncomplete(StepModel.StepType step) {
        StepModel stepMo = null;
        for (StepModel st : getStepsOnBoarding()) {
            if (st.getName().equalsIgnoreCase(step.toString())) {
                stepMo = st;
                break;
            }
        }
        if (stepMo != null) {
            stepMo.setStatus(false);
            new StepController().update(stepMo);
        }
    }

    public void sendToPurchase(FragmentActivity activity) {
        FuncHelper.OPEN_PURCHASE(activity);
    }

    /**
     * Requests the price through OrderApiController; the callback then reads the availability flag
     * from PrefHandler. With tags available it leaves onboarding mode and opens the purchase page.
     * Otherwise it shows a dialog: accepting sends a notify request and, on its success, saves the
     * choice, switches to the fulfillment flow and advances; declining saves false and advances
     * the same way. Failures of either request are ignored.
     */
    public void checkTollTagsAvailable(FragmentActivity activity) {
        OrderApiController.price(activity,
                activity.getClass().getName(),
                new ProcessData() {
                    @Override
                    public void successPostGetData(Object OBJ) {
                        if (PrefHandler.getAvailableToll(activity)) {
                            // Switching off onboarding first makes later next/back calls walk
                            // stepsFulfillment.
                            setOnBoarding(false);
                            sendToPurchase(activity);
                        } else {
                            PrefHandler.setIsAvailableToll(false, activity);
                            String title = activity.getString(R.string.title_unavailable_toll_tags);
                            String message = activity.getString(R.string.subtitle_unavailable_toll_tags);
                            String ok_text = activity.getString(R.string.yes_notify_me);
                            String cancel_text = activity.getString(R.string.no_just_continue);
                            DefaultDialog.CommDefaultDialog commDialog = new DefaultDialog.CommDefaultDialog() {
                                @Override
                                public void ok(Object OBJ) {
                                    OrderApiController.notifyTollTags(activity,
                                            activity.getClass().getName(),
                                            new ProcessData() {
                                                @Override
                                                public void successPostGetData(Object OBJ) {
                                                    DataStatic.notifyMeTollTag = true;
                                                    PrefHandler.setPrefNotifyTollTag(true, activity);
                                                    // setOnBoarding(false) comes before sendToNextStep
                                                    // so the move uses the fulfillment priority of
                                                    // actualStep.
                                                    setOnBoarding(false);
                                                    sendToNextStep(activity);
                                                    setSendSnackBar(true);
                                                    setTextSnackBar("Great! We'll notify you once a tag is available");
                                                }

                                                @Override
                                                public void errorPostGetData(Object OBJ) {
                                                }
                                            });
                                }

                                @Override
                                public void cancel() {
                                    DataStatic.notifyMeTollTag = false;
                                    PrefHandler.setPrefNotifyTollTag(false, activity);
                                    setOnBoarding(false);
                                    sendToNextStep(activity);
                                }
                            };
                            new DefaultDialog(activity, ok_text, cancel_text, true, true, title, message, commDialog);
                        }
                    }

                    @Override
                    public void errorPostGetData(Object OBJ) {
                    }
                });
    }

    /**
     * Returns false when stepsOnBoarding is null or any step not optional for onboarding is still
     * not done; an empty list returns true. With the defaults, ADDRESS, TRANSPONDER and PAYMENT
     * must be done.
     */
    public boolean allMandatoryStepsCompleted() {
        if (stepsOnBoarding != null) {
            for (StepModel stepModel : stepsOnBoarding) {
                if (!stepModel.isOptionalOnBoarding() && !stepModel.isStatus()) {
                    return false;
                }
            }
        } else {
            Timber.d("test 1 steps null");
            return false;
        }
        return true;
    }

    public void setFromDashboard(boolean fromDashboard) {
        this.fromDashboard = fromDashboard;
    }

    public boolean isSendSnackBar() {
        return sendSnackBar;
    }

    public void setSendSnackBar(boolean sendSnackBar) {
        this.sendSnackBar = sendSnackBar;
    }

    public String getTextSnackBar() {
        return textSnackBar;
    }

    public void setTextSnackBar(String textSnackBar) {
        this.textSnackBar = textSnackBar;
    }

    public void setTollTagRequestOrPaired(boolean tollTagRequestOrPaired) {
        this.tollTagRequestOrPaired = tollTagRequestOrPaired;
    }
    public boolean getTollTagRequestOrPaired(){
        return tollTagRequestOrPaired;
    }
}
