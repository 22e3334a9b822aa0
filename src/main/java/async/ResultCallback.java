/*
 * Lambdas implement it; the TaskRunnable test expects null after a failed task.
 */
package async;

/** Takes the result of a background task. */
public interface ResultCallback {
    void onResult(Object result);
}
