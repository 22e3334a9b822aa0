/*
 * Covers PermissionRunnable's kinds, chosen by the int argument. Kind 1 schedules a profile write
 * on the main looper, kind 2 is TaskQueue's wrapper, and kind 3 passes a typeface to a
 * FontCallback. A last test drives back presses through I_2 and BackDispatcher.
 */
package app.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.I_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import base.TaskQueue;

import e.BackDispatcher;

import font.FontCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionRunnableTest {

    @Test
    public void profileWriteIsScheduledFiveToSixSecondsLater() {
        new PermissionRunnable(new ProfileInstallerInitializer(), 1, RuntimeEnvironment.getApplication()).run();
        // The delay is read from the next task on the paused main looper, and any value from 5000
        // to 5999 ms inclusive passes.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(delay >= 5000 && delay <= 5999);
        // Idling six seconds runs the write and leaves nothing queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void queueRunsTasksInOrderPastAFailure() {
        List<Runnable> submitted = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        // The executor only records submissions, so the test decides when each task runs.
        TaskQueue queue = new TaskQueue(submitted::add);
        queue.execute(() -> { ran.add("first"); throw new IllegalStateException(); });
        queue.execute(() -> ran.add("second"));
        // While the first task is pending, only it has been handed over; the second waits in the
        // queue.
        assertEquals(1, submitted.size());
        // The first task throws, yet its end still submits the second, so a failure does not stall
        // the queue.
        assertThrows(IllegalStateException.class, () -> submitted.get(0).run());
        assertEquals(2, submitted.size());
        submitted.get(1).run();
        assertEquals(List.of("first", "second"), ran);
    }

    @Test
    public void typefaceReachesCallback() {
        Typeface[] got = new Typeface[1];
        new PermissionRunnable((FontCallback) typeface -> got[0] = typeface, 3, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, got[0]);
    }

    @Test
    public void fragmentBackPopsStackThenGoesToActivity() {
        boolean[] activityBack = new boolean[1];
        I_2 manager = new I_2(new BackDispatcher(() -> activityBack[0] = true));
        manager.pending.add(() -> manager.backStack.add("detail"));
        // After the first press the back stack is empty and the activity callback has not run. The
        // second press, with nothing left, reaches the activity.
        manager.h.handleBackPress();
        assertTrue(manager.backStack.isEmpty());
        assertFalse(activityBack[0]);
        manager.h.handleBackPress();
        assertTrue(activityBack[0]);
    }
}
