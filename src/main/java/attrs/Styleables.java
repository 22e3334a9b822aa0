package attrs;

import com.gallaria.webapp.R;

/** Attribute arrays for obtainStyledAttributes, each sorted by id. */
public final class Styleables {

    /** 0 android:letterSpacing, 1 android:lineHeight, 2 the app's lineHeight. */
    public static final int[] TEXT_APPEARANCE =
            new int[] {android.R.attr.letterSpacing, android.R.attr.lineHeight, R.attr.lineHeight};
}
