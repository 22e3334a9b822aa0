/*
 * Holds the builder's inputs as public fields that callers set before the dialog is made.
 * checkedItem -1 means nothing is checked. ItemClickListener calls onClickListener without a null
 * check, so any dialog with a clickable list needs one, and the inflater is taken from context
 * once, at construction.
 */
package base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/** What a DialogFactory builds a dialog from. */
public final class DialogParams {

    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public ListAdapter adapter;
    public boolean singleChoice;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onClickListener;
    public DialogInterface.OnKeyListener onKeyListener;

    public DialogParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
