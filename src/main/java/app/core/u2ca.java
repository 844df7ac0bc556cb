package app.core;

/**
 * A continuation: what runs when a task ends, given that task.
 */
public interface u2ca {

    Object then(u2cb task);
}
