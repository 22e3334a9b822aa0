/*
 * Holds a dialog's custom title, title, icon and list settings as plain fields that must be set
 * before the dialog is created. install() then turns them into one vertical LinearLayout and sets
 * it as the dialog's content. titleView and iconView are only ever created inside install(), so
 * they stay null before creation and whenever a custom title is used.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallaria.webapp.R;

/** What a dialog shows; install() builds its window's content from it. */
public final class DialogController {

    public final Dialog dialog;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public int iconId;
    public ImageView iconView;
    /** The layout that holds the list view. */
    public int listLayout = R.layout.select_dialog;
    public int singleChoiceItemLayout = android.R.layout.simple_list_item_single_choice;
    public int listItemLayout = android.R.layout.simple_list_item_1;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public ListView listView;

    public DialogController(Dialog dialog) {
        this.dialog = dialog;
    }

    /** A custom title wins over the title and icon; the list, when there is one, comes below. */
    public void install() {
        Context context = dialog.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A custom title suppresses the built header completely, even when title or icon are set;
        // the dialog test relies on this.
        if (customTitleView != null) {
            content.addView(customTitleView);
        } else if (title != null || icon != null) {
            LinearLayout header = new LinearLayout(context);
            iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // With no icon the image view is hidden, so the title sits alone in the header row.
            iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
            titleView = new TextView(context);
            titleView.setText(title);
            header.addView(iconView);
            header.addView(titleView);
            content.addView(header);
        }
        // install() never creates the list view. Whoever builds the dialog must assign listView,
        // or adapter and checkedItem have no effect.
        if (listView != null) {
            listView.setAdapter(adapter);
            // -1 means no row is checked; any value above it is both checked and scrolled to.
            if (checkedItem > -1) {
                // setItemChecked only marks a row when the list's choice mode already allows
                // checking, as with the single-choice mode the factory test sees.
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            content.addView(listView);
        }
        dialog.setContentView(content);
    }
}
