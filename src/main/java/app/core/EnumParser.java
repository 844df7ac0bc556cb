/*
 * A single static lookup that compares constant names case-sensitively.
 */
package app.core;

/**
 * Looks up an enum constant by its name without throwing.
 */
public final class EnumParser {

    private EnumParser() {}

    /**
     * Returns the constant of values whose name equals name, or null when name is null or names
     * no constant.
     */
    public static <T extends Enum<T>> T parse(String name, T[] values) {
        // Example: parse("Mall", CategoryType.values()) returns Mall, but "mall" returns null. An
        // empty array also yields null.
        for (T value : values) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
