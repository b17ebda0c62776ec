/*
 * Walks from Home's settings tab into the help centre and About, and from About into privacy,
 * terms and legal, checking what each opened screen shows. Every click is followed by
 * TestBackend.open for the class it should start, so clicks and opens must stay in the order the
 * activities start. assertPage polls the WebView shadow until the data last loaded with a base URL
 * contains the given heading.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrobex.buildvariants.BuildConfig;
import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import zendesk.support.guide.HelpCenterActivity;

/**
 * From Home's settings tab: the help centre and About open; from About, privacy and terms show the
 * pages the backend serves, and legal opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    @Test
    public void helpAboutPrivacyTermsAndLegalOpen() {
        TestBackend.start();
        TestBackend.signIn(TestBackend.newPhone());
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestBackend.idle();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        TestBackend.idle();

        TestBackend.click(home, R.id.layout_help);
        // HelpCenterActivity comes from the Zendesk support library; only the Help Centre text on
        // it is checked.
        assertTrue(TestBackend.texts(TestBackend.open(HelpCenterActivity.class)).contains("Help Centre"));

        TestBackend.click(home, R.id.layout_about);
        Setting_About about = TestBackend.open(Setting_About.class);
        // The version shown on About must equal the build's VERSION_NAME.
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.content_app_version)).getText().toString());

        TestBackend.click(about, R.id.layout_privacy_policy);
        assertPage(TestBackend.open(Setting_PrivacyPolicy.class), "Privacy policy");
        TestBackend.click(about, R.id.layout_terms);
        assertPage(TestBackend.open(Setting_Terms.class), "Terms of use");
        TestBackend.click(about, R.id.layout_legal);
        // For legal only the header title is checked, not any page content.
        assertEquals("Legal", ((TextView) TestBackend.open(Setting_Legal.class).findViewById(R.id.title_header_view)).getText().toString());
    }

    /** Waits until the screen's WebView holds the backend's page with this heading. */
    private static void assertPage(Activity screen, String heading) {
        // ShadowWebView keeps the last loadDataWithBaseURL call; it is null until the screen loads
        // something, which the condition checks before reading data.
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.content_webview));
        TestBackend.until(() -> web.getLastLoadDataWithBaseURL() != null
                && web.getLastLoadDataWithBaseURL().data.contains(heading));
    }
}
