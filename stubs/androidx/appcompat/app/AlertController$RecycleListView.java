// Stand-in for an outside library's dialog list view: a plain ListView that a layout inflates.
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView {

    /**
     * This reads none of the no-button or no-title padding attributes that the library's list view
     * takes from its layout.
     */
    public AlertController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
