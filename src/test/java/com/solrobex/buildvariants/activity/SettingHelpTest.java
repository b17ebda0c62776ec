package com.solrobex.buildvariants.activity;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Setting_Help, started as Android would: it shows the FAQ page the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class SettingHelpTest {

    @Test
    public void showsTheFaqPage() {
        TestBackend.start();
        Setting_Help help = Robolectric.buildActivity(Setting_Help.class).setup().get();
        ShadowWebView web = shadowOf((WebView) help.findViewById(R.id.content_webview));
        TestBackend.until(() -> web.getLastLoadDataWithBaseURL() != null
                && web.getLastLoadDataWithBaseURL().data.contains("Frequently asked questions"));
    }
}
