/*
 * Two request extra keys; ID equals IdParamKeys.ID, so code that reads the id works on either kind
 * of request.
 */
package app.core;

/**
 * Request extra keys of buildIdTextRequest.
 */
public final class IdTextParamKeys {

    public static final String ID = "com.nineyi.extra.id";
    public static final String TEXT = "com.nineyi.extra.text";

    private IdTextParamKeys() {}
}
