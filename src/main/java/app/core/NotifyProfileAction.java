/*
 * Holds only the two constants Get and Update, with ordinals 0 and 1.
 */
package app.core;

/**
 * What a push profile request does with the profile list it sends.
 */
public enum NotifyProfileAction {
    Get,
    Update
}
