/*
 * Each constant's name is its code, so name() yields c, n or p.
 */
package app.core;

/**
 * Sort order of a sale page list, by its one-letter code: c curated, n newest, p price.
 */
public enum OrderBy {
    c,
    n,
    p
}
