// Stand-in for the checks the code names a_2 (ExoPlayer's Assertions under its build's short name,
// not served here): e = checkNotNull, f = checkState.
package v1;

public final class a_2 {
    public static <T> T e(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void f(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
