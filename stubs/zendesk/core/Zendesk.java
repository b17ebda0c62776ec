package zendesk.core;

import android.content.Context;

import timber.log.Timber;

/**
 * Stand-in for the Zendesk SDK's Zendesk: keeps the help-centre account it is set up with and the
 * user's identity; it talks to no server.
 */
public enum Zendesk {
    INSTANCE;

    private static final String TAG = "ZENDESK - ";
    private String url;
    private String appId;
    private String oauthClientId;
    private Identity identity;

    public void init(Context context, String url, String appId, String oauthClientId) {
        this.url = url;
        this.appId = appId;
        this.oauthClientId = oauthClientId;
        Timber.d(TAG + "init " + url);
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    /** The help-centre address given to init, or null before it. */
    public String getUrl() {
        return url;
    }
}
