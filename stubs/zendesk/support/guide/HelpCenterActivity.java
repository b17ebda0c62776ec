package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendesk.configurations.Configuration;
import zendesk.core.Zendesk;
import zendesk.support.Support;

/**
 * Stand-in for the Zendesk SDK's HelpCenterActivity: a plain screen, built in code, saying it is
 * the help centre and naming the account address Support was set up with.
 */
public class HelpCenterActivity extends Activity {

    /** Extra: whether the screen offers a contact-us button. */
    public static final String EXTRA_CONTACT_US_VISIBLE = "zendesk.help_center.contact_us_visible";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Help Centre");
        title.setTextSize(24);
        layout.addView(title);
        Zendesk zendesk = Support.INSTANCE.getZendesk();
        TextView text = new TextView(this);
        text.setText(zendesk != null && zendesk.getUrl() != null
                ? "Help articles of " + zendesk.getUrl() : "The help centre is not set up.");
        layout.addView(text);
        if (getIntent().getBooleanExtra(EXTRA_CONTACT_US_VISIBLE, true)) {
            TextView contact = new TextView(this);
            contact.setText("Contact us");
            contact.setPadding(0, pad, 0, 0);
            layout.addView(contact);
        }
        setContentView(layout);
    }

    /**
     * Sets up and opens the help centre.
     */
    public static class Builder {

        private boolean contactUsVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsVisible = visible;
            return this;
        }

        /** This builder's settings, for passing to another builder's show. */
        public Configuration config() {
            Bundle extras = new Bundle();
            extras.putBoolean(EXTRA_CONTACT_US_VISIBLE, contactUsVisible);
            return new Configuration(extras);
        }

        /** Opens the help centre with this builder's settings, overridden by the given ones. */
        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtras(config().getExtras());
            for (Configuration configuration : configurations) {
                intent.putExtras(configuration.getExtras());
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
