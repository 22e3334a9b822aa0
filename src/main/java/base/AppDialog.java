/*
 * Builds a dialog whose content is made late. Fields on controller are filled in after
 * construction, and onCreate, which runs when the dialog is first created or shown, has install()
 * turn them into the window's content.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

/** A dialog whose controller puts its title, icon and list into the window when it is shown. */
public class AppDialog extends Dialog {

    public final DialogController controller;

    public AppDialog(Context context, int theme) {
        // resolveTheme has to be static because nothing may run before super(), and the Dialog is
        // themed with the id it returns.
        super(context, resolveTheme(context, theme));
        controller = new DialogController(this);
    }

    /** A given theme id as it is; 0 gives the alert dialog theme of the context's theme. */
    public static int resolveTheme(Context context, int theme) {
        if (theme != 0) {
            return theme;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.install();
    }
}
