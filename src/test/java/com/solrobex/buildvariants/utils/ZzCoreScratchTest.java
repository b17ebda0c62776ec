package com.solrobex.buildvariants.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZzCoreScratchTest {
    @Test
    public void smoke() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FuncHelper.setDefaultScreenErrorMessage(a, "{\"success\":false,\"errors\":{\"messages\":\"Boom\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        TextView t = new TextView(a); LinearLayout l = new LinearLayout(a); l.setVisibility(View.GONE);
        FuncHelper.showErrorOverlayInsertPayment(a, t, "Hi", l);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, l.getVisibility()); assertEquals("Hi", t.getText().toString());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, l.getVisibility());
        Map m = new HashMap(); m.put("balance", "30.00");
        FuncHelper.OPEN_HOME_PAGE(a, m);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(i.getComponent().getClassName().endsWith("Home"));
        assertTrue(a.isFinishing());
        FragmentActivity b = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FuncHelper.logout(b);
        Intent li = shadowOf(b).getNextStartedActivity();
        System.out.println("LAUNCH " + li);
        assertEquals("16:9", FuncHelper.ratio(1080, 1920)); assertEquals("19.5:9", FuncHelper.ratio(1080, 2340)); assertEquals("18.5:9", FuncHelper.ratio(1440, 2960));
        System.out.println("STATES " + FuncHelper.getUsState(a).size() + " " + FuncHelper.getUsState(a).get(0));
        System.out.println("DATE " + FuncHelper.convertUtcToLocal("2020-05-15 10:30:00", null) + " / " + FuncHelper.convertUtcToLocal("2020-05-15T10:30:00Z", FuncHelper.DATE_FORMAT_9_1_));
        System.out.println("PHONE " + FuncHelper.constructUsNumber("2125550100") + " / " + FuncHelper.reConstructUsNumber("+1 (212) 555 0100"));
        System.out.println("SECURE " + FuncHelper.SecureActivity(a) + " QR " + FuncHelper.stringToQR(a, "T", "hello").getWidth());
    }
}
