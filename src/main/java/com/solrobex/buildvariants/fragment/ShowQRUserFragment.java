/*
 * Shows a QR code that identifies the signed-in user. On every resume, createQR builds a JSON
 * object with the user id, the social-media name, the contact phone and the contact email from
 * PrefHandler. It encrypts that JSON with ALGORITHM_PADDING and the key and IV strings given in
 * the method, then Base64-encodes it and renders it. The help text is shown while the code is
 * built and hidden if building fails. setLink must be called before the fragment resumes for the
 * sharing text to appear.
 */
package com.solrobex.buildvariants.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.Base64Utils;
import com.google.gson.JsonObject;
import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import timber.log.Timber;

public class ShowQRUserFragment extends BaseFragment {

    private final String TAG = this.getClass().getName() + "- QR_VIEW_USER - ";

    @BindView(R.id.qr_image_show_qr)
    ImageView qrImageView;

    @BindView(R.id.help_show_qr)
    TextView helpView;

    /**
     * Set only by setLink and read only in onResume.
     */
    private boolean isLink;

    @Override
    public int baseContentView() {
        return R.layout.fragment_show_qr;
    }

    @Override
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMAttach(Context context) {
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onViewMCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onMDestroy() {
    }

    @Override
    public void onMDestroyView() {
    }

    @Override
    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onMStop() {
    }

    @Override
    public void onMDetach() {
    }

    @Override
    public void setMUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * Needs the views bound in onCreateMView, so it is run from onResume.
     */
    public void createQR() {
        helpView.setVisibility(View.VISIBLE);
        // With Gson, a null preference value is stored as JSON null rather than the key being
        // dropped. An example of the result is
        // {"userId":"7","fullName":"N","phone":"P","email":"E"}.
        JsonObject jsonObject = new JsonObject();
        try {
            String userId = PrefHandler.getUserId(getActivity());
            jsonObject.addProperty("userId",userId);
            String userName = PrefHandler.getUserName_SocialMedia(getActivity());
            jsonObject.addProperty("fullName", userName);
            String userPhone = PrefHandler.getContactPhone(getActivity());
            jsonObject.addProperty("phone",userPhone);
            String userEmail = PrefHandler.getContactEmail(getActivity());
            jsonObject.addProperty("email",userEmail);

            String data = jsonObject.toString();
            String aes = "<AES_KEY>";
            String iv = "<AES_IV>";
            byte[] encrypted = FuncHelper.encrypt(FuncHelper.ALGORITHM_PADDING, aes, iv, data);
            String base64 = Base64Utils.encode(encrypted);
            String trim = base64.trim();
            // Removes newline characters so the encoded text goes into the QR code as one line.
            String encryptText = trim.replace("\n", "");
            Timber.d("encrypt text:" + encryptText);
            Bitmap qrImageBitmap = FuncHelper.stringToQR(getActivity(), this.TAG, encryptText);
            qrImageView.setImageBitmap(qrImageBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e, "Unable to create QR code");
            // On failure the old image is cleared and the help text hidden, so no stale code stays
            // on screen.
            qrImageView.setImageDrawable(null);
            helpView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so changed preferences show up after returning to the screen.
        createQR();
        // The text is only replaced, never reset. After it has been set once, calling
        // setLink(false) later leaves the sharing message in place.
        if (isLink) {
            helpView.setText("Share your QR code to link your account.");
        }
    }

    public void setLink(boolean link) {
        isLink = link;
    }
}
