/*
 * Drives /tellevel, /jointeam and the join greetings through a fresh ExampleHost per test. It
 * checks both the replies each player sees and the game and scoreboard state afterwards. Replies
 * are read back from Hosts.shown, where index 0 holds the join greeting, so a later command's
 * reply is found by counting the commands that player typed. Each team made with team add gets a
 * scoreboard team named lr_ plus its lower-cased name, and the tests look these mirrors up
 * directly.
 */
package net.tellevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import example.ExampleHost;
import net.minecraft.class_124;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.tellevel.game.TelleVelGame;

class CommandTest {
    @Test
    void teamAddMakesTheTeamAndItsScoreboardMirror() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel team add Red red");

        assertTrue(Hosts.shown(host, "Steve").contains("Команда Red создана!"));
        // For a team named Red the mirror is found as lr_red. Its colour comes from the colour
        // word given to team add, and its prefix is the team name in brackets followed by a space.
        class_268 mirror = host.server().method_3845().method_1153("lr_red");
        assertEquals(class_124.field_1061, mirror.getColor());
        assertEquals("[Red] ", mirror.getPrefix().getString());
    }

    @Test
    void joinGreetingNamesTheCommandsThePlayerHas() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "join Alex");

        // An operator is told about the menu and team choice, while a player without operator
        // rights hears only about /lootrushteams and /lrteam.
        assertEquals("Loot Rush: открой меню командой /tellevel или /tellevel menu; выбор команды: /lootrushteams", Hosts.shown(host, "Steve").get(0));
        assertEquals("Loot Rush: выбор команды: /lootrushteams или /lrteam", Hosts.shown(host, "Alex").get(0));
    }

    @Test
    void teamAddAndRemoveRefuseWhatCannotBeDone() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel team add Red red", "Steve /tellevel team add Red blue",
                "Steve /tellevel team add Pink pink", "Steve /tellevel team remove Nope", "Steve /tellevel team remove Red");

        // Index 0 is the greeting and index 1 the first creation, so indexes 2 to 5 answer the
        // duplicate add, the Pink add, the unknown remove and the removal of Red. A duplicate name
        // is refused even when another colour is given.
        assertEquals(List.of("Команда с таким именем уже существует!", "Команда Pink создана!", "Команда не найдена!", "Команда удалена."),
                Hosts.shown(host, "Steve").subList(2, 6));
        class_269 scoreboard = host.server().method_3845();
        // Removing a team also drops its scoreboard mirror, while other mirrors keep their colour.
        assertNull(scoreboard.method_1153("lr_red"));
        assertEquals(class_124.field_1068, scoreboard.method_1153("lr_pink").getColor());
    }

    @Test
    void teamJoinMovesAPlayerAndListShowsTheTeams() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "Steve /tellevel team list", "Steve /tellevel team add Red red",
                "Steve /tellevel team add Blue blue", "Steve /tellevel team join Alex Blue", "Steve /tellevel team join Alex Red",
                "Steve /tellevel team join Steve Red", "Steve /tellevel team join Bob Red", "Steve /tellevel team join Alex Nope",
                "Steve /tellevel team list");

        List<String> shown = Hosts.shown(host, "Steve");
        // Index 1 answers the first list, typed before any team exists.
        assertEquals("Нет команд.", shown.get(1));
        // Indexes 7 and 8 answer the join of an unknown player, which gets the stock player-lookup
        // message, and the join to an unknown team. Alex was first put in Blue yet is listed only
        // in Red, so a join moves a player out of the old team.
        assertEquals(List.of("No player was found", "Команда не найдена!", "[Red] (0 очков) Alex, Steve", "[Blue] (0 очков) нет игроков"),
                shown.subList(7, 11));
        class_269 scoreboard = host.server().method_3845();
        // The scoreboard mirrors follow the same move.
        assertEquals(List.of("Alex", "Steve"), List.copyOf(scoreboard.method_1153("lr_red").getPlayerList()));
        assertTrue(scoreboard.method_1153("lr_blue").getPlayerList().isEmpty());
    }

    @Test
    void completionOffersColoursAndTeamNames() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "Steve /tellevel team add Red red", "Steve /tellevel team add Blue blue");

        // With nothing typed after the team name, all eight colours are offered, and a partial
        // word narrows the list by prefix.
        assertEquals("red blue green yellow purple cyan white orange", host.handle("suggest Steve /tellevel team add Green "));
        assertEquals("blue", host.handle("suggest Steve /tellevel team add Green b"));
        assertEquals("Red Blue", host.handle("suggest Steve /tellevel team remove "));
        // Team names are suggested in creation order, and a player without operator rights gets
        // them too.
        assertEquals("Red Blue", host.handle("suggest Alex /jointeam "));
        assertEquals("tellevel", host.handle("suggest Steve /tel"));
        // A non-operator gets no completion for /tellevel at all.
        assertEquals("", host.handle("suggest Alex /tel"));
    }

    @Test
    void anyoneJoinsATeamButOnlyOperatorsHaveTellevel() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "join Alex", "Steve /tellevel team add Red red",
                "Alex /jointeam Red", "Alex /jointeam Nope", "Alex /tellevel", "Alex /tellevel team add Blue blue");

        // Index 0 for Alex is the greeting. Both of his /tellevel attempts fail as an unknown
        // command rather than with a permission message, and the team count of one shows that his
        // Blue add never ran.
        assertEquals(List.of("Вы вступили в команду Red!", "Команда не найдена!", "Unknown or incomplete command", "Unknown or incomplete command"),
                Hosts.shown(host, "Alex").subList(1, 5));
        assertEquals(1, TelleVelGame.getInstance().getTeams().size());
    }

    @Test
    void configCommandsKeepTheirBounds() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel config rounds 0", "Steve /tellevel config rounds 51",
                "Steve /tellevel config rounds 7", "Steve /tellevel config countdown 31", "Steve /tellevel config countdown 10",
                "Steve /tellevel config timelimit 3601", "Steve /tellevel config timelimit 90", "Steve /tellevel config timelimit 0");

        // Rounds must be 1 to 50, countdown at most 30 seconds and the time limit at most 3600
        // seconds, where 0 switches the limit off. Out-of-range values are refused with the
        // argument parser's own messages.
        assertEquals(List.of("Integer must not be less than 1, found 0", "Integer must not be more than 50, found 51", "Раундов: 7",
                "Integer must not be more than 30, found 31", "Отсчёт: 10 сек.", "Integer must not be more than 3600, found 3601",
                "Лимит времени раунда: 90 сек.", "Лимит времени раунда выключен."), Hosts.shown(host, "Steve").subList(1, 9));
        // The getters hold the last accepted values: 7, 10 and the final 0.
        TelleVelGame game = TelleVelGame.getInstance();
        assertEquals(7, game.getMaxRounds());
        assertEquals(10, game.getCountdownSeconds());
        assertEquals(0, game.getRoundTimeLimitSeconds());
    }

    @Test
    void statusAndHistoryReportTheMatch() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel team add Red red", "Steve /tellevel config timelimit 60",
                "Steve /tellevel history", "Steve /tellevel status", "Steve /tellevel team join Steve Red",
                "Steve /tellevel start minecraft:lime_dye", "tick 60", "give Steve lime_dye", "tick 10", "Steve /tellevel history");

        List<String> shown = Hosts.shown(host, "Steve");
        // Indexes 1 to 4 answer team add, config timelimit, history and status, and the history is
        // empty before any match.
        assertEquals("История пуста.", shown.get(3));
        // Before a start, the status reports no target and the configured 60-second limit.
        assertEquals("=== Loot Rush ===\nСтатус: Не запущена\nЦель: —\nКоманд: 1\nЛимит раунда: 60 сек.", shown.get(4));
        // The last two lines are the round header with the target's translation key and an
        // indented line per team with its find time.
        assertEquals("Раунд 1 — item.minecraft.lime_dye", shown.get(shown.size() - 2));
        assertTrue(shown.get(shown.size() - 1).matches(" {2}Red: 0:00\\.\\d\\d"));
    }

    @Test
    void stopKeepsTheTeamsAndResetRemovesThem() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel team add Red red", "Steve /tellevel team join Steve Red",
                "Steve /tellevel start", "Steve /tellevel stop");
        TelleVelGame game = TelleVelGame.getInstance();
        // Stop returns the game to IDLE but keeps the teams.
        assertEquals(TelleVelGame.State.IDLE, game.getState());
        assertTrue(Hosts.shown(host, "Steve").contains("Игра остановлена."));
        assertEquals(1, game.getTeams().size());

        // A round is played first so that the history is not empty. Reset, unlike stop, then
        // clears the teams, the round history and the scoreboard mirrors.
        Hosts.run(host, "Steve /tellevel start paper", "tick 60", "give Steve paper", "tick 10", "Steve /tellevel reset");
        assertTrue(game.getTeams().isEmpty());
        assertTrue(game.getRoundHistory().isEmpty());
        assertNull(host.server().method_3845().method_1153("lr_red"));
    }
}
