package net.tellevel;

import java.lang.reflect.Field;
import java.util.List;

import example.ExampleHost;
import net.tellevel.game.TelleVelGame;

/** Loads the mod once, as the example host does, and gives each test a fresh server and match. */
final class Hosts {
    static {
        try {
            ExampleHost.loadMod();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Hosts() {
    }

    static ExampleHost start(String... lines) throws Exception {
        Field instance = TelleVelGame.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ExampleHost host = new ExampleHost(false);
        run(host, lines);
        return host;
    }

    /** Types each line into the host; returns what the host printed for the last one. */
    static String run(ExampleHost host, String... lines) throws InterruptedException {
        String out = "";
        for (String line : lines) {
            out = host.handle(line);
        }
        return out;
    }

    static List<String> shown(ExampleHost host, String player) {
        return host.player(player).shown;
    }
}
