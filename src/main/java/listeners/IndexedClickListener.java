/*
 * One listener class serves several buttons, told apart by index. Index 3 casts target to
 * MainActivity, so for that index target must be a MainActivity, or the cast throws
 * ClassCastException.
 */
package listeners;

import android.view.View;

import com.gallaria.webapp.MainActivity;

/**
 * index picks the job and how target is cast. 3 is the big back button of a MainActivity: it does
 * what Back does.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public IndexedClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        if (index == 3) {
            ((MainActivity) target).m().b();
        }
    }
}
