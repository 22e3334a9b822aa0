// Stand-in for the material library's bottom sheet behaviour, which can't start here (see
// README): it only keeps the sheet's state.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {

    public int state;

    /** Sets the sheet's state. */
    public void B(int state) {
        // This stores any value at once, while the library behaviour throws for the dragging and
        // settling states.
        this.state = state;
    }
}
