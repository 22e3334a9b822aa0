package viewutil;

/** Describes a view animation; TaskRunnable only takes it. */
public final class AnimationSpec {
}
