/*
 * A two-value switch with no fields or behavior of its own.
 */
package app.core;

/**
 * Whether a sale page list or category belongs to the mall or to one shop.
 */
public enum CategoryType {
    Shop,
    Mall
}
