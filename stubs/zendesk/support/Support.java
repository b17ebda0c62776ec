package zendesk.support;

import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk SDK's Support: the support features, set up over a Zendesk account.
 */
public enum Support {
    INSTANCE;

    private Zendesk zendesk;

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    /** The account Support was set up with, or null before init. */
    public Zendesk getZendesk() {
        return zendesk;
    }
}
