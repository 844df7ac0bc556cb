/*
 * One key, the same string as IdTextParamKeys.ID, so both kinds of request carry their id under
 * it.
 */
package app.core;

/**
 * Request extra key of buildIdRequest.
 */
public final class IdParamKeys {

    public static final String ID = "com.nineyi.extra.id";

    private IdParamKeys() {}
}
