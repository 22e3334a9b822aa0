/*
 * Checks AppInitializer's discovery from a metadata Bundle. Only keys whose value equals the
 * androidx_startup string are created, each after its dependencies and only once, and bad input
 * fails. The static created list records the order of create calls. It is cleared, and the
 * singleton is reset, before each test, so tests never see each other's instances.
 */
package app.startup;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.q_2;

import com.gallaria.webapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    static final List<String> created = new ArrayList<>();

    public static class Base implements Initializer {
        @Override public List<Class<?>> dependencies() { return List.of(); }
        @Override public Object create(Context context) { created.add("Base"); return "base"; }
    }

    public static class Top implements Initializer {
        @Override public List<Class<?>> dependencies() { return List.of(Base.class); }
        @Override public Object create(Context context) { created.add("Top"); return "top"; }
    }

    public static class Loop implements Initializer {
        @Override public List<Class<?>> dependencies() { return List.of(Loop.class); }
        @Override public Object create(Context context) { return "loop"; }
    }

    private Context context;
    private String marker;

    @Before
    public void setUp() {
        // Nulling the static instance makes getInstance give each test its own AppInitializer.
        AppInitializer.instance = null;
        created.clear();
        context = RuntimeEnvironment.getApplication();
        marker = context.getString(R.string.androidx_startup);
    }

    private void discover(String... classNames) {
        Bundle bundle = new Bundle();
        for (String name : classNames) {
            bundle.putString(name, marker);
        }
        // Loop is added with a different value, so discovery must skip it. Creating it would fail,
        // as the cycle test shows.
        bundle.putString(Loop.class.getName(), "not the marker");
        AppInitializer.getInstance(context).discoverComponents(bundle);
    }

    @Test
    public void createsMarkedInitializersOnceAfterDependencies() {
        // Top is listed before Base, and String is marked as well. The expected order Base, Top
        // shows that dependencies are created first. Base appears once even though it is reached
        // twice, and String, not being an Initializer, gets no instance.
        discover(Top.class.getName(), Base.class.getName(), String.class.getName());
        assertEquals(List.of("Base", "Top"), created);
        assertEquals("top", AppInitializer.getInstance(context).instances.get(Top.class));
        assertFalse(AppInitializer.getInstance(context).instances.containsKey(String.class));
    }

    @Test
    public void unknownClassAndCycleFail() {
        // An unknown class name surfaces as q_2. So does Loop's dependency on itself, and in that
        // case the cause is an IllegalStateException.
        assertThrows(q_2.class, () -> discover("no.such.Initializer"));
        q_2 cycle = assertThrows(q_2.class,
                () -> AppInitializer.getInstance(context).initializeComponent(Loop.class, new java.util.HashSet()));
        assertTrue(cycle.getCause() instanceof IllegalStateException);
    }
}
