package com.solrobex.buildvariants.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravan.soft.ino.base.BaseFragment;
import com.solrobex.buildvariants.R;

/**
 * Prompt shown while the NFC pairing screen (activity.CreateTransponder) reads a toll tag:
 * a single line of text, nothing else.
 */
public class NFCReadFragment extends BaseFragment {

    @Override
    public int baseContentView() {
        return R.layout.fragment_nfc;
    }

    @Override
    public void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        ((TextView) view.findViewById(R.id.text_nfc)).setText(R.string.nfc_read_tag);
    }
}
