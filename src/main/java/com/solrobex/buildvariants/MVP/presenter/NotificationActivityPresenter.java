/*
 * Mediates between the settings screen and the stored flags. The summary flag changes only after a
 * server subscription or unsubscription call succeeds, while the push flag is stored and shown at
 * once with no request. Stored values are read through the model with the view's activity as
 * Context, so setView must come before any getter or switch handler.
 */
package com.solrobex.buildvariants.MVP.presenter;

import com.solrobex.buildvariants.MVP.interfaceMVP.NotificationActivityMVP;
import com.solrobex.buildvariants.MVP.model.NotificationActivityModel;
import com.solrobex.buildvariants.controller.SubscriptionController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;

public class NotificationActivityPresenter implements NotificationActivityMVP.presenter {
    /**
     * Set only by setView; the getters and handlers take their Context from it.
     */
    private NotificationActivityMVP.view view;
    private NotificationActivityMVP.model model;


    public NotificationActivityPresenter() {
        model = new NotificationActivityModel();
    }

    @Override
    public void setView(NotificationActivityMVP.view viewMvp) {
        this.view = viewMvp;
    }

    @Override
    public boolean getSummaryValue() {
        if (model != null)
            return model.getSummary(view.getActivity());
        return false;
    }

    @Override
    public boolean getPushValue() {
        if (model != null)
            return model.getPush(view.getActivity());
        return false;
    }

    @Override
    public void summarySwitchChanged(boolean isClicked) {
        if (view != null) {
            // Switching off unsubscribes, switching on subscribes.
            if (!isClicked) {
                SubscriptionController.getUnsubscription(view.getTag(), view.getActivity(), new ProcessData() {
                    @Override
                    public void successPostGetData(Object dataContent) {
                        if (view != null)
                            view.correctChangeOfSummary(isClicked);
                        if (model != null)
                            model.setSummary(isClicked, view.getActivity());

                    }

                    @Override
                    public void errorPostGetData(Object dataContent) {
                        if (view != null)
                            view.showErrorAtChangeOfSummary(dataContent.toString());
                    }
                });
            } else {
                SubscriptionController.getSubscription(view.getTag(), view.getActivity(), new ProcessData() {
                    @Override
                    public void successPostGetData(Object dataContent) {
                        view.correctChangeOfSummary(isClicked);
                        if (model != null)
                            model.setSummary(isClicked, view.getActivity());
                    }

                    @Override
                    public void errorPostGetData(Object dataContent) {
                        view.showErrorAtChangeOfSummary(dataContent.toString());
                    }
                });
            }
        }
    }

    @Override
    public void pushNotificationSwitchChanged(boolean bool) {
        if (view != null) {
            this.view.correctChangeOfPush(bool);
            model.setPush(bool, view.getActivity());
        }
    }
}
