/*
 * Holds four extra key strings, two for ids and two for longs; the private constructor keeps the
 * class from being instantiated.
 */
package app.core;

/**
 * Request extra keys of buildRangeRequest.
 */
public final class RangeParamKeys {

    public static final String FIRST_ID = "com.nineyi.extra.firstId";
    public static final String SECOND_ID = "com.nineyi.extra.secondId";
    public static final String FIRST_LONG = "com.nineyi.extra.firstLong";
    public static final String SECOND_LONG = "com.nineyi.extra.secondLong";

    private RangeParamKeys() {}
}
