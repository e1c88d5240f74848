// Stand-in for the loadable the code names k0_2 (ExoPlayer's ParsingLoadable under its build's
// short name, not served here): only its parser interface, a_2.
package u1;

public class k0_2 {
    /** ParsingLoadable.Parser */
    public interface a_2<T> {
    }
}
