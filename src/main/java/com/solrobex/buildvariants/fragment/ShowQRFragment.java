/*
 * Shows a QR code built from the first usable key that QRController reports. onCreateMView binds
 * the image view, creates the controller and starts observing the key LiveData. The first non-null
 * key is kept in qr, and later emissions are ignored. createQR joins the device id, today's date
 * string and that key, encrypts the result with the key and IV stored in PrefHandler,
 * Base64-encodes it and prefixes the user id. setShowed writes the kept key back as used.
 */
package com.solrobex.buildvariants.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.Base64Utils;
import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.controller.QRController;
import com.solrobex.buildvariants.room.model.QRModel;
import com.solrobex.buildvariants.utils.FuncHelper;
import com.solrobex.buildvariants.utils.PrefHandler;

import timber.log.Timber;

public class ShowQRFragment extends BaseFragment {

    /**
     * Used for logging and also passed to FuncHelper.stringToQR.
     */
    private final String TAG = this.getClass().getName() + "- QR_VIEW - ";

    @BindView(R.id.qr_image_show_qr)
    ImageView qrImageView;

    private QRController controller;
    /**
     * Stays null until the first non-null key arrives; from then on it is never replaced.
     */
    private QRModel qr;
    private boolean isShowed;
    private String userId;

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
        // Binding must happen before loadQR, because createQR writes into qrImageView.
        ButterKnife.bind(this, view);
        controller = new QRController();
        loadQR(false);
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
     * Observes with the fragment as lifecycle owner. A null emission shows the impossible_pay
     * message but leaves qr null, so a later non-null key can still be loaded. Once qr is set, the
     * early return ignores every further change.
     */
    private void loadQR(boolean onDemand) {
        controller.firstKeyNotExpired().observe(this, new Observer<QRModel>() {
            @Override
            public void onChanged(QRModel qrM) {
                if (qr != null)
                    return;
                qr = qrM;
                if (qr == null) {
                    FuncHelper.setDefaultScreenErrorMessage(getActivity(), getString(R.string.impossible_pay));
                } else {
                    Log.e(TAG,"QrModel:" + qr.toString());
                    createQR();
                }
            }
        });
    }

    /**
     * Requires qr to be non-null. For example, device "D", date "T" and key "K" give "D|T|K". Its
     * encrypted Base64 form "B" becomes "U|B" for user "U". Any exception, including a null qr,
     * shows the impossible_pay message instead.
     */
    public void createQR() {
        try {
            userId = PrefHandler.getUserId(getActivity());
            String deviceId = PrefHandler.getDeviceId(getActivity());
            String todayString = FuncHelper.getTodayString();
            String sb = deviceId + "|" + todayString + "|" + qr.getKey();
            String aes = PrefHandler.getAES(getContext());
            String iv = PrefHandler.getIV(getContext());
            byte[] encrypted = FuncHelper.encrypt(FuncHelper.ALGORITHM, aes, iv, sb);
            String base64 = Base64Utils.encode(encrypted);
            String qrString = userId + "|" + base64;
            String trim = qrString.trim();
            // Only '\n' is stripped, so the QR content is a single line without Base64 line
            // breaks.
            String trim4 = trim.replace("\n", "");
            Bitmap qrImageBitmap = FuncHelper.stringToQR(getActivity(), this.TAG, trim4);
            qrImageView.setImageBitmap(qrImageBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            FuncHelper.setDefaultScreenErrorMessage(getActivity(), getString(R.string.impossible_pay));
        }
    }

    /**
     * Storage is touched only when a key is loaded and showed is true. Passing false just records
     * the flag. A true passed before the key arrives is not applied later, because onChanged never
     * reads isShowed.
     */
    public void setShowed(boolean showed) {
        isShowed = showed;
        if (qr != null && isShowed) {
            qr.setUsed(1);
            controller.update(qr);
            Timber.d(TAG + "QR-updated");
        }
    }
}
