package net.tellevel;

import java.lang.reflect.Field;
import java.util.List;

import example.ExampleHost;
import net.tellevel.game.TelleVelGame;

/** Loads the mod once, as the example host does, and gives each test a fresh server and match. */
final class Hosts {
    static {
        try {
            // If loading fails, Hosts fails to initialise, so every test in the run fails, not
            // only the first.
            ExampleHost.loadMod();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Hosts() {
    }

    static ExampleHost start(String... lines) throws Exception {
        // Clearing the static instance makes getInstance build a new game, so teams and settings
        // do not carry over from the previous test.
        Field instance = TelleVelGame.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ExampleHost host = new ExampleHost(false);
        run(host, lines);
        return host;
    }

    /** Types each line into the host. */
    static void run(ExampleHost host, String... lines) throws InterruptedException {
        for (String line : lines) {
            host.handle(line);
        }
    }

    static List<String> shown(ExampleHost host, String player) {
        return host.player(player).shown;
    }
}
