// Stand-in for the parsing error the code names o2 (ExoPlayer's ParserException under its build's
// short name, not served here).
package v;

import java.io.IOException;

public class o2 extends IOException {
    public o2(String message) {
        super(message);
    }
}
