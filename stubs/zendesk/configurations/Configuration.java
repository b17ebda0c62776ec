package zendesk.configurations;

import android.os.Bundle;

/**
 * Stand-in for the Zendesk SDK's Configuration: settings a screen builder hands to the screen
 * it opens, as intent extras.
 */
public class Configuration {

    private final Bundle extras;

    public Configuration(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
