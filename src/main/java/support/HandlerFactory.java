/*
 * Thin static wrapper; Handler.createAsync is available only from API level 28.
 */
package support;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {

    /** An asynchronous Handler on the looper: its messages skip sync barriers. */
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
