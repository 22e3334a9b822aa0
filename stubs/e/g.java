// Stand-in for the outside library's created-listener: when the activity is created it takes the
// state that the registry restored under the "androidx:appcompat" key.
package e;

import android.content.Context;
import android.os.Bundle;

public final class g {

    public final h_2 activity;
    public Bundle restored;

    public g(h_2 activity) {
        this.activity = activity;
    }

    public void a(Context context) {
        // This only keeps the state, while the library listener also installs the view factory and
        // hands this state to the activity delegate's onCreate.
        restored = activity.e_3.c.consume("androidx:appcompat");
    }
}
