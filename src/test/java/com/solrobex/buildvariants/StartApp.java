package com.solrobex.buildvariants;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the backend replacement on 127.0.0.1, then the app as Android starts
 * it (the manifest's Application, AppContext, then its launcher activity), printing what each
 * screen shows. With -Dcredential=PHONE_OR_EMAIL it signs in: the credential is typed on the first
 * screen and the code the backend sent comes back through the SMS retriever, as on a phone
 * (-Dknown=true first makes the account one with a finished onboarding). The class name is outside
 * surefire's test patterns, so only -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[app] application " + app.getClass().getName());
        String credential = System.getProperty("credential");
        if (credential != null && Boolean.getBoolean("known")) {
            TestBackend.knownUser(credential);
        }
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity screen = show(TestBackend.open(null));
        if (credential == null) {
            return;
        }
        ((TextView) screen.findViewById(R.id.edit_email_phone)).setText(credential);
        TestBackend.click(screen, R.id.layout_continue);
        screen = show(TestBackend.open(null));

        TestBackend.receiveSms(TestBackend.server.lastCode(credential));
        show(screen);
        TestBackend.click(screen, R.id.sign_up);
        show(TestBackend.open(null));
    }

    /** Prints the screen's name and the texts it shows. */
    private static Activity show(Activity screen) {
        System.out.println("[app] screen " + screen.getClass().getSimpleName());
        for (String text : TestBackend.texts(screen)) {
            System.out.println("[app]   " + text.replace('\n', ' '));
        }
        return screen;
    }
}
