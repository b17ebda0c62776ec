package com.solrobex.buildvariants.zzscreens;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.google.gson.Gson;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.fragment.MainMenuFragment1;
import com.solrobex.buildvariants.utils.DataStatic;

import java.util.Map;

/** Temporary (screens helper): hosts the dashboard fragment and routes replies as Home does. */
public class DashHostTmp extends AppCompatActivity implements ServicesListener {
    public MainMenuFragment1 fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(4242);
        setContentView(root);
        fragment = MainMenuFragment1.newInstance();
        getSupportFragmentManager().beginTransaction().add(4242, fragment).commitNow();
    }

    @Override
    public void successPostGetData(Object o) {
        Map m = new Gson().fromJson(o.toString(), Map.class);
        if (DataStatic.UPDATE_BALANCE_USER) {
            DataStatic.UPDATE_BALANCE_USER = false;
            fragment.setBalance(String.valueOf(((Map) m.get("data")).get("balance")));
        } else if (DataStatic.DYNAMIC_CARD_FRAGMENT_DASHBOARD) {
            DataStatic.DYNAMIC_CARD_FRAGMENT_DASHBOARD = false;
            java.util.List cards = (java.util.List) ((Map) m.get("data")).get("cards");
            fragment.setDynamicCard_1(cards.isEmpty() ? null : cards.get(0));
        }
    }

    @Override
    public void errorPostGetData(Object o) {
    }

    @Override
    public boolean verifyDataNonNullOrZero(boolean b) {
        return false;
    }
}
