/*
 * Builds the game's Brigadier command tree each time the command registration callback fires. A
 * /tellevel root, gated by method_9259(2), opens the menu and holds subcommands for teams,
 * starting, stopping and resetting, round settings, status and round history. /jointeam lets the
 * caller join a team, and /lootrushteams and /lrteam open the team picker. Each handler reads its
 * arguments, calls the shared TelleVelGame singleton, sends feedback to the command source, and
 * returns 1 on success or 0 on a refusal or an empty listing. Tab completion offers the
 * TEAM_COLORS keys and the live team names.
 */
package net.tellevel.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.tellevel.game.TelleVelGame;
import net.tellevel.game.TelleVelTeam;
import net.tellevel.game.RoundResult;
import net.tellevel.gui.TelleVelMenu;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class TelleVelCommand {

    /**
     * Maps the color words a user can type to formatting values. LinkedHashMap keeps insertion
     * order, so colorSuggestions offers them from red through orange in the order below.
     */
    private static final Map<String, class_124> TEAM_COLORS = new LinkedHashMap<>();

    static {
        TEAM_COLORS.put("red",    class_124.field_1061);
        TEAM_COLORS.put("blue",   class_124.field_1078);
        TEAM_COLORS.put("green",  class_124.field_1060);
        TEAM_COLORS.put("yellow", class_124.field_1054);
        TEAM_COLORS.put("purple", class_124.field_1076);
        TEAM_COLORS.put("cyan",   class_124.field_1075);
        TEAM_COLORS.put("white",  class_124.field_1068);
        TEAM_COLORS.put("orange", class_124.field_1065);
    }

    public static void register() {
        // Only hooks the callback; the tree itself is built in registerCommands whenever the
        // callback fires.
        CommandRegistrationCallback.EVENT.register(TelleVelCommand::registerCommands);
    }

    private static void registerCommands(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 environment
    ) {
        // ── Главная команда: /tellevel (открывает меню) ────────────────
        dispatcher.register(
            class_2170.method_9247("tellevel")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> {
                    // Bare /tellevel and /tellevel menu run the same call.
                    TelleVelMenu.open(ctx.getSource().method_9207());
                    return 1;
                })
                .then(class_2170.method_9247("menu")
                    .executes(ctx -> {
                        TelleVelMenu.open(ctx.getSource().method_9207());
                        return 1;
                    }))

                // ── Команды (только для OP) ────────────────────────────
                .then(class_2170.method_9247("team")
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("name", StringArgumentType.word())
                            .then(class_2170.method_9244("color", StringArgumentType.word())
                                .suggests(colorSuggestions())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    String colorName = StringArgumentType.getString(ctx, "color");
                                    // Example: /tellevel team add Alpha pink finds no "pink" key,
                                    // so the team gets field_1068, the same value as "white".
                                    class_124 color = TEAM_COLORS.getOrDefault(colorName, class_124.field_1068);
                                    // A false result is reported as a duplicate name. The lambda
                                    // captures ok, name and color, so the reply is built only when
                                    // the source asks for it.
                                    boolean ok = TelleVelGame.getInstance().addTeam(name, color);
                                    ctx.getSource().method_9226(() -> ok
                                            ? class_2561.method_43470("Команда ")
                                                .method_10852(class_2561.method_43470(name).method_27692(color))
                                                .method_10852(class_2561.method_43470(" создана!"))
                                                .method_27692(class_124.field_1060)
                                            : class_2561.method_43470("Команда с таким именем уже существует!").method_27692(class_124.field_1061), false
                                    );
                                    // This is the command's integer result: 1 when the team was
                                    // created, 0 when the game refused.
                                    return ok ? 1 : 0;
                                }))))
                    .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("name", StringArgumentType.word())
                            .suggests(teamSuggestions())
                            .executes(ctx -> {
                                String name = StringArgumentType.getString(ctx, "name");
                                // A false result from removeTeam is reported as a missing team.
                                boolean ok = TelleVelGame.getInstance().removeTeam(name);
                                ctx.getSource().method_9226(() -> ok
                                        ? class_2561.method_43470("Команда удалена.").method_27692(class_124.field_1054)
                                        : class_2561.method_43470("Команда не найдена!").method_27692(class_124.field_1061), false
                                );
                                return ok ? 1 : 0;
                            })))
                    .then(class_2170.method_9247("join")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("teamName", StringArgumentType.word())
                                .suggests(teamSuggestions())
                                .executes(ctx -> {
                                    // This names any player as the target; /jointeam makes the
                                    // same addPlayerToTeam call with the caller as the target.
                                    class_3222 player = class_2186.method_9315(ctx, "player");
                                    String teamName = StringArgumentType.getString(ctx, "teamName");
                                    boolean ok = TelleVelGame.getInstance().addPlayerToTeam(player, teamName);
                                    ctx.getSource().method_9226(() -> ok
                                            ? class_2561.method_43470(player.method_5477().getString() + " добавлен в команду " + teamName).method_27692(class_124.field_1060)
                                            : class_2561.method_43470("Команда не найдена!").method_27692(class_124.field_1061), false
                                    );
                                    return ok ? 1 : 0;
                                }))))
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> {
                            // With no teams the command prints a note and returns 0; otherwise it
                            // returns 1 after one line per team.
                            Collection<TelleVelTeam> teams = TelleVelGame.getInstance().getTeams();
                            if (teams.isEmpty()) {
                                ctx.getSource().method_9226(() -> class_2561.method_43470("Нет команд.").method_27692(class_124.field_1080), false);
                                return 0;
                            }
                            teams.forEach(t -> {
                                // Example: a team "red" with score 3 and two players p1 and p2
                                // prints as "[red] (3 очков) p1, p2" with the tag in the team
                                // color. A team without players shows "нет игроков".
                                String playerList = t.getPlayers().values().stream()
                                        .collect(Collectors.joining(", "));
                                ctx.getSource().method_9226(() ->
                                        class_2561.method_43470("[" + t.getName() + "] ").method_27692(t.getColor())
                                                .method_10852(class_2561.method_43470("(" + t.getScore() + " очков) ").method_27692(class_124.field_1080))
                                                .method_10852(class_2561.method_43470(playerList.isEmpty() ? "нет игроков" : playerList).method_27692(class_124.field_1068)),
                                false);
                            });
                            return 1;
                        })))

                // ── Управление игрой ───────────────────────────────────
                .then(class_2170.method_9247("start")
                    .executes(ctx -> startGame(ctx.getSource(), null))
                    .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                        .executes(ctx -> {
                            // The registryAccess from the callback lets the argument parse item
                            // ids; only the class_1792 part of the parsed value is kept.
                            class_1792 item = class_2287.method_9777(ctx, "item").method_9785();
                            return startGame(ctx.getSource(), item);
                        })))
                .then(class_2170.method_9247("stop")
                    .executes(ctx -> {
                        // Stop and reset reply with true as the second argument, like a successful
                        // start; the other replies in this tree pass false.
                        TelleVelGame.getInstance().stopGame();
                        ctx.getSource().method_9226(() -> class_2561.method_43470("Игра остановлена.").method_27692(class_124.field_1061), true);
                        return 1;
                    }))
                .then(class_2170.method_9247("reset")
                    .executes(ctx -> {
                        TelleVelGame.getInstance().reset();
                        ctx.getSource().method_9226(() -> class_2561.method_43470("Всё сброшено.").method_27692(class_124.field_1054), true);
                        return 1;
                    }))

                // ── Настройки ──────────────────────────────────────────
                .then(class_2170.method_9247("config")
                    .then(class_2170.method_9247("rounds")
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 50))
                            .executes(ctx -> {
                                int n = IntegerArgumentType.getInteger(ctx, "count");
                                TelleVelGame.getInstance().setMaxRounds(n);
                                ctx.getSource().method_9226(() -> class_2561.method_43470("Раундов: " + n).method_27692(class_124.field_1075), false);
                                return 1;
                            })))
                    .then(class_2170.method_9247("countdown")
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1, 30))
                            .executes(ctx -> {
                                int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                TelleVelGame.getInstance().setCountdownSeconds(s);
                                ctx.getSource().method_9226(() -> class_2561.method_43470("Отсчёт: " + s + " сек.").method_27692(class_124.field_1075), false);
                                return 1;
                            })))
                    .then(class_2170.method_9247("timelimit")
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0, 3600))
                            .executes(ctx -> {
                                int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                TelleVelGame.getInstance().setRoundTimeLimitSeconds(s);
                                ctx.getSource().method_9226(() -> s == 0
                                        ? class_2561.method_43470("Лимит времени раунда выключен.").method_27692(class_124.field_1075)
                                        : class_2561.method_43470("Лимит времени раунда: " + s + " сек.").method_27692(class_124.field_1075), false);
                                return 1;
                            }))))

                // ── Статус ─────────────────────────────────────────────
                .then(class_2170.method_9247("status")
                    .executes(ctx -> {
                        TelleVelGame g = TelleVelGame.getInstance();
                        // A switch expression over the enum with no default must list every
                        // TelleVelGame.State constant, so adding a state without handling it here
                        // stops compilation.
                        String state = switch (g.getState()) {
                            case IDLE       -> "§cНе запущена";
                            case COUNTDOWN  -> "§e⏳ Отсчёт";
                            // Example: round 2 of 5 shows "▶ Идёт раунд 2/5".
                            case RUNNING    -> "§a▶ Идёт раунд " + g.getRoundNumber() + "/" + g.getMaxRounds();
                            case ROUND_END  -> "§6Конец раунда";
                        };
                        // With no current target the status line shows a dash.
                        String target = g.getCurrentTarget() != null
                                ? class_2561.method_43471(g.getCurrentTarget().method_7876()).getString()
                                : "—";
                        // The whole status goes out as one message whose lines are split by \n and
                        // colored with inline § codes, unlike the other replies that use
                        // method_27692.
                        ctx.getSource().method_9226(() -> class_2561.method_43470("§6=== Loot Rush ===\n"
                                + "§7Статус: " + state + "\n"
                                + "§7Цель: §f" + target + "\n"
                                + "§7Команд: §f" + g.getTeams().size() + "\n"
                                + "§7Лимит раунда: §f" + (g.getRoundTimeLimitSeconds() == 0 ? "выключен" : g.getRoundTimeLimitSeconds() + " сек.")),
                        false);
                        return 1;
                    }))
                .then(class_2170.method_9247("history")
                    .executes(ctx -> {
                        // An empty history prints a note and returns 0.
                        List<RoundResult> history = TelleVelGame.getInstance().getRoundHistory();
                        if (history.isEmpty()) {
                            ctx.getSource().method_9226(() -> class_2561.method_43470("История пуста.").method_27692(class_124.field_1080), false);
                            return 0;
                        }
                        // Each round prints a header with its number and target name, then one
                        // indented line per team entry in the order r.times() gives them.
                        history.forEach(r -> {
                            String targetName = class_2561.method_43471(r.target().method_7876()).getString();
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§6Раунд " + r.roundNumber() + " — §f" + targetName), false);
                            r.times().forEach(t -> {
                                // Entries marked DNF print "DNF" in place of a time; otherwise
                                // TelleVelGame.formatTime turns the milliseconds into text.
                                String time = t.isDnf() ? "DNF" : TelleVelGame.formatTime(t.milliseconds());
                                ctx.getSource().method_9226(() -> class_2561.method_43470("  §7" + t.teamName() + ": §f" + time), false);
                            });
                        });
                        return 1;
                    }))
        );

        // ── Вступить в команду самому (без полного пути /tellevel team join) ──
        dispatcher.register(
            class_2170.method_9247("jointeam")
                .then(class_2170.method_9244("teamName", StringArgumentType.word())
                    .suggests(teamSuggestions())
                    .executes(ctx -> {
                        // The team is joined by the command's own source player, not a named one,
                        // and this root has no requires filter.
                        class_3222 player = ctx.getSource().method_9207();
                        String teamName = StringArgumentType.getString(ctx, "teamName");
                        boolean ok = TelleVelGame.getInstance().addPlayerToTeam(player, teamName);
                        ctx.getSource().method_9226(() -> ok
                                ? class_2561.method_43470("Вы вступили в команду " + teamName + "!").method_27692(class_124.field_1060)
                                : class_2561.method_43470("Команда не найдена!").method_27692(class_124.field_1061), false
                        );
                        return ok ? 1 : 0;
                    }))
        );

        // ── /lootrushteams — короткий алиас для меню выбора команды ───
        dispatcher.register(
            class_2170.method_9247("lootrushteams")
                .executes(ctx -> {
                    // /lootrushteams and /lrteam both open the same team picker for the caller.
                    TelleVelMenu.openTeamSelect(ctx.getSource().method_9207());
                    return 1;
                })
        );

        // ── /lrteam — короткий алиас ───────────────────────────────────
        dispatcher.register(
            class_2170.method_9247("lrteam")
                .executes(ctx -> {
                    TelleVelMenu.openTeamSelect(ctx.getSource().method_9207());
                    return 1;
                })
        );
    }

    /**
     * Maps each StartResult to a reply. Only OK replies with true and returns 1; every other
     * result returns 0.
     */
    private static int startGame(class_2168 source, class_1792 item) {
        TelleVelGame g = TelleVelGame.getInstance();
        TelleVelGame.StartResult result = g.startGame(item);
        // This is a switch statement, not an expression, so a StartResult constant missing from
        // this list would send no reply and still return 0.
        switch (result) {
            case OK               -> source.method_9226(() -> class_2561.method_43470("Игра началась!").method_27692(class_124.field_1060), true);
            case ALREADY_RUNNING  -> source.method_9226(() -> class_2561.method_43470("Игра уже запущена!").method_27692(class_124.field_1061), false);
            case NOT_ENOUGH_TEAMS -> source.method_9226(() -> class_2561.method_43470("Нужна минимум 1 команда!").method_27692(class_124.field_1061), false);
            case NO_PLAYERS       -> source.method_9226(() -> class_2561.method_43470("В командах нет игроков!").method_27692(class_124.field_1061), false);
        }
        return result == TelleVelGame.StartResult.OK ? 1 : 0;
    }

    private static SuggestionProvider<class_2168> colorSuggestions() {
        return (ctx, builder) -> {
            // Offers every color key in map order on each completion request, whatever the user
            // has already typed.
            TEAM_COLORS.keySet().forEach(builder::suggest);
            return builder.buildFuture();
        };
    }

    private static SuggestionProvider<class_2168> teamSuggestions() {
        return (ctx, builder) -> {
            // Reads the teams fresh on each completion request, so teams added after registration
            // still show up without rebuilding the tree.
            TelleVelGame.getInstance().getTeams().forEach(t -> builder.suggest(t.getName()));
            return builder.buildFuture();
        };
    }
}
