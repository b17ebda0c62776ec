/*
 * Types into the Feedback screen and checks that its send control stays disabled, first with a
 * valid e-mail and an empty text, then with a text and an e-mail without a dot in its domain. A
 * click in either state must leave no dialog shown, which getLatestDialog reports as null only if
 * no dialog has been shown in the test.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Feedback: with an empty text or a badly formed e-mail the send button is off and a tap sends
 * nothing (the code shows no other message for them).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackErrorsTest {

    @Test
    public void emptyTextAndBadEmailKeepSendOff() {
        Feedback screen = Robolectric.buildActivity(Feedback.class).setup().get();
        type(screen, R.id.edit_email, "a@b.co");
        type(screen, R.id.edit_feedback, "");
        assertFalse(screen.findViewById(R.id.layout_send_feedback).isEnabled());
        TestBackend.click(screen, R.id.layout_send_feedback);
        assertNull(ShadowDialog.getLatestDialog());

        type(screen, R.id.edit_feedback, "The map is slow");
        type(screen, R.id.edit_email, "a@b");
        assertFalse(screen.findViewById(R.id.layout_send_feedback).isEnabled());
        TestBackend.click(screen, R.id.layout_send_feedback);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Idles the main looper after each change so the screen's text watchers have updated the send
     * control before it is checked.
     */
    private static void type(Feedback screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        TestBackend.idle();
    }
}
