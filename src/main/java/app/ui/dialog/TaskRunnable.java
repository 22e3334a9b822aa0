/*
 * Runs one of three jobs picked by kind, which each constructor fixes, with first, second and
 * third holding that job's arguments. Kind 0 calls a Callable and posts its result through a
 * Handler, kind 1 starts a ValueAnimator for a view, and kind 2 takes a Z_2 out of a list and
 * passes its c.E and a to StateApplier.apply.
 */
package app.ui.dialog;

import async.ResultCallback;

import support.StateApplier;

import viewutil.AnimationSpec;
import viewutil.ViewHelper;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Z_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskRunnable implements Runnable {

    public final int kind;

    public Object first;

    public Object second;

    public Object third;

    /**
     * This constructor leaves all three slots null; before run, first must hold a Callable, second
     * a ResultCallback and third a Handler.
     */
    public TaskRunnable() {
        kind = 0;
    }

    public TaskRunnable(View view, AnimationSpec param, ViewAnimationListener listener, ValueAnimator dimAmountAnimator) {
        kind = 1;
        first = view;
        second = listener;
        third = dimAmountAnimator;
    }

    public TaskRunnable(androidx.fragment.app.i_2 dialogOverlay, ArrayList from, Z_2 to) {
        kind = 2;
        third = dialogOverlay;
        first = from;
        second = to;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Any exception from call is swallowed and result stays null, yet a ResultTask is
            // still posted, so the callback gets null on failure.
            case 0: {
                Object result = null;
                try {
                    result = ((Callable) first).call();
                } catch (Exception ignored) {
                }
                ((Handler) third).post(new ResultTask((ResultCallback) second, 1, result));
                return;
            }
            case 1: {
                ViewAnimationListener listener = (ViewAnimationListener) second;
                // The listener is handed to ViewHelper.attach with the view before the animator in
                // third starts.
                ViewHelper.attach((View) first, listener);
                ((ValueAnimator) third).start();
                return;
            }
            default: {
                List pendingRemovalFragments = (List) first;
                Z_2 fragmentToRemove = (Z_2) second;
                // Removal and the apply call happen only while the Z_2 is still in the list, so a
                // second run for the same entry does nothing.
                if (pendingRemovalFragments.contains(fragmentToRemove)) {
                    pendingRemovalFragments.remove(fragmentToRemove);
                    StateApplier.apply(fragmentToRemove.c.E, fragmentToRemove.a);
                }
                return;
            }
        }
    }
}
