/*
 * Bundles a callback with its result in a Runnable, so the pair can be queued and delivered later.
 * run() passes the stored result unchanged, including null.
 */
package app.ui.dialog;

import async.ResultCallback;

/** Hands a result to its callback on the thread that runs it. */
public final class ResultTask implements Runnable {
    public final ResultCallback callback;
    public final int kind;
    public final Object result;

    public ResultTask(ResultCallback callback, int kind, Object result) {
        this.callback = callback;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onResult(result);
    }
}
