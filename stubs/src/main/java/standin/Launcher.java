// Stand-in host: the launcher's main class. Starts the mods, a world, the server and the client, then reads one action a line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Host host = Host.start(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) continue;
            Out.println("> " + line);
            try {
                host.perform(line);
            } catch (RuntimeException e) {
                Out.println("[host] " + e);
            }
            if (line.trim().equals("stop")) return;
        }
        host.stop();
    }
}
