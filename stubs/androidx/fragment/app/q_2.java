// Stand-in for an outside library's start-up exception: a RuntimeException wrapping its cause.
package androidx.fragment.app;

public final class q_2 extends RuntimeException {

    public q_2(Throwable cause) {
        super(cause);
    }
}
