/*
 * Runs a team race in which every team hunts the same target item each round and scores by the
 * order in which teams get it. One shared instance holds the teams, the settings and the round
 * state. Callers drive it through tick and tickPostRound, and through onItemObtained. An inventory
 * scan every 10 running ticks also reports the item. startGame opens the first round with a frozen
 * countdown and optional teleport to spread-out team spawns. Later rounds start 100 ticks after
 * the previous one ends, with a random target and no countdown, and the last round names the
 * winners and fires fireworks around them.
 */
package net.tellevel.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1671;
import net.minecraft.class_1745;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2384;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7923;
import net.minecraft.class_8052;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Holds all match state in plain fields with no locking, so every method is expected to run from
 * the same server tick flow.
 */
public class TelleVelGame {
    /**
     * Inventories are scanned once every this many RUNNING ticks, so at 20 ticks per second a held
     * target is noticed within half a second.
     */
    private static final int INVENTORY_SCAN_INTERVAL_TICKS = 10;
    /**
     * Default inner and outer radius of the ring around the players' center where team spawns are
     * drawn, copied into the adjustable fields below.
     */
    private static final int TEAM_SPAWN_MIN_RADIUS = 48;
    private static final int TEAM_SPAWN_MAX_RADIUS = 128;
    /**
     * Default minimum gap between two team spawns, compared as a squared distance in
     * isFarEnoughFromOtherSpawns.
     */
    private static final int TEAM_SPAWN_MIN_DISTANCE = 48;
    /**
     * Random spots tried per team before findTeamSpawn falls back to an evenly spaced point.
     */
    private static final int TEAM_SPAWN_ATTEMPTS = 80;
    /**
     * Chunks loaded around each chosen spawn in every direction; a radius of 1 gives a 3 by 3
     * block of chunks.
     */
    private static final int TEAM_SPAWN_PRELOAD_CHUNK_RADIUS = 1;

    /**
     * IDLE before and after a game, COUNTDOWN only before the first round of a game, RUNNING while
     * teams hunt, and ROUND_END during the pause before tickPostRound starts the next round.
     */
    public enum State {
        IDLE, COUNTDOWN, RUNNING, ROUND_END
    }

    /**
     * Items that isValidSurvivalTarget rejects outright, so pickRandomItem never draws them; a
     * non-null target passed to startGame is used as given and skips this check.
     */
    private static final Set<class_1792> BLOCKED_ITEMS = new HashSet<>(Arrays.asList(
        class_1802.field_8866,
        class_1802.field_8799,
        class_1802.field_8468,
        class_1802.field_8220,
        class_1802.field_8238,
        class_1802.field_8615,
        class_1802.field_16538,
        class_1802.field_8688,
        class_1802.field_8077,
        class_1802.field_30904,
        class_1802.field_8542,
        class_1802.field_8827,
        class_1802.field_38418,
        class_1802.field_8849,
        class_1802.field_47314,
        class_1802.field_48847,
        class_1802.field_8361,
        class_1802.field_27023,
        class_1802.field_8162,
        class_1802.field_8575,
        class_1802.field_8360,
        class_1802.field_8204,
        class_1802.field_8574,
        class_1802.field_8436,
        class_1802.field_8150,
        class_1802.field_8087,
        class_1802.field_8766,
        class_1802.field_8060
    ));

    /**
     * Blocks whose block items are excluded as random targets, checked through isBlockedBlock
     * together with one block class.
     */
    private static final Set<class_2248> BLOCKED_BLOCKS = new HashSet<>(Arrays.asList(
        class_2246.field_27160,
        class_2246.field_10362,
        class_2246.field_10194,
        class_2246.field_10110,
        class_2246.field_42728,
        class_2246.field_43227
    ));
    
    /**
     * Created by getInstance on first use; every caller shares this one object.
     */
    private static TelleVelGame instance;
    
    private State state = State.IDLE;
    /**
     * Teams by name in insertion order, which sets the order for spawn assignment, scanning, and
     * ties in the score listing and winner list.
     */
    private final Map<String, TelleVelTeam> teams = new LinkedHashMap<>();
    /**
     * Compared by identity in onItemObtained; stopGame sets it to null.
     */
    private class_1792 currentTarget = null;
    /**
     * Wall-clock start in ms, set when RUNNING begins; finish times and the time limit are
     * measured from it, not from ticks.
     */
    private long roundStartTime = 0;
    /**
     * Ticks left in the countdown, seconds times 20; tick switches to RUNNING once it drops to
     * zero or below.
     */
    private int countdownTicks = 0;
    /**
     * Last second shown as a countdown title; -1 forces the next sendCountdownTitle call to send.
     */
    private int lastCountdownSecond = -1;
    /**
     * Counts rounds of the current game; startRound increments before announcing, so the first
     * round is 1.
     */
    private int roundNumber = 0;
    private int maxRounds = 5;
    private int countdownSeconds = 3;
    /**
     * Zero means no limit; the setter turns negatives into zero.
     */
    private int roundTimeLimitSeconds = 0;
    /**
     * RUNNING ticks since the last inventory scan; reset in startRound so each round's first scan
     * comes 10 ticks after it goes RUNNING.
     */
    private int inventoryScanTick = 0;

    // Настройки матча (меняются в меню настроек)
    private boolean teamTeleportEnabled = true;
    /**
     * These three hold the live spawn settings; their setters clamp them to the ranges noted
     * there.
     */
    private int teamSpawnMinRadius = TEAM_SPAWN_MIN_RADIUS;
    private int teamSpawnMaxRadius = TEAM_SPAWN_MAX_RADIUS;
    private int teamSpawnMinDistance = TEAM_SPAWN_MIN_DISTANCE;
    /**
     * When off, only first place scores, and it scores a single point.
     */
    private boolean placementScoringEnabled = true;
    private int firstPlacePoints = 3;
    private int secondPlacePoints = 2;
    private int thirdPlacePoints = 1;
    private boolean startEffectsEnabled = true;
    private boolean eventSoundsEnabled = true;

    private MinecraftServer server;
    /**
     * Positions keyed by player UUID string, held only during the countdown; lockCountdownPlayers
     * pulls players back to them every tick.
     */
    private final Map<String, class_243> countdownFreezePositions = new HashMap<>();
    /**
     * Spawn chosen for each team name in prepareTeamSpawns, consumed and cleared when the
     * countdown ends.
     */
    private final Map<String, TeamSpawn> pendingTeamSpawns = new HashMap<>();
    /**
     * Winning team names whose online players get fireworks; cleared when victoryFireworkTicks
     * runs out.
     */
    private final Set<String> victoryFireworkTeams = new HashSet<>();
    /**
     * Ticks of firework time left after a game; tickVictoryFireworks counts it down.
     */
    private int victoryFireworkTicks = 0;

    // Таймеры: команда -> время в мс от начала раунда
    private final Map<String, Long> roundTimers = new LinkedHashMap<>();

    // История раундов: раунд -> (команда -> время в мс)
    private final List<RoundResult> roundHistory = new ArrayList<>();
    
    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static TelleVelGame getInstance() {
        if (instance == null) {
            instance = new TelleVelGame();
        }
        return instance;
    }
    
    /**
     * Without a server, tick does nothing and every broadcast, sound and scoreboard method returns
     * early; a team added before this gets its scoreboard team on a later sync, such as when a
     * player joins it.
     */
    public void setServer(MinecraftServer server) {
        this.server = server;
    }
    
    /**
     * Returns false for a duplicate name, leaving the existing team untouched; names are
     * case-sensitive keys here.
     */
    public boolean addTeam(String name, class_124 color) {
        if (teams.containsKey(name)) return false;
        teams.put(name, new TelleVelTeam(name, color));
        syncScoreboardTeam(name);
        return true;
    }
    
    /**
     * Drops the matching scoreboard team too; false when no team had that name.
     */
    public boolean removeTeam(String name) {
        boolean removed = teams.remove(name) != null;
        if (removed) {
            removeScoreboardTeam(name);
        }
        return removed;
    }
    
    /**
     * Removes the player from every team first, so moving through here never leaves the player in
     * two teams.
     */
    public boolean addPlayerToTeam(class_3222 player, String teamName) {
        TelleVelTeam team = teams.get(teamName);
        if (team == null) return false;
        for (TelleVelTeam t : teams.values()) {
            t.removePlayer(player.method_5845());
        }
        team.addPlayer(player.method_5845(), player.method_5477().getString());
        syncScoreboardPlayer(player, team);
        return true;
    }
    
    /**
     * Linear search; returns the first team in insertion order that holds the UUID string.
     */
    public Optional<TelleVelTeam> getPlayerTeam(String playerUuid) {
        return teams.values().stream()
            .filter(t -> t.hasPlayer(playerUuid))
            .findFirst();
    }
    
    public Collection<TelleVelTeam> getTeams() {
        return teams.values();
    }
    
    /**
     * Checks run in order, so with no teams NOT_ENOUGH_TEAMS wins over NO_PLAYERS. Scores, round
     * number and history are reset only here, and the first round always gets the countdown.
     */
    public StartResult startGame(class_1792 target) {
        if (state != State.IDLE) {
            return StartResult.ALREADY_RUNNING;
        }
        
        if (teams.isEmpty()) {
            return StartResult.NOT_ENOUGH_TEAMS;
        }

        boolean anyHasPlayers = teams.values().stream()
            .anyMatch(t -> !t.getPlayers().isEmpty());
        if (!anyHasPlayers) {
            return StartResult.NO_PLAYERS;
        }

        // Сбрасываем очки и историю для новой игры
        roundNumber = 0;
        for (TelleVelTeam team : teams.values()) {
            team.resetScore();
        }
        roundHistory.clear();

        startRound(target, true);
        return StartResult.OK;
    }
    
    /**
     * Запускает следующий раунд без обратного отсчёта.
     */
    public void startRound(class_1792 target) {
        // Used for rounds after the first; skips the freeze, the teleport and the countdown title.
        startRound(target, false);
    }

    /**
     * Clears the per-round maps and the scan counter before the title, so a new round never sees
     * the previous round's finish times. With countdown, positions are captured before spawns are
     * prepared; otherwise the round runs at once.
     */
    private void startRound(class_1792 target, boolean withCountdown) {
        // A null target draws from the survivable item pool.
        this.currentTarget = target != null ? target : pickRandomItem();
        this.roundNumber++;
        this.roundTimers.clear();
        this.countdownFreezePositions.clear();
        this.pendingTeamSpawns.clear();
        this.lastCountdownSecond = -1;
        this.inventoryScanTick = 0;

        broadcastTitle(
            class_2561.method_43470("Раунд " + roundNumber + "/" + maxRounds).method_27692(class_124.field_1065),
            class_2561.method_43470("Цель: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43471(currentTarget.method_7876()).method_27692(class_124.field_1068))
        );

        if (withCountdown) {
            captureCountdownFreezePositions();
            if (teamTeleportEnabled) {
                prepareTeamSpawns();
            }
            this.state = State.COUNTDOWN;
            // Three seconds gives 60 ticks.
            this.countdownTicks = countdownSeconds * 20;
            // Shows the first number right away; lastCountdownSecond was reset to -1 above, so
            // this call always sends.
            sendCountdownTitle();
        } else {
            this.state = State.RUNNING;
            this.roundStartTime = System.currentTimeMillis();
            broadcastStartMessage();
        }
    }
    
    /**
     * Does nothing in IDLE or ROUND_END; the pause between rounds is counted in tickPostRound
     * instead.
     */
    public void tick() {
        if (server == null) return;
        
        if (state == State.COUNTDOWN) {
            // Freeze and title come before the decrement, so with 60 ticks the titles read 3, 2, 1
            // and the round starts on the 60th call.
            lockCountdownPlayers();
            sendCountdownTitle();
            countdownTicks--;

            // A countdown of zero seconds still takes one tick, since this check follows the first
            // decrement.
            if (countdownTicks <= 0) {
                this.state = State.RUNNING;
                // Start effects play only together with the teleport, after players reach their
                // spawns.
                if (teamTeleportEnabled) {
                    teleportTeamsToPreparedSpawns();
                    playStartEffects();
                }
                this.countdownFreezePositions.clear();
                this.roundStartTime = System.currentTimeMillis();
                broadcastStartMessage();
                playEventSound(class_3417.field_14709, 0.8f, 1.0f);
            }
        } else if (state == State.RUNNING) {
            inventoryScanTick++;
            // Scans on every tenth RUNNING tick.
            if (inventoryScanTick >= INVENTORY_SCAN_INTERVAL_TICKS) {
                inventoryScanTick = 0;
                scanInventoriesForTarget();
            }

            // The scan may have ended the round through onItemObtained or its own check, so the
            // time limit must not run against a ROUND_END state.
            if (state != State.RUNNING) {
                return;
            }
            
            // Проверка на время раунда
            if (roundTimeLimitSeconds > 0) {
                long elapsed = System.currentTimeMillis() - roundStartTime;
                // Long multiplication; a 90-second limit ends the round once 90000 ms have passed.
                if (elapsed >= roundTimeLimitSeconds * 1000L) {
                    broadcastMessage(class_2561.method_43470("Время раунда вышло!").method_27692(class_124.field_1054));
                    endRound();
                }
            }
        }
    }
    
    /**
     * Вызывается при получении предмета игроком.
     */
    public void onItemObtained(class_3222 player, class_1792 item) {
        // Any other item, or any call outside RUNNING, is ignored; players without a team are
        // ignored too.
        if (state != State.RUNNING) return;
        if (item != currentTarget) return;
        
        String uuid = player.method_5845();
        Optional<TelleVelTeam> teamOpt = getPlayerTeam(uuid);
        if (teamOpt.isEmpty()) return;
        
        TelleVelTeam team = teamOpt.get();
        String teamName = team.getName();
        
        // Команда уже нашла
        if (roundTimers.containsKey(teamName)) return;
        
        long elapsed = System.currentTimeMillis() - roundStartTime;
        // Insertion into the linked map records the finish order, so the map size right after is
        // this team's place.
        roundTimers.put(teamName, elapsed);

        int place = roundTimers.size();
        // With default scoring the second team to finish gets 2 points, and the fourth gets 0 and
        // is only timed.
        int points = getPointsForPlacement(place);

        if (points > 0) {
            team.addScore(points);
        }
        
        // Место
        if (place == 1) {
            broadcastMessage(class_2561.method_43470("🏆 ").method_10852(class_2561.method_43470("[" + teamName + "] ").method_27692(team.getColor()))
                .method_10852(class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(" нашёл первым! (+" + formatTime(elapsed) + ", " + points + " очк.)").method_27692(class_124.field_1060)));
        } else {
            broadcastMessage(class_2561.method_43470("✓ ").method_10852(class_2561.method_43470("[" + teamName + "] ").method_27692(team.getColor()))
                .method_10852(class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(" нашёл! (+" + formatTime(elapsed) + ", " + points + " очк.)").method_27692(class_124.field_1080)));
        }
        // A higher pitch marks first place.
        playEventSound(class_3417.field_15195, 0.7f, place == 1 ? 1.15f : 0.95f);
        
        // Проверяем, все ли команды с игроками нашли цель
        if (allTeamsFound()) {
            // The round ends as soon as the last team with players finishes, without waiting for
            // the time limit.
            endRound();
        }
    }

    /**
     * Only teams with players count, so an empty team never blocks the end; with no such teams the
     * result is true.
     */
    private boolean allTeamsFound() {
        return teams.values().stream()
            .filter(t -> !t.getPlayers().isEmpty())
            .allMatch(t -> roundTimers.containsKey(t.getName()));
    }
    
    /**
     * Builds the round record from finishers in finish order, then adds each remaining team with
     * players at -1 for not finished; teams without players are left out.
     */
    private void endRound() {
        this.state = State.ROUND_END;

        // Записываем результаты раунда
        List<RoundResult.TeamTime> times = new ArrayList<>();
        roundTimers.forEach((name, ms) -> times.add(new RoundResult.TeamTime(name, ms)));
        // Добавляем команды, которые не нашли
        teams.values().stream()
            .filter(t -> !t.getPlayers().isEmpty() && !roundTimers.containsKey(t.getName()))
            .forEach(t -> times.add(new RoundResult.TeamTime(t.getName(), -1L)));

        // History is kept across rounds and cleared only by startGame or reset.
        roundHistory.add(new RoundResult(roundNumber, currentTarget, times));

        // Объявляем текущий счёт
        StringBuilder sb = new StringBuilder("§6=== Счёт после раунда " + roundNumber + " ===\n");
        // Sorted by score descending, with equal scores keeping team insertion order; each line
        // shows the round time or DNF.
        teams.values().stream()
            .filter(t -> !t.getPlayers().isEmpty())
            .sorted((a, b) -> b.getScore() - a.getScore())
            .forEach(t -> {
                String time = roundTimers.containsKey(t.getName()) ?
                    formatTime(roundTimers.get(t.getName())) : "DNF";
                sb.append(t.getColor().toString())
                  .append(t.getName())
                  .append("§r: ")
                  .append(t.getScore())
                  .append(" очков (")
                  .append(time)
                  .append(")\n");
            });
        broadcastMessage(class_2561.method_43470(sb.toString()));

        // Планируем следующий раунд или конец игры
        if (roundNumber >= maxRounds) {
            // The final round goes straight to endGame, so no pause is scheduled and the state
            // ends as IDLE.
            endGame();
        } else {
            // tickPostRound counts this down once per call.
            scheduledNextRoundTick = 100; // 5 секунд задержка (20 тиков/сек)
        }
    }
    
    /**
     * Ticks left before the next round starts; -1 means none is scheduled.
     */
    private int scheduledNextRoundTick = -1;

    /**
     * Отсчитывает время до следующего раунда и запускает победные фейерверки.
     */
    public void tickPostRound() {
        // Fireworks run first, independent of the round pause.
        tickVictoryFireworks();
        if (scheduledNextRoundTick > 0) {
            scheduledNextRoundTick--;
            if (scheduledNextRoundTick == 0) {
                // Set to -1 before startRound, so later calls do nothing until endRound schedules
                // again.
                scheduledNextRoundTick = -1;
                startRound(null); // без обратного отсчёта
            }
        }
    }
    
    /**
     * Winners are every team with players sharing the top score, so a tie names several teams. The
     * list is empty only when no team has players, and bestScore is then -1.
     */
    private void endGame() {
        this.state = State.IDLE;

        // Определяем победителя
        int bestScore = teams.values().stream()
            .filter(t -> !t.getPlayers().isEmpty())
            .mapToInt(TelleVelTeam::getScore)
            .max()
            .orElse(-1);

        List<TelleVelTeam> winners = teams.values().stream()
            .filter(t -> !t.getPlayers().isEmpty() && t.getScore() == bestScore)
            .toList();

        if (winners.isEmpty()) {
            broadcastTitle(
                class_2561.method_43470("Игра окончена!").method_27692(class_124.field_1065),
                class_2561.method_43470("Ничья!").method_27692(class_124.field_1054)
            );
            return;
        }

        victoryFireworkTeams.clear();
        winners.forEach(t -> victoryFireworkTeams.add(t.getName()));
        // 100 ticks with a volley every 10 ticks gives ten volleys.
        victoryFireworkTicks = 100;

        // A HashSet, so the winner names in the title come in no fixed order.
        Set<String> winnerNames = new HashSet<>();
        winners.forEach(t -> winnerNames.add(t.getName()));

        // Players on a winning team get a victory title; every other online player, including
        // those in no team, sees the winner list.
        server.method_3760().method_14571().forEach(p -> {
            Optional<TelleVelTeam> team = getPlayerTeam(p.method_5845());
            if (team.isPresent() && winnerNames.contains(team.get().getName())) {
                sendTitle(
                    p,
                    class_2561.method_43470("Победа!").method_27692(class_124.field_1065),
                    class_2561.method_43470("Ваша команда выиграла матч!").method_27692(class_124.field_1060),
                    10,
                    100,
                    10
                );
            } else {
                sendTitle(
                    p,
                    class_2561.method_43470("Игра окончена!").method_27692(class_124.field_1065),
                    class_2561.method_43470("Победитель: " + String.join(", ", winnerNames)).method_27692(class_124.field_1054),
                    10,
                    100,
                    10
                );
            }
        });
    }
    
    /**
     * Leaves teams, scores, round number and history in place; only reset clears those.
     */
    public void stopGame() {
        this.state = State.IDLE;
        this.currentTarget = null;
        this.roundTimers.clear();
        this.countdownFreezePositions.clear();
        this.pendingTeamSpawns.clear();
        this.inventoryScanTick = 0;
        this.scheduledNextRoundTick = -1;
        this.victoryFireworkTicks = 0;
        this.victoryFireworkTeams.clear();
        broadcastMessage(class_2561.method_43470("Игра остановлена.").method_27692(class_124.field_1061));
    }
    
    public void reset() {
        stopGame();
        // Scoreboard teams are removed while their names are still in the map, before it is
        // cleared.
        teams.keySet().forEach(this::removeScoreboardTeam);
        teams.clear();
        this.roundHistory.clear();
        this.roundNumber = 0;
    }
    
    /**
     * Built once from the whole item registry on the first call and kept in a static field; later
     * calls return the same list.
     */
    public static List<class_1792> getSurvivableItems() {
        if (SURVIVABLE_ITEMS == null) {
            SURVIVABLE_ITEMS = new ArrayList<>();
            for (class_1792 item : class_7923.field_41178) {
                if (isValidSurvivalTarget(item)) {
                    SURVIVABLE_ITEMS.add(item);
                }
            }
        }
        return SURVIVABLE_ITEMS;
    }
    
    public static class_1792 pickRandomItem() {
        List<class_1792> pool = getSurvivableItems();
        // Uses a new Random per pick; an empty pool would make nextInt throw.
        return pool.get(new Random().nextInt(pool.size()));
    }
    
    /**
     * Any single failing check excludes the item, and the checks run from cheapest to the registry
     * path lookup.
     */
    private static boolean isValidSurvivalTarget(class_1792 item) {
        if (BLOCKED_ITEMS.contains(item)) return false;

        if (item instanceof class_1826) return false;
        if (item instanceof class_1745) return false;
        if (item instanceof class_8052) return false;
        
        class_1799 defaultStack = item.method_7854();
        // An item whose default stack is empty cannot be held as a target.
        if (defaultStack.method_7960()) return false;
        
        // Items whose default stack carries component field_52175 are excluded.
        if (defaultStack.method_57826(class_9334.field_52175)) return false;
        
        if (item instanceof class_1747 blockItem) {
            if (isBlockedBlock(blockItem.method_7711())) return false;
        }
        
        class_2960 id = class_7923.field_41178.method_10221(item);
        String path = id.method_12832();
        
        // Also drops every item whose registry path ends in _spawn_egg.
        return !path.endsWith("_spawn_egg");
    }
    
    private static boolean isBlockedBlock(class_2248 block) {
        return BLOCKED_BLOCKS.contains(block) || block instanceof class_2384;
    }
    
    /**
     * Bare names get the minecraft namespace, so "diamond" becomes "minecraft:diamond". An
     * unparsable id gives null, and a registry result equal to field_8162 is also treated as
     * unknown.
     */
    public static class_1792 getItemByName(String name) {
        class_2960 id = class_2960.method_12829(name.contains(":") ? name : "minecraft:" + name);
        if (id == null) return null;
        class_1792 item = class_7923.field_41178.method_10223(id);
        return item == class_1802.field_8162 ? null : item;
    }
    
    /**
     * Minutes, seconds and hundredths: 125430 ms gives sec 125 and msPart 43, so "2:05.43".
     * Minutes are not capped at 59.
     */
    public static String formatTime(long ms) {
        long sec = ms / 1000;
        long msPart = (ms % 1000) / 10;
        return String.format("%d:%02d.%02d", sec / 60, sec % 60, msPart);
    }
    
    /**
     * Sends to each online player, whether or not they are on a team.
     */
    private void broadcastMessage(class_2561 text) {
        if (server == null) return;
        server.method_3760().method_14571().forEach(p -> p.method_43496(text));
    }

    private void broadcastStartMessage() {
        broadcastMessage(class_2561.method_43470("▶ СТАРТ! Найдите: ")
            .method_27692(class_124.field_1060)
            .method_10852(class_2561.method_43471(currentTarget.method_7876()).method_27692(class_124.field_1054)));
    }

    /**
     * Sends only when the shown second changes: 41 ticks round up to 3 and 40 to 2. The floor of 1
     * keeps 0 from ever showing.
     */
    private void sendCountdownTitle() {
        if (server == null) return;

        int secondsLeft = Math.max(1, (int) Math.ceil(countdownTicks / 20.0));
        if (secondsLeft == lastCountdownSecond) {
            return;
        }

        lastCountdownSecond = secondsLeft;
        class_2561 subtitle = class_2561.method_43470("Найдите: ")
            .method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43471(currentTarget.method_7876()).method_27692(class_124.field_1068));

        // No fade and a 25-tick stay, a little over one second, so each number replaces the last
        // without a gap.
        server.method_3760().method_14571().forEach(player -> sendTitle(
            player,
            class_2561.method_43470(String.valueOf(secondsLeft)).method_27692(class_124.field_1065),
            subtitle,
            0,
            25,
            0
        ));
    }

    private void broadcastTitle(class_2561 title, class_2561 subtitle) {
        if (server == null) return;
        server.method_3760().method_14571().forEach(player -> sendTitle(player, title, subtitle, 10, 40, 10));
    }

    /**
     * Sends the title, the subtitle and then the fade and stay timing to one player.
     */
    private void sendTitle(class_3222 player, class_2561 title, class_2561 subtitle, int fadeIn, int stay, int fadeOut) {
        player.field_13987.method_14364(new class_5904(title));
        player.field_13987.method_14364(new class_5903(subtitle));
        player.field_13987.method_14364(new class_5905(fadeIn, stay, fadeOut));
    }

    /**
     * Teams that already finished are skipped; within a team the first online player holding the
     * target reports it and the rest are not checked.
     */
    private void scanInventoriesForTarget() {
        if (currentTarget == null) return;

        for (TelleVelTeam team : teams.values()) {
            if (roundTimers.containsKey(team.getName())) continue;

            for (String uuid : team.getPlayers().keySet()) {
                class_3222 player = server.method_3760().method_14602(UUID.fromString(uuid));
                if (player != null && playerHasTarget(player)) {
                    // This may end the round; later teams in the loop then hit the state check in
                    // onItemObtained and are ignored.
                    onItemObtained(player, currentTarget);
                    break;
                }
            }
        }

        // Команда, которую ждали, могла быть удалена или остаться без игроков
        if (state == State.RUNNING && !roundTimers.isEmpty() && allTeamsFound()) {
            // Needs at least one finisher, so a round in which no team has players is left to the
            // time limit.
            endRound();
        }
    }

    /**
     * Checks every inventory slot by index for a matching item, stopping at the first hit; the
     * stack count does not matter.
     */
    private boolean playerHasTarget(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(currentTarget)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only online team members are captured; others get their position when lockCountdownPlayers
     * first sees them.
     */
    private void captureCountdownFreezePositions() {
        if (server == null) return;

        teams.values().stream()
            .flatMap(team -> team.getPlayers().keySet().stream())
            .map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
            .filter(Objects::nonNull)
            .forEach(player -> countdownFreezePositions.put(player.method_5845(), player.method_19538()));
    }

    /**
     * computeIfAbsent covers players who came online mid-countdown. Velocity is zeroed and the
     * stored position resent every tick, keeping the player's own facing.
     */
    private void lockCountdownPlayers() {
        teams.values().stream()
            .flatMap(team -> team.getPlayers().keySet().stream())
            .map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
            .filter(Objects::nonNull)
            .forEach(player -> {
                class_243 pos = countdownFreezePositions.computeIfAbsent(player.method_5845(), uuid -> player.method_19538());
                player.method_18800(0, 0, 0);
                player.field_13987.method_14363(pos.field_1352, pos.field_1351, pos.field_1350, player.method_36454(), player.method_36455());
            });
    }

    /**
     * Spawns are chosen one team at a time, each checked against those already chosen, and their
     * chunks are loaded now, before the teleport at the end of the countdown.
     */
    private void prepareTeamSpawns() {
        if (server == null) return;

        List<TelleVelTeam> activeTeams = teams.values().stream()
            .filter(team -> !team.getPlayers().isEmpty())
            .toList();
        if (activeTeams.isEmpty()) return;

        class_3218 world = findSpawnWorld(activeTeams);
        class_243 center = findSpawnCenter(activeTeams, world);
        List<class_243> selectedPositions = new ArrayList<>();

        for (TelleVelTeam team : activeTeams) {
            TeamSpawn spawn = findTeamSpawn(world, center, selectedPositions);
            pendingTeamSpawns.put(team.getName(), spawn);
            selectedPositions.add(spawn.pos());
            preloadSpawnChunks(spawn);
        }
    }

    /**
     * With placement scoring off, place 1 gets 1 and place 2 gets 0.
     */
    private int getPointsForPlacement(int placement) {
        if (!placementScoringEnabled) {
            return placement == 1 ? 1 : 0;
        }

        return switch (placement) {
            case 1 -> firstPlacePoints;
            case 2 -> secondPlacePoints;
            case 3 -> thirdPlacePoints;
            default -> 0;
        };
    }

    /**
     * The first online team member whose world is a class_3218 decides; with none online,
     * server.method_30002() is used.
     */
    private class_3218 findSpawnWorld(List<TelleVelTeam> activeTeams) {
        return activeTeams.stream()
            .flatMap(team -> team.getPlayers().keySet().stream())
            .map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
            .filter(Objects::nonNull)
            .map(class_1297::method_37908)
            .filter(class_3218.class::isInstance)
            .map(class_3218.class::cast)
            .findFirst()
            .orElse(server.method_30002());
    }

    /**
     * Averages the positions of online members in the chosen world, ignoring players elsewhere;
     * two players at x 0 and x 100 give a center x of 50. With none, the point from
     * world.method_43126() is used.
     */
    private class_243 findSpawnCenter(List<TelleVelTeam> activeTeams, class_3218 world) {
        double x = 0;
        double y = 0;
        double z = 0;
        int count = 0;

        for (TelleVelTeam team : activeTeams) {
            for (String uuid : team.getPlayers().keySet()) {
                class_3222 player = server.method_3760().method_14602(UUID.fromString(uuid));
                if (player != null && player.method_37908() == world) {
                    x += player.method_23317();
                    y += player.method_23318();
                    z += player.method_23321();
                    count++;
                }
            }
        }

        if (count == 0) {
            return class_243.method_24953(world.method_43126());
        }

        return new class_243(x / count, y / count, z / count);
    }

    /**
     * Each attempt draws an angle and a radius between the min and max radius; with center x 0, z
     * 0, angle 0 and radius 100 the candidate is x 100, z 0. A candidate must pass createSpawnAt
     * and keep the minimum distance.
     */
    private TeamSpawn findTeamSpawn(class_3218 world, class_243 center, List<class_243> selectedPositions) {
        Random random = new Random();

        for (int attempt = 0; attempt < TEAM_SPAWN_ATTEMPTS; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double radius = teamSpawnMinRadius + random.nextDouble() * (teamSpawnMaxRadius - teamSpawnMinRadius);
            int x = (int) Math.round(center.field_1352 + Math.cos(angle) * radius);
            int z = (int) Math.round(center.field_1350 + Math.sin(angle) * radius);
            TeamSpawn spawn = createSpawnAt(world, x, z);

            if (spawn != null && isFarEnoughFromOtherSpawns(spawn.pos(), selectedPositions)) {
                return spawn;
            }
        }

        // After all attempts fail, teams are spaced evenly on the min-radius circle by how many
        // spawns are already chosen; with 4 teams the second gets angle π/2. Distance is not
        // rechecked here, and the center is the last fallback.
        double angle = selectedPositions.size() * (Math.PI * 2.0 / Math.max(1, teams.size()));
        int x = (int) Math.round(center.field_1352 + Math.cos(angle) * teamSpawnMinRadius);
        int z = (int) Math.round(center.field_1350 + Math.sin(angle) * teamSpawnMinRadius);
        TeamSpawn fallback = createSpawnAt(world, x, z);
        return fallback != null ? fallback : new TeamSpawn(world, center);
    }

    /**
     * Loads the chunk before the height query; x >> 4 floors, so x -1 is chunk -1 and x 100 is
     * chunk 6.
     */
    private TeamSpawn createSpawnAt(class_3218 world, int x, int z) {
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        world.method_8497(chunkX, chunkZ);

        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 feet = new class_2338(x, y, z);
        class_2338 ground = feet.method_10074();

        // The feet block and the one above must pass method_26215, the ground must not, and the
        // ground must not pass method_51176; otherwise the spot is rejected with null.
        if (!world.method_8320(feet).method_26215()
            || !world.method_8320(feet.method_10084()).method_26215()
            || world.method_8320(ground).method_26215()
            || world.method_8320(ground).method_51176()) {
            return null;
        }

        // Centered on the block: x 10, z -3 gives 10.5, -2.5.
        return new TeamSpawn(world, new class_243(x + 0.5, y, z + 0.5));
    }

    /**
     * Compares squared distances, so 48 becomes 2304. An empty list passes, so the first team
     * accepts any valid spot.
     */
    private boolean isFarEnoughFromOtherSpawns(class_243 spawn, List<class_243> selectedPositions) {
        double minDistanceSq = teamSpawnMinDistance * teamSpawnMinDistance;
        return selectedPositions.stream()
            .allMatch(other -> spawn.method_1025(other) >= minDistanceSq);
    }

    /**
     * Loads the spawn's chunk and its eight neighbors through the spawn's own world.
     */
    private void preloadSpawnChunks(TeamSpawn spawn) {
        class_2338 pos = class_2338.method_49638(spawn.pos());
        int chunkX = pos.method_10263() >> 4;
        int chunkZ = pos.method_10260() >> 4;

        for (int dx = -TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dx <= TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dx++) {
            for (int dz = -TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dz <= TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dz++) {
                spawn.world().method_8497(chunkX + dx, chunkZ + dz);
            }
        }
    }

    /**
     * Teams without a pending spawn are skipped; online members are placed in a ring around the
     * spawn, in the spawn's world. The map is cleared afterwards, so each spawn is used once.
     */
    private void teleportTeamsToPreparedSpawns() {
        if (server == null || pendingTeamSpawns.isEmpty()) return;

        for (TelleVelTeam team : teams.values()) {
            TeamSpawn spawn = pendingTeamSpawns.get(team.getName());
            if (spawn == null) continue;

            List<class_3222> players = team.getPlayers().keySet().stream()
                .map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
                .filter(Objects::nonNull)
                .toList();

            for (int i = 0; i < players.size(); i++) {
                class_3222 player = players.get(i);
                class_243 offset = getTeamMemberSpawnOffset(i, players.size());
                class_243 target = spawn.pos().method_1019(offset);
                player.method_14251(spawn.world(), target.field_1352, target.field_1351, target.field_1350, player.method_36454(), player.method_36455());
            }
        }

        pendingTeamSpawns.clear();
    }

    /**
     * Spawns 20 particles around each online team member, one block above the feet.
     */
    private void playStartEffects() {
        if (!startEffectsEnabled || server == null) return;

        teams.values().stream()
            .flatMap(team -> team.getPlayers().keySet().stream())
            .map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
            .filter(Objects::nonNull)
            .forEach(player -> ((class_3218) player.method_37908()).method_14199(
                class_2398.field_11248,
                player.method_23317(),
                player.method_23318() + 1.0,
                player.method_23321(),
                20,
                0.6,
                0.8,
                0.6,
                0.03
            ));
    }

    /**
     * Played to each online player, not only team members, in category field_15248.
     */
    private void playEventSound(class_3414 sound, float volume, float pitch) {
        if (!eventSoundsEnabled || server == null) return;
        server.method_3760().method_14571().forEach(player -> player.method_17356(sound, class_3419.field_15248, volume, pitch));
    }

    /**
     * Creates the scoreboard team named by getScoreboardTeamName if missing, then sets its display
     * name, color and a bracketed name prefix.
     */
    private void syncScoreboardTeam(String teamName) {
        if (server == null) return;

        TelleVelTeam lootTeam = teams.get(teamName);
        if (lootTeam == null) return;

        class_269 scoreboard = server.method_3845();
        String scoreboardName = getScoreboardTeamName(teamName);
        class_268 team = scoreboard.method_1153(scoreboardName);
        if (team == null) {
            team = scoreboard.method_1171(scoreboardName);
        }

        team.method_1137(class_2561.method_43470(lootTeam.getName()).method_27692(lootTeam.getColor()));
        team.method_1141(lootTeam.getColor());
        team.method_1138(class_2561.method_43470("[" + lootTeam.getName() + "] ").method_27692(lootTeam.getColor()));
    }

    /**
     * Syncs the team first so the lookup below finds it; the scoreboard entry is the player's name
     * string, not the UUID.
     */
    private void syncScoreboardPlayer(class_3222 player, TelleVelTeam team) {
        if (server == null) return;

        syncScoreboardTeam(team.getName());
        server.method_3845().method_1172(
            player.method_5477().getString(),
            server.method_3845().method_1153(getScoreboardTeamName(team.getName()))
        );
    }

    /**
     * Nothing happens when no such scoreboard team exists.
     */
    private void removeScoreboardTeam(String teamName) {
        if (server == null) return;

        class_268 team = server.method_3845().method_1153(getScoreboardTeamName(teamName));
        if (team != null) {
            server.method_3845().method_1191(team);
        }
    }

    /**
     * "Red" becomes "lr_red".
     */
    private String getScoreboardTeamName(String teamName) {
        return "lr_" + teamName.toLowerCase(Locale.ROOT);
    }

    /**
     * A lone member stays on the spawn point; larger teams spread on a circle whose radius grows
     * by 0.15 per member from 1.25, capped at 3. With 4 members the radius is 1.85 and member 1
     * sits at offset 0, 0, 1.85.
     */
    private class_243 getTeamMemberSpawnOffset(int index, int teamSize) {
        if (teamSize <= 1) {
            return class_243.field_1353;
        }

        double angle = index * (Math.PI * 2.0 / teamSize);
        double radius = Math.min(3.0, 1.25 + teamSize * 0.15);
        return new class_243(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
    }

    /**
     * Fires at counts 100, 90, down to 10, then clears the team set when the count reaches zero.
     */
    private void tickVictoryFireworks() {
        if (server == null || victoryFireworkTicks <= 0) return;

        if (victoryFireworkTicks % 10 == 0) {
            spawnVictoryFireworks();
        }

        victoryFireworkTicks--;
        if (victoryFireworkTicks <= 0) {
            victoryFireworkTeams.clear();
        }
    }

    /**
     * Three rockets per online winner in each volley, 1.5 to 4 blocks away horizontally and 0.5 to
     * 2 blocks above the feet.
     */
    private void spawnVictoryFireworks() {
        Random random = new Random();

        teams.values().stream()
            .filter(team -> victoryFireworkTeams.contains(team.getName()))
            .flatMap(team -> team.getPlayers().keySet().stream())
            .map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
            .filter(Objects::nonNull)
            .forEach(player -> {
                for (int i = 0; i < 3; i++) {
                    double angle = random.nextDouble() * Math.PI * 2.0;
                    double radius = 1.5 + random.nextDouble() * 2.5;
                    double x = player.method_23317() + Math.cos(angle) * radius;
                    double y = player.method_23318() + 0.5 + random.nextDouble() * 1.5;
                    double z = player.method_23321() + Math.sin(angle) * radius;
                    player.method_37908().method_8649(new class_1671(player.method_37908(), x, y, z, createVictoryFirework(random)));
                }
            });

        playEventSound(class_3417.field_14702, 0.8f, 1.0f);
    }

    /**
     * Two colors drawn from the five, possibly the same one, plus one fade color; both boolean
     * flags of the explosion are set.
     */
    private class_1799 createVictoryFirework(Random random) {
        int[] colors = {
            0xFFD700,
            0x55FF55,
            0x55FFFF,
            0xFF55FF,
            0xFF5555
        };

        class_1799 stack = new class_1799(class_1802.field_8639);
        class_9283 explosion = new class_9283(
            class_9283.class_1782.field_7970,
            IntArrayList.of(colors[random.nextInt(colors.length)], colors[random.nextInt(colors.length)]),
            IntArrayList.of(0xFFFFFF),
            true,
            true
        );
        stack.method_57379(class_9334.field_49616, new class_9284(0, List.of(explosion)));
        return stack;
    }
    
    public State getState() { return state; }
    public class_1792 getCurrentTarget() { return currentTarget; }
    public long getRoundStartTime() { return roundStartTime; }
    public int getRoundNumber() { return roundNumber; }
    public int getMaxRounds() { return maxRounds; }
    /**
     * Returns the live map and list, not copies.
     */
    public Map<String, Long> getRoundTimers() { return roundTimers; }
    public List<RoundResult> getRoundHistory() { return roundHistory; }
    public int getCountdownSeconds() { return countdownSeconds; }
    public int getRoundTimeLimitSeconds() { return roundTimeLimitSeconds; }
    public boolean isTeamTeleportEnabled() { return teamTeleportEnabled; }
    public int getTeamSpawnMinRadius() { return teamSpawnMinRadius; }
    public int getTeamSpawnMaxRadius() { return teamSpawnMaxRadius; }
    public int getTeamSpawnMinDistance() { return teamSpawnMinDistance; }
    public boolean isPlacementScoringEnabled() { return placementScoringEnabled; }
    public int getFirstPlacePoints() { return firstPlacePoints; }
    public int getSecondPlacePoints() { return secondPlacePoints; }
    public int getThirdPlacePoints() { return thirdPlacePoints; }
    public boolean isStartEffectsEnabled() { return startEffectsEnabled; }
    public boolean isEventSoundsEnabled() { return eventSoundsEnabled; }
    
    /**
     * Unlike most setters below, these two are not clamped.
     */
    public void setMaxRounds(int max) { this.maxRounds = max; }
    public void setCountdownSeconds(int seconds) { this.countdownSeconds = seconds; }
    /**
     * Negative values become 0, meaning no time limit.
     */
    public void setRoundTimeLimitSeconds(int seconds) { this.roundTimeLimitSeconds = Math.max(0, seconds); }
    public void setTeamTeleportEnabled(boolean enabled) { this.teamTeleportEnabled = enabled; }
    /**
     * Clamped between 16 and the current max, so asking for 200 while the max is 128 gives 128;
     * raise the max first when raising both.
     */
    public void setTeamSpawnMinRadius(int radius) { this.teamSpawnMinRadius = Math.max(16, Math.min(radius, teamSpawnMaxRadius)); }
    /**
     * Clamped between the current min and 512.
     */
    public void setTeamSpawnMaxRadius(int radius) { this.teamSpawnMaxRadius = Math.max(teamSpawnMinRadius, Math.min(radius, 512)); }
    /**
     * Clamped between 16 and 512.
     */
    public void setTeamSpawnMinDistance(int distance) { this.teamSpawnMinDistance = Math.max(16, Math.min(distance, 512)); }
    public void setPlacementScoringEnabled(boolean enabled) { this.placementScoringEnabled = enabled; }
    /**
     * Each place value is clamped to between 0 and 50.
     */
    public void setFirstPlacePoints(int points) { this.firstPlacePoints = Math.max(0, Math.min(points, 50)); }
    public void setSecondPlacePoints(int points) { this.secondPlacePoints = Math.max(0, Math.min(points, 50)); }
    public void setThirdPlacePoints(int points) { this.thirdPlacePoints = Math.max(0, Math.min(points, 50)); }
    public void setStartEffectsEnabled(boolean enabled) { this.startEffectsEnabled = enabled; }
    public void setEventSoundsEnabled(boolean enabled) { this.eventSoundsEnabled = enabled; }

    /**
     * Cache for getSurvivableItems, filled on the first call and shared by all instances.
     */
    private static List<class_1792> SURVIVABLE_ITEMS = null;
    
    public enum StartResult {
        OK, ALREADY_RUNNING, NOT_ENOUGH_TEAMS, NO_PLAYERS
    }

    /**
     * Spawn point with its world, so the teleport can move players into that world.
     */
    private record TeamSpawn(class_3218 world, class_243 pos) {}
}
