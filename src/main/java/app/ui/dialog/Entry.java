package app.ui.dialog;

/** The type that DialogFactory's array constructor holds. */
public final class Entry {
}
