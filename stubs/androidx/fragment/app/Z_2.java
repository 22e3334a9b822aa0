// Stand-in for an outside library's fragment operation: the fragment c, whose view is E, and the
// state a that its view ends in.
package androidx.fragment.app;

import android.view.View;

public final class Z_2 {

    public final Fragment c;
    public final int a;

    public Z_2(Fragment c, int a) {
        this.c = c;
        this.a = a;
    }

    public static final class Fragment {
        public View E;
    }
}
