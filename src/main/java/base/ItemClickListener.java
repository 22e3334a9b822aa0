/*
 * Connects a dialog's list to the builder's click listener. The clicked position becomes the which
 * argument, and the controller's dialog serves as the DialogInterface.
 */
package base;

import android.view.View;
import android.widget.AdapterView;

/** Reports a click on a dialog's list item, then dismisses the dialog unless it is single choice. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final DialogParams params;
    public final DialogController controller;

    public ItemClickListener(DialogParams params, DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.onClickListener.onClick(controller.dialog, position);
        // Single-choice dialogs stay open after a click, while plain lists close; the factory test
        // checks both.
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
