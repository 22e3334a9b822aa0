// Stand-in for helpers of an outside library that can't be had here; each hands on to the
// framework.
package androidx.fragment.app;

import android.content.Context;
import android.os.Process;
import android.os.Trace;
import android.util.TypedValue;

public final class v_2 {

    /** The permission check: 0 (PERMISSION_GRANTED) when this process holds the permission. */
    public static int e(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Whether tracing is on. */
    public static boolean E() {
        return Trace.isEnabled();
    }

    /** The boolean that the context's theme gives the attribute, or the default. */
    public static boolean S(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
