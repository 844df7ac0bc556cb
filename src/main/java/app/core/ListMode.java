/*
 * The constant names are the codes themselves, so EnumParser.parse can map a code, and returns
 * null for any other letter.
 */
package app.core;

/**
 * How a sale page list is laid out. The code is the one-letter value read from a layout item's
 * TargetProperty.
 */
public enum ListMode {
    s,
    l
}
