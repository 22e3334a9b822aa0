/*
 * Declares only the three-argument constructor, so creating one always takes attrs and a default
 * style attribute, which may be null and 0.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The TextView that the app's text views extend. */
public class CompatTextView extends TextView {

    public CompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
