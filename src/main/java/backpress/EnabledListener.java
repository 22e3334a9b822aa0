/*
 * onChanged takes no argument, so listeners must read the flag themselves.
 */
package backpress;

/** Told when a BackPressHandler's enabled flag changes. */
public interface EnabledListener {
    void onChanged();
}
