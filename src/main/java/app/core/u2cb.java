package app.core;

/**
 * A finished task: cancelled, faulted with an error, or holding a result.
 */
public final class u2cb<T> {

    private final boolean cancelled;
    private final Exception error;
    private final T result;

    private u2cb(boolean cancelled, Exception error, T result) {
        this.cancelled = cancelled;
        this.error = error;
        this.result = result;
    }

    /** Whether the task was cancelled. */
    public boolean \u02cb() {
        return cancelled;
    }

    /** Whether the task ended with an error. */
    public boolean \u02ce() {
        return error != null;
    }

    /** The error the task ended with, or null. */
    public Exception \u141d() {
        return error;
    }

    /** The task's result, or null. */
    public T \u02cf() {
        return result;
    }

    /** A cancelled task. */
    public static <T> u2cb<T> \u02bb() {
        return new u2cb<T>(true, null, null);
    }

    /** A task that failed with error. */
    public static <T> u2cb<T> \u02ca(Exception error) {
        return new u2cb<T>(false, error, null);
    }

    /** A task that finished with result. */
    public static <T> u2cb<T> \u02ca(T result) {
        return new u2cb<T>(false, null, result);
    }
}
