package com.solrobex.buildvariants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravan.soft.ino.base.BaseActivity;
import com.calravan.soft.ino.base.func_interface.ActivityListener;
import com.calravan.soft.ino.base.store.MapDataParcelable;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.ContactController;
import com.solrobex.buildvariants.room.interfaces.ProcessData;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.utils.DefaultDialog;
import com.solrobex.buildvariants.utils.FuncHelper;

/**
 * Screen for one linked contact. From here the user can unlink it, cancel or decline a pending
 * invitation, or accept one. setResultIntent tells the caller whether anything changed.
 */
public class StatusLinkedAccountActivity extends BaseActivity<Integer> implements ActivityListener<Integer> {

    @BindView(R.id.name_contact_item)
    TextView nameContact;
    @BindView(R.id.contact_type_contact_item)
    TextView contactType;
    @BindView(R.id.status_contact_item)
    TextView statusContact;
    @BindView(R.id.invitation_contact_layout)
    LinearLayout invitationContactLayout;
    @BindView(R.id.link_button_action)
    TextView linkButton;
    private ContactModel model;
    private static final String TAG = StatusLinkedAccountActivity.class.getName();
    private String successSubmitData;
    private boolean unlink;
    private boolean isPending;


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The contact comes in as a parcelable extra keyed by this class's name. It is used with
        // no null check, so the extra must always be supplied.
        model = getIntent().getParcelableExtra(StatusLinkedAccountActivity.class.getName());
        // A second extra, keyed by the class name plus "2", carries the pending flag. It defaults
        // to false when absent.
        isPending = getIntent().getBooleanExtra(StatusLinkedAccountActivity.class.getName()+"2", false);
        // "0" means nothing changed. Only a successful delete or decline sets it to "1".
        successSubmitData = "0";
        String data = "";
        // Email wins over phone. If both are null or empty, data stays "". The "@" in each string
        // resource is a placeholder for the value.
        if (model.getEmail() != null && !model.getEmail().isEmpty()) {
            data = getString(R.string.email_colon).replace("@", model.getEmail());
        } else if (model.getPhone() != null && !model.getPhone().isEmpty()) {
            // The phone is reformatted by FuncHelper.reConstructUsNumber before it replaces the
            // placeholder.
            data = getString(R.string.mobile_number_colon).replace("@", FuncHelper.reConstructUsNumber(model.getPhone()));
        }

        // With a full name, the name is the title and the labelled email or phone is the second
        // line. Without one, the label is stripped so the title shows only the raw value.
        if (model.getFullName() != null && !model.getFullName().isEmpty()) {
            nameContact.setText(model.getFullName());
            contactType.setText(data);
        } else {
            // Stripping matches only these exact prefixes. If the resource text reads any other
            // way, its label stays in the title.
            nameContact.setText(data.replace("Email: ", "").replace("Mobile number: ", ""));
        }

        // Any status other than "pending" (case ignored) counts as linked. The button turns into
        // Unlink and the status label is hidden but keeps its space. getStatus must not return
        // null.
        if(!model.getStatus().equalsIgnoreCase("pending")) {
            linkButton.setText(R.string.unlink_account);
            unlink = true;
            statusContact.setVisibility(View.INVISIBLE);
        }

        // The intent's pending flag picks the controls: the single link button, or the
        // accept/decline layout.
        if(isPending){
            linkButton.setVisibility(View.VISIBLE);
            invitationContactLayout.setVisibility(View.GONE);
        }
        else{
            linkButton.setVisibility(View.GONE);
            invitationContactLayout.setVisibility(View.VISIBLE);
            // Even when the flag is false, a contact that is no longer pending gets the unlink
            // button instead of the accept/decline layout.
            if(!model.getStatus().equalsIgnoreCase("pending")) {
                linkButton.setVisibility(View.VISIBLE);
                invitationContactLayout.setVisibility(View.GONE);
                linkButton.setText(R.string.unlink_account);
                unlink = true;
                statusContact.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public View setViewTreeObserverActivity() {
        return null;
    }

    @Override
    public void getViewTreeObserverActivity() {

    }

    @Override
    public boolean onActivitySecure() {
        return false;
    }

    /**
     * The caller reads "success_submit_new_data". It is "1" after a successful delete or decline
     * and "0" otherwise. Accepting never changes it.
     */
    @Override
    public Intent setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("success_submit_new_data", successSubmitData);
        return intent;
    }

    @Override
    public void setAnimationOnOpenActivity(Integer animationIn, Integer animationOut) {

    }

    @Override
    public void setAnimationOnCloseActivity(Integer animationIn, Integer animationOut) {

    }

    @Override
    public String getTagDataIntentFromActivity() {
        return null;
    }

    @Override
    public void getMapDataIntentFromActivity(MapDataParcelable mapDataParcelable) {

    }

    @Override
    public MapDataParcelable setMapDataIntentToNextActivity(MapDataParcelable mapDataParcelable) {
        return null;
    }

    @Override
    public int baseContentView() {
        return R.layout.status_linked_account_activity;
    }

    @Override
    public ActivityListener createListenerForActivity() {
        return this;
    }

    @Override
    public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityMResult(int request, int response, Intent dataIntent) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent keyEvent) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityCreated() {

    }

    @OnClick(R.id.ic_back)
    public void close() {
        finish();
    }

    /**
     * The flag from the intent, not the model status, decides between deleteContact and
     * declineContact. unlink only changes the dialog wording.
     */
    @OnClick(R.id.link_button_action)
    public void cancelButton() {
        if(isPending)
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    DefaultDialog.CommDefaultDialog dialogListener = new DefaultDialog.CommDefaultDialog() {
                        @Override
                        public void ok(Object params) {
                            // Nothing is sent until the user confirms. On success the result
                            // becomes "1" and the screen closes. On error the screen stays as it
                            // is.
                            ContactController contactController = new ContactController();

                            contactController.deleteContact(StatusLinkedAccountActivity.this,  TAG,
                                    model.getUserId(), new ProcessData() {
                                        @Override
                                        public void successPostGetData(Object data) {
                                            successSubmitData = "1";
                                            finish();
                                        }

                                        @Override
                                        public void errorPostGetData(Object data) {

                                        }
                                    });


                        }

                        @Override
                        public void cancel() {

                        }
                    };

                    String title = getString(R.string.are_you_sure);
                    String message = !unlink ? "Do you want cancel the invitation for @" : "Do you want to unlink @";
                    // "@" is replaced with whatever the title view shows: the name, or the bare
                    // email or phone.
                    message = message.replace("@", nameContact.getText().toString());
                    DefaultDialog<Object> cancelProposalDialog =
                            new DefaultDialog<>(StatusLinkedAccountActivity.this,
                                    getString(R.string.ok), getString(R.string.cancel), true,
                                    true, title, message, dialogListener);
                }
            },0);
        else
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    DefaultDialog.CommDefaultDialog dialogListener = new DefaultDialog.CommDefaultDialog() {
                        @Override
                        public void ok(Object params) {
                            ContactController contactController = new ContactController();

                            contactController.declineContact(StatusLinkedAccountActivity.this,  TAG,
                                    model.getUserId(), new ProcessData() {
                                @Override
                                public void successPostGetData(Object data) {
                                    successSubmitData = "1";
                                    finish();
                                }

                                @Override
                                public void errorPostGetData(Object data) {

                                }
                            });


                        }

                        @Override
                        public void cancel() {

                        }
                    };

                    String title = getString(R.string.are_you_sure);
                    String message = !unlink ? "Do you want decline the invitation of @" : "Do you want to unlink to @";
                    message = message.replace("@", nameContact.getText().toString());
                    DefaultDialog<Object> cancelProposalDialog =
                            new DefaultDialog<>(StatusLinkedAccountActivity.this,
                                    getString(R.string.ok), getString(R.string.cancel), true,
                                    true, title, message, dialogListener);
                }
            },0);
    }

    /**
     * The decline control in the invitation layout always calls declineContact, whatever the
     * pending flag says.
     */
    @OnClick(R.id.decline_invitation_contact_layout)
    public void cancelButtonInvitation() {

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        DefaultDialog.CommDefaultDialog dialogListener = new DefaultDialog.CommDefaultDialog() {
                            @Override
                            public void ok(Object params) {
                                ContactController contactController = new ContactController();

                                contactController.declineContact(StatusLinkedAccountActivity.this,  TAG,
                                        model.getUserId(), new ProcessData() {
                                            @Override
                                            public void successPostGetData(Object data) {
                                                successSubmitData = "1";
                                                finish();
                                            }

                                            @Override
                                            public void errorPostGetData(Object data) {

                                            }
                                        });


                            }

                            @Override
                            public void cancel() {

                            }
                        };

                        String title = getString(R.string.are_you_sure);
                        String message = !unlink ? "Do you want decline the invitation of @" : "Do you want to unlink to @";
                        message = message.replace("@", nameContact.getText().toString());
                        DefaultDialog<Object> cancelProposalDialog =
                                new DefaultDialog<>(StatusLinkedAccountActivity.this,
                                        getString(R.string.ok), getString(R.string.cancel), true,
                                        true, title, message, dialogListener);
                    }
                },0);

    }

    /**
     * Accepting has no confirmation step. On success the screen finishes without setting
     * successSubmitData, so the caller gets "0".
     */
    @OnClick(R.id.accept_invitation_contact_layout)
    public void acceptButtonInvitation() {
                ContactController contactController = new ContactController();

                contactController.acceptContactInvitation(StatusLinkedAccountActivity.this,  TAG,
                        model.getUserId(), new ProcessData() {
                            @Override
                            public void successPostGetData(Object data) {
                                finish();
                            }

                            @Override
                            public void errorPostGetData(Object data) {

                            }
                        });



    }

}
