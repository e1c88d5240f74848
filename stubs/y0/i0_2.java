// Stand-in for the event listener the code names i0_2 (ExoPlayer's MediaSourceEventListener under
// its build's short name, not served here): only its dispatcher type, a_2.
package y0;

public interface i0_2 {
    /** MediaSourceEventListener.EventDispatcher */
    class a_2 {
    }
}
