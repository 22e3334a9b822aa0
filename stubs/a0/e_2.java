// Stand-in for the outside library's saved-state registry: providers are kept under their keys,
// saved into the activity's state bundle and handed back once after a restore.
package a0;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class e_2 {

    private static final String KEY = "a0.e_2";

    public final HashMap<String, a_2> providers = new HashMap<>();
    private Bundle restored;

    public void e(String key, a_2 provider) {
        // A key registered twice silently replaces the earlier provider here, unlike the library
        // registry, which rejects a key that is already registered.
        providers.put(key, provider);
    }

    public void save(Bundle outState) {
        Bundle all = new Bundle();
        for (Map.Entry<String, a_2> entry : providers.entrySet()) {
            all.putBundle(entry.getKey(), entry.getValue().a());
        }
        outState.putBundle(KEY, all);
    }

    public void restore(Bundle savedInstanceState) {
        restored = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
    }

    public Bundle consume(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }
}
