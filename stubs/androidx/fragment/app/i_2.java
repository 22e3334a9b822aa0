// Stand-in for an outside library's fragment effects controller; nothing is called on it.
package androidx.fragment.app;

public final class i_2 {
}
