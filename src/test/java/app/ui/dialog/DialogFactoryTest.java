/*
 * Drives DialogFactory end to end on a Robolectric activity. Each test fills the factory's
 * DialogParams, creates and shows an AppDialog, then inspects the views that DialogController
 * built. Together they cover the header and list, key and click forwarding, the dismissal rules
 * for plain versus single-choice lists, and the bottom-sheet action.
 */
package app.ui.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import base.AppDialog;
import base.DialogParams;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    private DialogFactory factory;
    private DialogParams params;
    /**
     * A one-element array lets the lambda record the clicked position; -1 means no click has
     * happened yet.
     */
    private final int[] clicked = {-1};

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory = new DialogFactory(activity);
        // builder is cast to DialogParams. Every test starts with a two-item adapter and a
        // listener that records which.
        params = (DialogParams) factory.builder;
        params.adapter = new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, new String[] {"a", "b"});
        params.onClickListener = (dialog, which) -> clicked[0] = which;
    }

    @Test
    public void dialogShowsTitleIconAndListAndReportsClicks() {
        params.title = "Pick";
        params.icon = new ColorDrawable(0xffcc0000);
        boolean[] keyed = new boolean[1];
        params.onKeyListener = (dialog, keyCode, event) -> keyed[0] = true;
        AppDialog dialog = factory.create();
        // show() triggers onCreate, which is when install builds the header and list, so
        // assertions on the controller's views must come after it.
        dialog.show();

        assertEquals("Pick", dialog.controller.titleView.getText().toString());
        assertEquals(View.VISIBLE, dialog.controller.iconView.getVisibility());
        ListView list = dialog.controller.listView;
        assertTrue(list.isShown());
        assertSame(params.adapter, list.getAdapter());
        // A key press on the dialog must reach the onKeyListener set in params.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(keyed[0]);
        // Clicking position 1 reports which = 1 and, because the list is plain, dismisses the
        // dialog.
        list.performItemClick(null, 1, 1);
        assertEquals(1, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceWithCustomTitleStaysOpen() {
        // The title is set but must be ignored because a custom title view is given, so titleView
        // stays null.
        params.title = "ignored";
        params.customTitleView = new TextView(params.context);
        params.singleChoice = true;
        params.checkedItem = 1;
        AppDialog dialog = factory.create();
        dialog.show();

        assertTrue(params.customTitleView.isShown());
        assertNull(dialog.controller.titleView);
        ListView list = dialog.controller.listView;
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        // checkedItem 1 from params becomes the checked row of the single-choice list.
        assertEquals(1, list.getCheckedItemPosition());
        // Clicking row 0 reports 0, yet the single-choice dialog stays showing.
        list.performItemClick(null, 0, 0);
        assertEquals(0, clicked[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sheetActionSetsState() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        // Built with a behavior and 3, the factory's onClick returns true and leaves the
        // behavior's state at 3.
        assertTrue(new DialogFactory(behavior, 3).onClick(null));
        assertEquals(3, behavior.state);
    }
}
