/*
 * textViewResourceId names the TextView inside the resource layout that shows each item's text.
 */
package base;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The adapter of a dialog list of plain items. */
public final class ItemAdapter extends ArrayAdapter<CharSequence> {

    public ItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items);
    }
}
