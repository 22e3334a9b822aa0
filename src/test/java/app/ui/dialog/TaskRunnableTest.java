/*
 * Exercises three uses of TaskRunnable, each chosen by its constructor and fields. The first runs
 * a Callable off the main thread and posts its result back through a Handler. The second starts an
 * animator that drives a view's alpha. The third applies a pending Z_2 state to a view. The main
 * looper is paused under Robolectric, so posted work runs only when the test idles it.
 */
package app.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Z_2;
import androidx.fragment.app.i_2;

import async.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StateApplier;

import viewutil.AnimationSpec;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {

    @Test
    public void resultIsPostedToHandlerThread() throws Exception {
        Object[] got = {"none"};
        TaskRunnable task = new TaskRunnable();
        // first is the work, second the callback, and third the Handler that the result is posted
        // to.
        task.first = (Callable<Object>) () -> "done";
        task.second = (ResultCallback) result -> got[0] = result;
        task.third = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(task);
        worker.start();
        worker.join();
        // After join the worker has finished, yet the callback has not run, because the result
        // waits on the main looper until idle().
        assertEquals("none", got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", got[0]);

        task.first = (Callable<Object>) () -> { throw new Exception("failed"); };
        // Run directly on the test thread with a failing Callable, the task gives the callback
        // null instead of an exception.
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
    }

    @Test
    public void animatorDrivesAttachedView() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewAnimationListener listener = new ViewAnimationListener();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.25f);
        animator.addUpdateListener(listener);
        // The four-argument form starts the animator. Idling one second runs it past its end, so
        // the alpha settles at the final value, 0.25.
        new TaskRunnable(view, new AnimationSpec(), listener, animator).run();
        assertTrue(animator.isStarted());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0.25f, view.getAlpha(), 0f);
    }

    @Test
    public void pendingRemovalIsAppliedOnce() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        Z_2.Fragment fragment = new Z_2.Fragment();
        fragment.E = new View(parent.getContext());
        parent.addView(fragment.E);
        Z_2 removal = new Z_2(fragment, StateApplier.REMOVED);
        List<Z_2> pending = new ArrayList<>(List.of(removal));
        TaskRunnable task = new TaskRunnable(new i_2(), (ArrayList) pending, removal);
        // The first run detaches the view and empties the pending list. Re-adding the view and
        // running again leaves it attached, so the removal is applied only once.
        task.run();
        assertNull(fragment.E.getParent());
        assertTrue(pending.isEmpty());
        parent.addView(fragment.E);
        task.run();
        assertSame(parent, fragment.E.getParent());

        // A state other than REMOVED ends up as the view's visibility, here GONE.
        Z_2 hide = new Z_2(fragment, View.GONE);
        new TaskRunnable(new i_2(), new ArrayList<>(List.of(hide)), hide).run();
        assertEquals(View.GONE, fragment.E.getVisibility());
    }
}
