// Stand-in for the media format the code names u1_2 (ExoPlayer's Format under its build's short
// name, not served here): only its builder, b_2, which the code calls.
package v;

public class u1_2 {
    /** Format.Builder: S = setId, K = setSampleMimeType, E = build. */
    public static class b_2 {
        public b_2 S(String id) {
            return this;
        }

        public b_2 K(String sampleMimeType) {
            return this;
        }

        public u1_2 E() {
            return new u1_2();
        }
    }
}
