/*
 * Checks the client side of a match: the server sends a sync payload every five ticks, that
 * payload fills the static fields of ClientGameState, the HUD draws from them, and the payload
 * codec round-trips. Each test starts from Hosts.start, which clears TelleVelGame's singleton and
 * builds a new ExampleHost. The test then drives the host with typed lines such as "tick 5" or
 * "give Steve lime_dye" and reads ClientGameState only after such ticks have passed.
 */
package net.tellevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import example.ExampleHost;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_9129;
import net.tellevel.game.TelleVelGame;
import net.tellevel.util.ClientGameState;
import net.tellevel.util.TelleVelSyncPayload;

class ClientTest {
    private static final String[] MATCH = {"join Steve op", "join Alex", "Steve /tellevel team add Red red", "Steve /tellevel team add Blue blue",
            "Steve /tellevel team add Green green", "Steve /tellevel team join Steve Red", "Steve /tellevel team join Alex Blue",
            "Steve /tellevel start lime_dye"};

    @Test
    void theClientGetsTheMatchStateEveryFiveTicks() throws Exception {
        ExampleHost host = Hosts.start(MATCH);
        // Five ticks are enough for the first sync to arrive, and with the default three-second
        // countdown the match is still in COUNTDOWN at this point.
        Hosts.run(host, "tick 5");

        assertEquals(TelleVelGame.State.COUNTDOWN, ClientGameState.state);
        assertEquals(class_1802.field_8131, ClientGameState.currentTarget);
        // Round 1 of the default five rounds.
        assertEquals(List.of(1, 5), List.of(ClientGameState.roundNumber, ClientGameState.maxRounds));
        assertEquals(List.of(new TelleVelSyncPayload.TeamData("Red", "red", 0, true), new TelleVelSyncPayload.TeamData("Blue", "blue", 0, false)),
                ClientGameState.teams);

        // The countdown ends at tick 60. Four ticks after the find the client still has no round
        // timers, so it learns of Red's find only at a later sync, checked ten ticks on at tick
        // 74.
        Hosts.run(host, "tick 55", "give Steve lime_dye", "tick 4");
        assertTrue(ClientGameState.roundTimers.isEmpty());
        Hosts.run(host, "tick 10");
        assertEquals(TelleVelGame.State.RUNNING, ClientGameState.state);
        assertEquals("Red", ClientGameState.roundTimers.get(0).teamName());
        // The client's round start time must equal the server game's own value.
        assertEquals(TelleVelGame.getInstance().getRoundStartTime(), ClientGameState.roundStartTime);

        Hosts.run(host, "Steve /tellevel stop", "tick 5");
        assertEquals(TelleVelGame.State.IDLE, ClientGameState.state);
    }

    @Test
    void hudShowsTheTargetTimerScoresAndOwnTeam() throws Exception {
        ExampleHost host = Hosts.start(MATCH);
        Hosts.run(host, "tick 60", "give Steve lime_dye", "tick 14");

        List<String> drawn = List.of(host.handle("hud").split("\n"));
        // The panel spans x 126 to 300 and y 6 to 42, which matches the 174x36 border, and the
        // round text is centred at 126 + 174 / 2 = 213.
        assertEquals(List.of("fill 126,6 300,42 #CC000000", "border 126,6 174x36 #FF666666", "text \"Раунд 1/5\" at 213,10 #FFAAAAAA",
                "item minecraft:lime_dye at 134,20", "text \"item.minecraft.lime_dye\" at 154,22 #FFFFFFFF"), drawn.subList(0, 5));
        // Index 5 is not checked. The timer text varies in its hundredths, so only its shape,
        // position and colour are matched.
        assertTrue(drawn.get(6).matches("text \"⏱ 0:00\\.\\d\\d\" at 363,10 #FF00FF88"), drawn.get(6));
        assertEquals(List.of("text \"✓ Red: 3\" at 10,10 #FFFF5555", "text \"  Blue: 0\" at 10,22 #FF5555FF"), List.of(drawn.get(7), drawn.get(9)));
        assertTrue(drawn.get(8).matches("text \"0:00\\.\\d\\d\" at 70,10 #FF88FF88"), drawn.get(8));
        // The player's own team line is drawn in that team's colour near the bottom.
        assertEquals("text \"Ваша команда: Red\" at 162,190 #FFFF5555", drawn.get(10));

        // The debug HUD is switched back before the assertion runs, so its state is restored even
        // if the assertion fails.
        class_310.method_1551().method_53526().toggleDebugHud();
        String withDebug = host.handle("hud");
        class_310.method_1551().method_53526().toggleDebugHud();
        assertEquals("", withDebug);
        Hosts.run(host, "Steve /tellevel stop", "tick 5");
        assertEquals("", host.handle("hud"));
    }

    @Test
    void theCodecCarriesEveryField() {
        // The values cover a non-ASCII team name, a negative score and a time beyond the int
        // range. Zero readable bytes after decoding shows that decode reads exactly what encode
        // wrote.
        TelleVelSyncPayload payload = new TelleVelSyncPayload(2, "minecraft:paper", 3, 7, 1234567890123L,
                List.of(new TelleVelSyncPayload.TeamData("Жёлтые", "yellow", 9, true), new TelleVelSyncPayload.TeamData("Blue", "blue", -1, false)),
                List.of(new TelleVelSyncPayload.TeamTimer("Жёлтые", 65432L)));
        class_9129 buf = new class_9129();

        TelleVelSyncPayload.CODEC.encode(buf, payload);
        assertEquals(payload, TelleVelSyncPayload.CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
