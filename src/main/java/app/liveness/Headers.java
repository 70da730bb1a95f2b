/*
 * items can be changed and is filled by callers; toString prints, for example, "[A: 1, B: 2]".
 */
package app.liveness;

import java.util.ArrayList;
import java.util.List;

/** The headers of an answer, in the order received. */
public class Headers {
    public final List<HeaderField> items = new ArrayList<>(16);

    @Override
    public String toString() {
        return items.toString();
    }
}
