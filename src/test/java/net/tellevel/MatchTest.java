/*
 * Plays matches through typed host lines and checks the game's rules over time. These cover start
 * refusals, the countdown, team spawn placement, scoring by order of finding, round ends by finds,
 * by removal and by time limit, the final round with fireworks, and the pool of random targets.
 * Time advances only through "tick N" lines, so each assertion sits at an exact tick count.
 * TWO_TEAMS sets a one-second countdown, which makes a round start after tick 20.
 * TelleVelGame.getInstance() is read after Hosts.start, because start replaces the singleton.
 */
package net.tellevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import example.ExampleHost;
import net.minecraft.class_1297;
import net.minecraft.class_1671;
import net.minecraft.class_2338;
import net.minecraft.class_2818;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.tellevel.game.RoundResult;
import net.tellevel.game.TelleVelGame;
import net.tellevel.game.TelleVelTeam;

class MatchTest {
    /**
     * Red holds Steve, an operator, and Blue holds Alex, and with countdown 1 the round is RUNNING
     * after 20 ticks.
     */
    private static final String[] TWO_TEAMS = {"join Steve op", "join Alex", "Steve /tellevel team add Red red", "Steve /tellevel team add Blue blue",
            "Steve /tellevel team join Steve Red", "Steve /tellevel team join Alex Blue", "Steve /tellevel config countdown 1"};

    @Test
    void startIsRefusedWithoutTeamsOrPlayersOrWhenAMatchIsOn() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel start", "Steve /tellevel team add Red red", "Steve /tellevel start",
                "Steve /tellevel team join Steve Red", "Steve /tellevel start paper", "Steve /tellevel start");

        List<String> shown = Hosts.shown(host, "Steve");
        // Index 0 is the greeting. Start is refused first for lack of teams, then, once Red
        // exists, for lack of players in any team.
        assertEquals(List.of("Нужна минимум 1 команда!", "Команда Red создана!", "В командах нет игроков!"), shown.subList(1, 4));
        // The start with paper succeeds, and the plain start after it is refused because a match
        // is already on.
        assertEquals(List.of("Игра началась!", "Игра уже запущена!"), shown.subList(shown.size() - 2, shown.size()));
    }

    @Test
    void countdownHoldsPlayersThenSendsEachTeamToItsSpot() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "join Bob", "Steve /tellevel team add Red red", "Steve /tellevel team add Blue blue",
                "Steve /tellevel team join Steve Red", "Steve /tellevel team join Bob Red", "Steve /tellevel team join Alex Blue", "Steve /tellevel start paper");
        class_3218 world = host.server().method_30002();
        class_3222 alex = host.player("Alex");
        // Alex is moved away to (5, 64, 5) during the countdown so the test can see whether the
        // game holds him in place.
        alex.method_14251(world, 5, 64, 5, 0, 0);

        // The default countdown is three seconds, or 60 ticks. After 59 ticks Alex is back at x
        // 0.5 and has seen the round title and the titles 3, 2 and 1.
        Hosts.run(host, "tick 59");
        assertEquals(0.5, alex.method_23317());
        assertEquals(List.of("title: Раунд 1/5", "title: 3", "title: 2", "title: 1"),
                alex.shown.stream().filter(line -> line.startsWith("title: ")).toList());
        assertEquals(TelleVelGame.State.COUNTDOWN, TelleVelGame.getInstance().getState());

        // The 60th tick starts the round.
        Hosts.run(host, "tick 1");
        assertEquals(TelleVelGame.State.RUNNING, TelleVelGame.getInstance().getState());
        assertTrue(alex.shown.containsAll(List.of("▶ СТАРТ! Найдите: item.minecraft.paper", "sound: minecraft:entity.player.levelup")));
        // Teams are sent at least 47 blocks from the point (0.5, 64, 0.5), compared as a squared
        // distance of 47 * 47 = 2209.
        assertTrue(alex.method_19538().method_1025(new class_243(0.5, 64, 0.5)) >= 47 * 47);
        assertEquals(3, world.particles.size());
        // Teammates Steve and Bob end 3.1 blocks apart, checked as a squared distance of 9.61
        // within 0.01.
        assertEquals(3.1 * 3.1, host.player("Steve").method_19538().method_1025(host.player("Bob").method_19538()), 0.01);
    }

    @Test
    void teamSpotsAreOnDryGroundWithinTheRadiiAndApart() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "join Bob", "join Carl", "Steve /tellevel team add Red red",
                "Steve /tellevel team add Blue blue", "Steve /tellevel team add Green green", "Steve /tellevel team join Steve Red",
                "Steve /tellevel team join Bob Red", "Steve /tellevel team join Alex Blue", "Steve /tellevel team join Carl Green");
        class_3218 world = host.server().method_30002();
        // Placement is random, so twenty matches are played. The centre is the players' average
        // position before each start, taken again each time because the previous match moved them.
        for (int match = 0; match < 20; match++) {
            class_243 centre = average(host.server().method_3760().method_14571());
            Hosts.run(host, "Steve /tellevel start paper", "tick 60", "Steve /tellevel stop");
            List<class_243> spots = new ArrayList<>();
            for (TelleVelTeam team : TelleVelGame.getInstance().getTeams()) {
                List<class_3222> players = team.getPlayers().values().stream().map(host::player).toList();
                // A team's spot is the average position of its players.
                class_243 spot = average(players);
                assertFalse(world.method_8320(class_2338.method_49638(spot).method_10074()).method_51176());
                // The spot's chunk must be loaded. Math.floor followed by >> 4 turns a block
                // coordinate into a chunk coordinate: x -17.3 floors to -18, and -18 >> 4 = -2.
                assertTrue(world.loadedChunks.contains(new class_2818((int) Math.floor(spot.field_1352) >> 4, (int) Math.floor(spot.field_1350) >> 4)));
                double distance = Math.sqrt(spot.method_1025(new class_243(centre.field_1352, 64, centre.field_1350)));
                // Each spot lies 47 to 129 blocks from the centre and at least 48 blocks from
                // every spot placed before it in the same match.
                assertTrue(distance >= 47 && distance <= 129, "spot " + distance + " from the centre");
                spots.forEach(other -> assertTrue(other.method_1025(spot) >= 48 * 48));
                spots.add(spot);
            }
        }
    }

    @Test
    void findersScoreByPlaceAndTheNextRoundFollows() throws Exception {
        // Bob (Blue) gets paper at tick 20, Steve (Red) and Carl (Green) ten ticks later, and Alex
        // (Yellow) ten ticks after that. Nine ticks after Alex's find the round is still running.
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "join Bob", "join Carl", "Steve /tellevel team add Red red",
                "Steve /tellevel team add Blue blue", "Steve /tellevel team add Green green", "Steve /tellevel team add Yellow yellow",
                "Steve /tellevel team join Steve Red", "Steve /tellevel team join Bob Blue", "Steve /tellevel team join Carl Green",
                "Steve /tellevel team join Alex Yellow", "Steve /tellevel config countdown 1", "Steve /tellevel start paper", "tick 20",
                "give Bob paper", "tick 10", "give Steve paper", "give Carl paper", "tick 10", "give Alex paper", "tick 9");
        TelleVelGame game = TelleVelGame.getInstance();
        assertEquals(TelleVelGame.State.RUNNING, game.getState());

        // The tenth tick after the last find ends the round. getTeams is in creation order, so the
        // scores read Red 2, Blue 3, Green 1, Yellow 0: places one to three earn 3, 2 and 1
        // points. Steve places ahead of Carl because his give was typed first between the same
        // ticks.
        Hosts.run(host, "tick 1");
        assertEquals(List.of(2, 3, 1, 0), game.getTeams().stream().map(TelleVelTeam::getScore).toList());
        String shown = String.join("\n", Hosts.shown(host, "Alex"));
        assertTrue(shown.matches("(?s).*🏆 \\[Blue] Bob нашёл первым! \\(\\+0:00\\.\\d\\d, 3 очк\\.\\).*"));
        assertTrue(shown.matches("(?s).*✓ \\[Yellow] Alex нашёл! \\(\\+0:00\\.\\d\\d, 0 очк\\.\\).*"));
        // The score announcement after the round lists Blue first with its time, then Red.
        assertTrue(shown.matches("(?s).*=== Счёт после раунда 1 ===\nBlue: 3 очков \\(0:00\\.\\d\\d\\)\nRed: 2 очков.*"));
        assertEquals(TelleVelGame.State.ROUND_END, game.getState());

        // The pause between rounds lasts 99 ticks. The game is still in ROUND_END after 98 ticks,
        // and the 99th tick starts round 2 straight in RUNNING, with a target drawn from
        // getSurvivableItems.
        Hosts.run(host, "tick 98");
        assertEquals(TelleVelGame.State.ROUND_END, game.getState());
        Hosts.run(host, "tick 1");
        assertEquals(TelleVelGame.State.RUNNING, game.getState());
        assertEquals(2, game.getRoundNumber());
        assertTrue(TelleVelGame.getSurvivableItems().contains(game.getCurrentTarget()));
    }

    @Test
    void withoutPlacementScoringOnlyTheFirstScores() throws Exception {
        ExampleHost host = Hosts.start(TWO_TEAMS);
        // Slot 13 opens the settings menu, slot 14 is pressed there, and slot 26 closes it. After
        // that only the first finder, Alex of Blue, scores, and he gets 1 point rather than 3.
        Hosts.run(host, "Steve /tellevel", "click Steve 13", "click Steve 14", "click Steve 26", "Steve /tellevel start paper", "tick 20",
                "give Alex paper", "tick 10", "give Steve paper", "tick 10");

        assertEquals(List.of(0, 1), TelleVelGame.getInstance().getTeams().stream().map(TelleVelTeam::getScore).toList());
    }

    @Test
    void aRoundWaitsForJustTheTeamsThatStillHavePlayers() throws Exception {
        ExampleHost host = Hosts.start(TWO_TEAMS);
        // After Red's find, removing Blue leaves no team still searching, so the round ends.
        Hosts.run(host, "Steve /tellevel start paper", "tick 20", "give Steve paper", "tick 10", "Steve /tellevel team remove Blue", "tick 10");
        TelleVelGame game = TelleVelGame.getInstance();
        assertEquals(TelleVelGame.State.ROUND_END, game.getState());

        host = Hosts.start(TWO_TEAMS);
        // Green's Bob has not found the item, so the round keeps running after Red is removed and
        // Alex finds it.
        Hosts.run(host, "join Bob", "Steve /tellevel team add Green green", "Steve /tellevel team join Bob Green", "Steve /tellevel start paper",
                "tick 20", "give Steve paper", "tick 10", "Steve /tellevel team remove Red", "give Alex paper", "tick 10");
        assertEquals(TelleVelGame.State.RUNNING, TelleVelGame.getInstance().getState());
    }

    @Test
    void theTimeLimitEndsTheRoundWithDnf() throws Exception {
        ExampleHost host = Hosts.start(TWO_TEAMS);
        // With a one-second limit the round still runs after 30 ticks, so the limit is measured in
        // real time rather than in ticks. The sleep lets that second pass before the next tick.
        Hosts.run(host, "Steve /tellevel config timelimit 1", "Steve /tellevel start paper", "tick 20", "give Steve paper", "tick 10");
        TelleVelGame game = TelleVelGame.getInstance();
        assertEquals(TelleVelGame.State.RUNNING, game.getState());

        Thread.sleep(1000);
        Hosts.run(host, "tick 1");
        assertTrue(Hosts.shown(host, "Alex").contains("Время раунда вышло!"));
        List<RoundResult.TeamTime> times = game.getRoundHistory().get(0).times();
        assertFalse(times.get(0).isDnf());
        // Red's time is a real one, while Blue, which never found the item, is stored with -1.
        assertEquals(new RoundResult.TeamTime("Blue", -1), times.get(1));
    }

    @Test
    void theLastRoundCrownsTheWinnersWithFireworks() throws Exception {
        ExampleHost host = Hosts.start(TWO_TEAMS);
        // With a single round, the two finds end the whole match.
        Hosts.run(host, "Steve /tellevel config rounds 1", "Steve /tellevel start paper", "tick 20", "give Steve paper", "tick 10",
                "give Alex paper", "tick 10");

        assertEquals(TelleVelGame.State.IDLE, TelleVelGame.getInstance().getState());
        // The winning team sees a victory title, and the other team sees the winner's name.
        assertTrue(Hosts.shown(host, "Steve").containsAll(List.of("title: Победа!", "subtitle: Ваша команда выиграла матч!")));
        assertTrue(Hosts.shown(host, "Alex").containsAll(List.of("title: Игра окончена!", "subtitle: Победитель: Red")));
        // After 150 ticks, 30 rockets exist. Each rocket's stack has class_9334.field_49616, and
        // each lies within 4 blocks horizontally of Steve, whose team won.
        Hosts.run(host, "tick 150");
        List<class_1297> rockets = host.server().method_30002().entities;
        assertEquals(30, rockets.size());
        class_3222 steve = host.player("Steve");
        for (class_1297 rocket : rockets) {
            assertTrue(((class_1671) rocket).getStack().method_57826(class_9334.field_49616));
            assertTrue(Math.hypot(rocket.method_23317() - steve.method_23317(), rocket.method_23321() - steve.method_23321()) <= 4);
        }
    }

    @Test
    void randomTargetsLeaveOutWhatCannotBeFound() {
        // Items are compared by registry path, so "paper" stands for minecraft:paper.
        Set<String> pool = TelleVelGame.getSurvivableItems().stream()
                .map(item -> class_7923.field_41178.method_10221(item).method_12832()).collect(Collectors.toSet());

        assertTrue(pool.containsAll(List.of("lime_dye", "paper", "red_wool", "oak_door")));
        // Each of these must be left out of the random pool, and the item name serves as the
        // failure message.
        for (String left : List.of("air", "command_block", "bundle", "pig_spawn_egg", "flower_banner_pattern", "netherite_upgrade_smithing_template",
                "infested_stone", "farmland", "music_disc_11")) {
            assertFalse(pool.contains(left), left);
        }
    }

    /**
     * Height is fixed at 64 so that the distances in these tests are horizontal. orElseThrow fails
     * the test on an empty list.
     */
    private static class_243 average(List<class_3222> players) {
        return new class_243(players.stream().mapToDouble(class_3222::method_23317).average().orElseThrow(), 64,
                players.stream().mapToDouble(class_3222::method_23321).average().orElseThrow());
    }
}
