// Stand-in for the helpers the code names z0_2 (ExoPlayer's Util under its build's short name, not
// served here): j = castNonNull, M0 = scaleLargeTimestamp.
package v1;

public final class z0_2 {
    public static <T> T j(T value) {
        return value;
    }

    public static long M0(long timestamp, long multiplier, long divisor) {
        return timestamp * multiplier / divisor;
    }
}
