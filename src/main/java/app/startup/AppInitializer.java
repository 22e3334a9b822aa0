/*
 * Lazily creates one shared object that holds the application context, finds initializer classes
 * listed in a metadata Bundle and builds each one once. discoverComponents keeps only the keys
 * whose value equals the androidx_startup string and whose class implements Initializer, then
 * passes every collected class to initializeComponent. That method resolves dependencies
 * recursively and caches each create() result in instances. A null bundle makes discoverComponents
 * do nothing.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.fragment.app.q_2;
import androidx.fragment.app.v_2;

import com.gallaria.webapp.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
  /**
   * Declared volatile so that the double-checked locking in getInstance sees a fully built object.
   */
  public static volatile AppInitializer instance;
  public static final Object lock = new Object();
  public final Context context;
  /**
   * Maps a component class to the object its create(context) returned. Only initializeComponent
   * fills it.
   */
  public final HashMap instances;
  /**
   * Initializer classes found in the metadata. As a set, a class listed under more than one key is
   * built once.
   */
  public final HashSet components;

  public AppInitializer(Context context) {
    // Keeps the application context, not the caller's context, because the object outlives
    // whatever activity or service first asked for it.
    this.context = context.getApplicationContext();
    this.components = new HashSet();
    this.instances = new HashMap();
  }

  /**
   * Only the first call's context is used. Later calls return the same object and ignore their
   * argument.
   */
  public static AppInitializer getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  public final void discoverComponents(Bundle bundle) {
    String marker = context.getString(R.string.androidx_startup);
    if (bundle != null) {
      try {
        // One set is shared by every top-level call in the loop below. It is empty between those
        // calls, because each component leaves it once its create succeeds.
        HashSet<Class> initializing = new HashSet<Class>();
        Iterator<String> keyIterator = bundle.keySet().iterator();
        // Metadata keys whose value equals the marker string name initializer classes
        while (keyIterator.hasNext()) {
          String key = keyIterator.next();
          String value = bundle.getString(key, null);
          if (marker.equals(value)) {
            // An unloadable class name ends the whole scan with ClassNotFoundException, wrapped
            // below. A loadable class that is not an Initializer is skipped.
            Class cls = Class.forName(key);
            if (Initializer.class.isAssignableFrom(cls)) {
              components.add(cls);
            }
          }
        }
        for (Class component : (HashSet<Class>) components) {
          initializeComponent(component, initializing);
        }
      } catch (ClassNotFoundException e) {
        throw new q_2(e);
      }
    }
  }

  /**
   * Builds a component depth-first: its dependencies come first, then create(context), and each result
   * is cached in instances. A component shared by several others is therefore created once.
   */
  public final Object initializeComponent(Class component, HashSet initializing) {
    try {
      if (v_2.E()) {
        Trace.beginSection(component.getSimpleName());
      }
      // Example: A depends on B and B depends on A. Building A adds A, the recursion adds B, then
      // meets A again and throws.
      if (!initializing.contains(component)) {
        Object obj;
        if (!instances.containsKey(component)) {
          // initializing holds the components being built on the current path. Meeting one again means
          // a dependency loop, which throws IllegalStateException. It is removed only after create
          // succeeds.
          initializing.add(component);
          try {
            Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
            List dependencies = initializer.dependencies();
            if (!dependencies.isEmpty()) {
              Iterator it = dependencies.iterator();
              while (it.hasNext()) {
                Class dependency = (Class) it.next();
                // Dependencies already cached are skipped. Otherwise the recursive call caches
                // them, so its return value is not needed here.
                if (!instances.containsKey(dependency)) {
                  initializeComponent(dependency, initializing);
                }
              }
            }
            obj = initializer.create(context);
            initializing.remove(component);
            instances.put(component, obj);
          } catch (Throwable e) {
            // This also catches the IllegalStateException that a nested call throws on a cycle, so
            // callers receive it wrapped.
            throw new q_2(e);
          }
        } else {
          obj = instances.get(component);
        }
        return obj;
      }
      throw new IllegalStateException(
          "Cannot initialize " + component.getName() + ". Cycle detected.");
    } finally {
      Trace.endSection();
    }
  }
}
