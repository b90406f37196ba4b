/*
 * Holds an integer resource identifier for a common unknown-issue message.
 */
package app.resources.common;

public final class CommonIds {
    public static final int common_google_play_services_unknown_issue = 0x7f0c001c;
}
