// Stand-in for the load-error policy the code names h0_2 (ExoPlayer's LoadErrorHandlingPolicy
// under its build's short name, not served here): only its error info type, c_2.
package u1;

public interface h0_2 {
    /** LoadErrorHandlingPolicy.LoadErrorInfo */
    class c_2 {
    }
}
