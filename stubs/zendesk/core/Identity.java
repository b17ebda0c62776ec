package zendesk.core;

/**
 * Stand-in for the Zendesk SDK's Identity: who the help-centre user is.
 */
public interface Identity {
}
