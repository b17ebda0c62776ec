package zendesk.core;

/**
 * Stand-in for the Zendesk SDK's AnonymousIdentity: a user who is not named.
 */
public class AnonymousIdentity implements Identity {
}
