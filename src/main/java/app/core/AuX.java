/*
 * Groups a shared title map and a class-name resolver that retries in this package.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the list titles by content kind (Article, Video, Album). Nothing fills the map yet, so
 * callers fall back to an empty title.
 */
public final class AuX {

    /**
     * Public, static and mutable: any code may put into or read from it, and a missing key reads
     * as null.
     */
    public static final Map<String, String> \u02cb = new HashMap<String, String>();

    private AuX() {}

    /**
     * Finds classes by name. A name from another package that is not found resolves to the class
     * of the same simple name in this package.
     */
    public static final class ClassResolver {

        private ClassResolver() {}

        public static Class<?> forName(String name) throws ClassNotFoundException {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // Example: "com.other.Foo", if not found, is tried again as "app.core.Foo". A name
                // with no dot makes lastIndexOf return -1, so substring throws
                // StringIndexOutOfBoundsException; a second miss throws ClassNotFoundException to
                // the caller.
                return Class.forName(AuX.class.getPackage().getName() + name.substring(name.lastIndexOf('.')));
            }
        }
    }
}
