// Stand-in for the outside library's saved-state provider of an activity; the activity keeps no
// state of its own in it, so it saves an empty bundle.
package a0;

import android.app.Activity;
import android.os.Bundle;

public final class a_2 {

    public final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public Bundle a() {
        return new Bundle();
    }
}
