// Stand-in host: what players see, printed one line at a time and kept for tests to read.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Out {
    private static final List<String> LINES = new ArrayList<>();

    private Out() {}

    public static synchronized void println(String line) {
        LINES.add(line);
        System.out.println(line);
    }

    /** Lines printed since the last call, which forgets them. */
    public static synchronized List<String> take() {
        List<String> taken = new ArrayList<>(LINES);
        LINES.clear();
        return taken;
    }
}
