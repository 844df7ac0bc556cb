/*
 * Holds one extra key string as a constant, with no instances.
 */
package app.core;

/**
 * Request extra key of buildSingleIdRequest.
 */
public final class SingleIdParamKeys {

    public static final String ID = "com.nineyi.extra.singleId";

    private SingleIdParamKeys() {}
}
