/*
 * A value object keyed by a string, usable as a hash key or set element, because equals and
 * hashCode both use only key.
 */
package app.core;

/**
 * What a request is for, by its key. Two targets with the same key are equal.
 */
final class RequestTarget {

    final String key;

    RequestTarget(String key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof RequestTarget && key.equals(((RequestTarget) o).key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
