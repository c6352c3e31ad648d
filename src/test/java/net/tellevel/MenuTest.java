/*
 * Drives the chest menus through "click <player> <slot> [right|shift]" lines and checks what each
 * button changes in TelleVelGame and what the menus display, read back with "menu <player>". The
 * admin menu opened by /tellevel leads to the settings, teams and history menus, and slot 22 in
 * each of them returns to it. The team-choice menu opened by /lrteam or /lootrushteams is open to
 * non-operators as well. A slot number means different things in different menus, so each click
 * must be read against the menu the previous click opened.
 */
package net.tellevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import example.ExampleHost;
import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_7923;
import net.tellevel.game.TelleVelGame;

class MenuTest {
    @Test
    void adminMenuButtonsRunTheMatch() throws Exception {
        // Slot 21 of the admin menu puts all three players into a team, creating Red when none
        // exists.
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "join Bob", "Steve /tellevel", "click Steve 21");
        TelleVelGame game = TelleVelGame.getInstance();
        assertEquals(List.of("Red:[Alex, Bob, Steve]"), teams());

        // With both Red and Blue present, the same button spreads the players over the two teams.
        Hosts.run(host, "Steve /tellevel team add Blue blue", "Steve /tellevel menu", "click Steve 21");
        assertEquals(List.of("Red:[Alex, Steve]", "Blue:[Bob]"), teams());
        // After slot 20, Blue and Bob's membership are gone, and slot 10 starts the countdown.
        Hosts.run(host, "click Steve 20", "click Steve 10");
        assertEquals(List.of("Red:[Alex, Steve]"), teams());
        assertEquals(TelleVelGame.State.COUNTDOWN, game.getState());
        // Slot 11 stops the match, and slot 22 in the admin menu then shows the status lines.
        Hosts.run(host, "click Steve 11", "click Steve 22");
        assertEquals(TelleVelGame.State.IDLE, game.getState());
        assertTrue(Hosts.shown(host, "Steve").containsAll(List.of("Статус: не запущена", "Red: 0 очк., игроков 2")));
        // Slots 13, 19 and 23 open the settings, teams and history menus, slot 22 returns from
        // each, and slot 26 closes. The first click, slot 12, opens no menu, since only seven menu
        // lines follow eight clicks, and the teams are empty afterwards.
        Hosts.run(host, "click Steve 12", "click Steve 13", "click Steve 22", "click Steve 19", "click Steve 22", "click Steve 23", "click Steve 22",
                "click Steve 26");
        assertTrue(game.getTeams().isEmpty());
        List<String> shown = Hosts.shown(host, "Steve");
        assertEquals(List.of("menu: Loot Rush Settings", "menu: Loot Rush", "menu: Loot Rush Teams", "menu: Loot Rush", "menu: Loot Rush History",
                "menu: Loot Rush", "menu closed"), shown.subList(shown.size() - 7, shown.size()));
    }

    @Test
    void adminStepsStayWithinTheirBounds() throws Exception {
        // Rounds starts at its upper bound of 50, so +1 at slot 14 leaves it at 50. The default
        // countdown of 3 drops by one per right click at slot 15, and the third click leaves it at
        // 1.
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel config rounds 50", "Steve /tellevel", "click Steve 14",
                "click Steve 15 right", "click Steve 15 right", "click Steve 15 right", "click Steve 16", "click Steve 16", "click Steve 16 right");
        TelleVelGame game = TelleVelGame.getInstance();
        assertEquals(List.of(50, 1, 30), List.of(game.getMaxRounds(), game.getCountdownSeconds(), game.getRoundTimeLimitSeconds()));

        // A right click at slot 14 gives 49 rounds and a left click at slot 15 gives a countdown
        // of 2. The time-limit clicks at slot 16 first reach 30 and then 0.
        Hosts.run(host, "click Steve 14 right", "click Steve 15", "click Steve 16 shift", "click Steve 16 right");
        assertEquals(List.of(49, 2, 0), List.of(game.getMaxRounds(), game.getCountdownSeconds(), game.getRoundTimeLimitSeconds()));
        // The button label shows the current value and which click adds or subtracts.
        assertTrue(host.handle("menu Steve").contains("14: minecraft:paper \"Раунды: 49\" | ЛКМ: +1 | ПКМ: -1"));
    }

    @Test
    void nothingCanBeTakenOutOfAMenu() throws Exception {
        // Steve holds his own paper before slot 23 opens the history menu.
        ExampleHost host = Hosts.start("join Steve op", "give Steve paper", "Steve /tellevel", "click Steve 23");
        class_1703 menu = host.player("Steve").getScreenHandler();
        class_1263 inventory = ((class_1707) menu).getInventory();
        // Each of slots 0 to 21 gets a left, a right and a shift click. The cursor must stay
        // empty, the slot must keep its item, and the menu must stay open.
        for (int slot = 0; slot < 22; slot++) {
            class_1792 item = inventory.method_5438(slot).getItem();
            Hosts.run(host, "click Steve " + slot, "click Steve " + slot + " right", "click Steve " + slot + " shift");
            assertTrue(menu.method_34255().method_7960());
            assertEquals(item, inventory.method_5438(slot).getItem());
        }
        assertEquals(menu, host.player("Steve").getScreenHandler());

        // A stack of the player's own held on the cursor goes back to them when a button or a shift-click clears the cursor.
        class_1661 own = host.player("Steve").method_31548();
        // Each pass clicks slot 27 first and then clears the cursor one of two ways. Afterwards
        // the paper must be in Steve's inventory slot 0, and the click string names the failing
        // pass.
        for (String click : List.of("click Steve 4", "click Steve 28 shift")) {
            Hosts.run(host, "click Steve 27", click);
            assertTrue(menu.method_34255().method_7960());
            assertEquals(class_1802.field_8407, own.method_5438(0).getItem(), click);
        }
    }

    @Test
    void settingsMenuRulesTheNextMatch() throws Exception {
        // Slot 13 opens the settings menu, and the clicks after it change the values checked
        // below.
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel team add Red red", "Steve /tellevel team join Steve Red", "Steve /tellevel",
                "click Steve 13", "click Steve 10", "click Steve 11 right", "click Steve 11 right", "click Steve 11 right", "click Steve 12",
                "click Steve 13 right", "click Steve 14", "click Steve 16 right", "click Steve 16 right", "click Steve 16 right", "click Steve 19",
                "click Steve 20");
        // Forty-eight clicks on slot 15 take first-place points from 3, the value scored in the
        // match tests, to 50 rather than 51. The three right clicks at slot 16 took second place
        // from 2 to 0 and no lower.
        for (int i = 0; i < 48; i++) {
            host.handle("click Steve 15");
        }
        TelleVelGame game = TelleVelGame.getInstance();
        // Third place keeps its value of 1.
        assertEquals(List.of(16, 144, 32, 50, 0, 1), List.of(game.getTeamSpawnMinRadius(), game.getTeamSpawnMaxRadius(), game.getTeamSpawnMinDistance(),
                game.getFirstPlacePoints(), game.getSecondPlacePoints(), game.getThirdPlacePoints()));
        assertFalse(game.isTeamTeleportEnabled() || game.isPlacementScoringEnabled() || game.isStartEffectsEnabled() || game.isEventSoundsEnabled());

        // Slot 22 returns to the admin menu and slot 10 starts the match. After the three-second
        // countdown the round runs with no teleport or sound lines and no particles.
        Hosts.run(host, "click Steve 22", "click Steve 10", "tick 60");
        assertEquals(TelleVelGame.State.RUNNING, game.getState());
        assertTrue(Hosts.shown(host, "Steve").stream().noneMatch(line -> line.startsWith("teleport") || line.startsWith("sound")));
        assertTrue(host.server().method_30002().particles.isEmpty());
    }

    @Test
    void historyMenuShowsTheLastNineRounds() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel team add Red red", "Steve /tellevel team join Steve Red", "Steve /tellevel",
                "click Steve 23");
        // Before any round is played, the history menu shows a single placeholder at slot 13.
        assertTrue(host.handle("menu Steve").contains("13: minecraft:paper \"История пуста\""));

        Hosts.run(host, "Steve /tellevel config rounds 10", "Steve /tellevel config countdown 1", "Steve /tellevel start paper", "tick 20");
        for (int round = 1; round <= 10; round++) {
            // Each pass gives Steve the current target, waits 10 ticks for the round to end, and
            // then 99 more ticks for the next round to start.
            Hosts.run(host, "give Steve " + class_7923.field_41178.method_10221(TelleVelGame.getInstance().getCurrentTarget()), "tick 10", "tick 99");
        }
        Hosts.run(host, "Steve /tellevel", "click Steve 23");
        String menu = host.handle("menu Steve");
        // Only the last nine of ten rounds are shown. Round r sits in slot r + 7, so round 2 is at
        // slot 9 and round 10 at slot 17, while round 1 is dropped. The history list is indexed
        // from 0, so round r is at index r - 1.
        for (int round = 2; round <= 10; round++) {
            class_1792 target = TelleVelGame.getInstance().getRoundHistory().get(round - 1).target();
            String line = (round + 7) + ": " + class_7923.field_41178.method_10221(target) + " \"Раунд " + round + "\" | Red: 0:00.";
            assertTrue(menu.contains(line), line);
        }
    }

    @Test
    void teamChoiceJoinsAndOnlyOperatorsCreate() throws Exception {
        // Alex, who is not an operator, opens the team menu. Slot 10 offers a team that does not
        // exist yet, he is told that only an operator creates it, and the menu stays open.
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "Alex /lrteam", "click Alex 10", "click Alex 22");
        assertEquals(List.of("menu: Loot Rush Teams", "Эту команду ещё не создал оператор."), Hosts.shown(host, "Alex").subList(1, 3));
        assertNotNull(host.player("Alex").getScreenHandler());
        assertTrue(TelleVelGame.getInstance().getTeams().isEmpty());

        // Steve, an operator, creates Blue with slot 11 and joins it. Alex then joins the same
        // team through that slot.
        Hosts.run(host, "Steve /lootrushteams", "click Steve 11", "Alex /lootrushteams", "click Alex 11");
        assertEquals(List.of("Blue:[Steve, Alex]"), teams());
        String menu = host.handle("menu Alex");
        // Teams that do not exist yet are labelled for creation, and Alex's own team shows its
        // size and that he is already in it.
        assertTrue(menu.contains("10: minecraft:red_wool \"Создать Red\""));
        assertTrue(menu.contains("11: minecraft:blue_wool \"Blue\" | Игроков: 2 | Ты уже в этой команде."));
        assertTrue(menu.contains("17: minecraft:white_wool \"Создать White\""));

        // Slot 26 closes Alex's menu, while slot 22 takes the operator back to the admin menu.
        Hosts.run(host, "click Alex 26", "click Steve 22");
        assertEquals("menu closed", Hosts.shown(host, "Alex").get(Hosts.shown(host, "Alex").size() - 1));
        assertEquals("menu: Loot Rush", Hosts.shown(host, "Steve").get(Hosts.shown(host, "Steve").size() - 1));
    }

    /**
     * Lists each team as name:players for compact assertions.
     */
    private static List<String> teams() {
        return TelleVelGame.getInstance().getTeams().stream().map(team -> team.getName() + ":" + team.getPlayers().values()).toList();
    }
}
