package app.core;

/**
 * Matches /ref link paths of a shop: /ref/SHOP/NAME, followed by an id when one is expected.
 */
final class PathMatcher {

    /** A regular expression for the shop part of the path; any shop id until set. */
    String shopId = "\\d+";

    /**
     * Whether path is /ref/SHOP/name, with one more segment when withId is true, and at most one
     * trailing slash.
     */
    boolean matchPath(String path, String name, boolean withId) {
        // String.matches needs the whole path to match. With shopId \d+, name SalePage and withId
        // true, /ref/12/SalePage/345/ matches but /ref/12/SalePage does not. shopId and name go
        // into the pattern unescaped, so their metacharacters act as regex syntax.
        return path.matches("/ref/" + shopId + "/" + name + (withId ? "/[^/]+" : "") + "/?");
    }
}
