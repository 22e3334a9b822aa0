package app.startup;

import android.content.Context;

import java.util.List;

/** A component that AppInitializer creates once its dependencies exist. */
public interface Initializer {

    /** The Initializer classes that must be created first. */
    List<Class<?>> dependencies();

    /** Creates the component and returns it. */
    Object create(Context context);
}
