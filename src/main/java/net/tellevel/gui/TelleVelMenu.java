/*
 * Builds the chest-style pages used to run a Loot Rush game: an admin page, a settings page, a
 * round-history page and a team picker. Each open method gives the player a factory that creates
 * one Handler for a given MenuMode. The Handler owns a 27-slot inventory of named display stacks
 * and treats clicks on it as buttons. A click runs the handler for that mode, which reads or
 * changes the shared TelleVelGame instance or opens another page, and then the whole grid is
 * rebuilt from the game's current state. The layout each refresh method draws and the slot numbers
 * its matching click handler tests must stay in step.
 */
package net.tellevel.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.tellevel.game.TelleVelGame;
import net.tellevel.game.TelleVelTeam;
import net.tellevel.game.RoundResult;
import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_747;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class TelleVelMenu {
    /**
     * Page titles, one per MenuMode; each open method passes its own title along with the factory.
     */
    private static final class_2561 TITLE = class_2561.method_43470("Loot Rush").method_27692(class_124.field_1065);
    private static final class_2561 TEAM_TITLE = class_2561.method_43470("Loot Rush Teams").method_27692(class_124.field_1065);
    private static final class_2561 SETTINGS_TITLE = class_2561.method_43470("Loot Rush Settings").method_27692(class_124.field_1065);
    private static final class_2561 HISTORY_TITLE = class_2561.method_43470("Loot Rush History").method_27692(class_124.field_1065);
    /**
     * Slot count of the menu grid: three rows of nine, matching the row count passed to the
     * superclass constructor. Click routing and every refresh loop use it as the upper bound.
     */
    private static final int SIZE = 27;
    /**
     * Fixed team colors offered in the picker. List order sets both layout and priority: preset i
     * is drawn at slot 10 + i (slots 10 to 17 for these eight), and addNextTeam tries the presets
     * in this order. Teams are matched to presets by exact name, so renaming a preset detaches it
     * from teams already created under the old name.
     */
    private static final List<TeamPreset> TEAM_PRESETS = List.of(
            new TeamPreset("Red", class_124.field_1061, class_1802.field_19058),
            new TeamPreset("Blue", class_124.field_1078, class_1802.field_19055),
            new TeamPreset("Green", class_124.field_1060, class_1802.field_19049),
            new TeamPreset("Yellow", class_124.field_1054, class_1802.field_19048),
            new TeamPreset("Purple", class_124.field_1076, class_1802.field_19054),
            new TeamPreset("Cyan", class_124.field_1075, class_1802.field_19053),
            new TeamPreset("Orange", class_124.field_1065, class_1802.field_19045),
            new TeamPreset("White", class_124.field_1068, class_1802.field_19044)
    );

    /**
     * Only static entry points are used; no instances are made.
     */
    private TelleVelMenu() {
    }

    /**
     * Opens the admin page. The factory ignores its third argument and captures player, so the
     * Handler renders for the player the menu was opened for.
     */
    public static void open(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.ADMIN), TITLE));
    }

    /**
     * Opens the team picker. Opening does no permission check; only creating a team and the Back
     * button are gated by method_5687(2).
     */
    public static void openTeamSelect(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.TEAM_SELECT), TEAM_TITLE));
    }

    public static void openSettings(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.SETTINGS), SETTINGS_TITLE));
    }

    public static void openHistory(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.HISTORY), HISTORY_TITLE));
    }

    /**
     * One open menu page. It keeps its grid inventory, viewing player and mode for its whole
     * lifetime; switching pages opens a new Handler rather than changing mode.
     */
    private static final class Handler extends class_1707 {
        private final class_1277 menuInventory;
        private final class_3222 player;
        private final MenuMode mode;

        private Handler(int syncId, class_1661 playerInventory, class_3222 player, MenuMode mode) {
            // Each handler gets a fresh 27-slot inventory, so grid contents are never shared
            // between viewers or pages.
            this(syncId, playerInventory, player, mode, new class_1277(SIZE));
        }

        private Handler(int syncId, class_1661 playerInventory, class_3222 player, MenuMode mode, class_1277 menuInventory) {
            super(class_3917.field_17326, syncId, playerInventory, menuInventory, 3);
            this.menuInventory = menuInventory;
            this.player = player;
            this.mode = mode;
            // Must run last, because refresh reads mode and menuInventory, which have to be
            // assigned first.
            refresh();
        }

        // Clicks on the menu grid act as buttons; items there can never be taken.
        @Override
        public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clicker) {
            // Only clickers of type class_3222 are handled; any other clicker is ignored entirely.
            if (!(clicker instanceof class_3222 serverPlayer)) {
                return;
            }

            // A grid slot acts as a button press. Afterwards the carried stack is handed to the
            // clicker's inventory and replaced with the empty stack, so nothing leaves the grid on
            // the cursor. The grid is then redrawn from the new game state before method_7623 is
            // called.
            if (slotIndex >= 0 && slotIndex < SIZE) {
                handleMenuClick(slotIndex, button, actionType, serverPlayer);
                serverPlayer.method_31548().method_7398(method_34255());
                method_34254(class_1799.field_8037);
                refresh();
                method_7623();
                return;
            }

            // Outside the grid, these two action types are refused for the player's own slots too:
            // the carried stack goes back and nothing moves. field_7794 is the same action the
            // time-limit lore labels as shift-click.
            if (actionType == class_1713.field_7794 || actionType == class_1713.field_7795) {
                serverPlayer.method_31548().method_7398(method_34255());
                method_34254(class_1799.field_8037);
                return;
            }

            // Every other click in the player's own inventory gets the default behaviour.
            super.method_7593(slotIndex, button, actionType, clicker);
        }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            return class_1799.field_8037;
        }

        @Override
        public boolean method_7613(class_1799 stack, class_1735 slot) {
            return slot.field_7871 != menuInventory;
        }

        @Override
        public boolean method_7615(class_1735 slot) {
            return slot.field_7871 != menuInventory;
        }

        /**
         * Routes a grid click by mode. ADMIN is the fall-through case, handled by the switch
         * below.
         */
        private void handleMenuClick(int slot, int button, class_1713 actionType, class_3222 clicker) {
            if (mode == MenuMode.TEAM_SELECT) {
                handleTeamSelectClick(slot, clicker);
                return;
            }
            if (mode == MenuMode.SETTINGS) {
                handleSettingsClick(slot, button, actionType, clicker);
                return;
            }
            if (mode == MenuMode.HISTORY) {
                handleHistoryClick(slot, clicker);
                return;
            }

            TelleVelGame game = TelleVelGame.getInstance();
            // Slot numbers must match the positions drawn in refresh. Slots without a case,
            // including the filler slots and the header at 4, do nothing.
            switch (slot) {
                case 10 -> startGame(game, clicker);
                case 11 -> game.stopGame();
                case 12 -> game.reset();
                case 13 -> TelleVelMenu.openSettings(clicker);
                // Button 1 subtracts and any other button adds. For example, 50 rounds plus one
                // clamps back to 50, and 1 minus one stays at 1.
                case 14 -> game.setMaxRounds(adjust(game.getMaxRounds(), button, 1, 1, 50));
                case 15 -> game.setCountdownSeconds(adjust(game.getCountdownSeconds(), button, 1, 1, 30));
                case 16 -> adjustTimeLimit(game, button, actionType);
                case 19 -> TelleVelMenu.openTeamSelect(clicker);
                case 20 -> removeLastTeam(game);
                case 21 -> autoAssignPlayers(game, clicker);
                case 22 -> showStatus(game, clicker);
                case 23 -> TelleVelMenu.openHistory(clicker);
                case 26 -> clicker.method_7346();
                default -> {
                }
            }
        }

        /**
         * Rebuilds the whole grid for the current mode from fresh game state. It is called once at
         * construction and again after every grid click.
         */
        private void refresh() {
            menuInventory.method_5448();
            if (mode == MenuMode.TEAM_SELECT) {
                refreshTeamSelect();
                return;
            }
            if (mode == MenuMode.SETTINGS) {
                refreshSettings();
                return;
            }
            if (mode == MenuMode.HISTORY) {
                refreshHistory();
                return;
            }

            TelleVelGame game = TelleVelGame.getInstance();
            // Fills all 27 slots with a filler stack whose name is a single space; the buttons
            // below overwrite their own slots.
            for (int i = 0; i < SIZE; i++) {
                menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            // The header at slot 4 shows the game state, the team count and the current target.
            menuInventory.method_5447(4, named(class_1802.field_8251,
                    class_2561.method_43470("Loot Rush").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("Статус: ").method_27692(class_124.field_1080).method_10852(stateText(game)),
                    class_2561.method_43470("Команд: " + game.getTeams().size()).method_27692(class_124.field_1080),
                    class_2561.method_43470("Цель: ").method_27692(class_124.field_1080).method_10852(targetText(game))));

            menuInventory.method_5447(10, named(class_1802.field_8131,
                    class_2561.method_43470("Старт").method_27695(class_124.field_1060, class_124.field_1067),
                    class_2561.method_43470("Запускает игру со случайной целью.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(11, named(class_1802.field_8264,
                    class_2561.method_43470("Стоп").method_27695(class_124.field_1061, class_124.field_1067),
                    class_2561.method_43470("Останавливает текущую игру.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(12, named(class_1802.field_8077,
                    class_2561.method_43470("Сброс").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43470("Останавливает игру и очищает команды.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(13, named(class_1802.field_8857,
                    class_2561.method_43470("Настройки").method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("Телепорт, очки, эффекты и звуки.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(14, named(class_1802.field_8407,
                    class_2561.method_43470("Раунды: " + game.getMaxRounds()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("ЛКМ: +1").method_27692(class_124.field_1080),
                    class_2561.method_43470("ПКМ: -1").method_27692(class_124.field_1080)));

            menuInventory.method_5447(15, named(class_1802.field_8557,
                    class_2561.method_43470("Отсчёт: " + game.getCountdownSeconds() + " сек.").method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("ЛКМ: +1 сек.").method_27692(class_124.field_1080),
                    class_2561.method_43470("ПКМ: -1 сек.").method_27692(class_124.field_1080)));

            // The lore lists three actions because adjustTimeLimit handles shift-click separately
            // from the 30-second steps.
            menuInventory.method_5447(16, named(class_1802.field_8619,
                    class_2561.method_43470("Лимит раунда: " + timeLimitLabel(game)).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("ЛКМ: +30 сек.").method_27692(class_124.field_1080),
                    class_2561.method_43470("ПКМ: -30 сек.").method_27692(class_124.field_1080),
                    class_2561.method_43470("Shift-клик: выключить").method_27692(class_124.field_1080)));

            menuInventory.method_5447(19, named(class_1802.field_8687,
                    class_2561.method_43470("Команды и цвета").method_27695(class_124.field_1060, class_124.field_1067),
                    class_2561.method_43470("Открывает выбор цвета команды.").method_27692(class_124.field_1080),
                    class_2561.method_43470("Игроки могут сами вступать в команды.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(20, named(class_1802.field_8884,
                    class_2561.method_43470("Удалить последнюю команду").method_27695(class_124.field_1061, class_124.field_1067),
                    class_2561.method_43470("Удаляет последнюю команду из списка.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(21, named(class_1802.field_8575,
                    class_2561.method_43470("Авто-распределить игроков").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43470("Равномерно раскидывает онлайн-игроков.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(22, named(class_1802.field_8529,
                    class_2561.method_43470("Показать статус").method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43470("Отправляет сводку в чат.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(23, named(class_1802.field_8674,
                    class_2561.method_43470("История").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("Показывает результаты раундов.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(26, named(class_1802.field_8691, class_2561.method_43470("Закрыть").method_27695(class_124.field_1068, class_124.field_1067)));
        }

        /**
         * Settings page layout: toggles at 10, 14, 19 and 20 swap their icon to match the current
         * value, numeric values sit at 11 to 13 and 15 to 17, Back is at 22 and Close at 26,
         * matching handleSettingsClick.
         */
        private void refreshSettings() {
            TelleVelGame game = TelleVelGame.getInstance();
            for (int i = 0; i < SIZE; i++) {
                menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            menuInventory.method_5447(4, named(class_1802.field_8857,
                    class_2561.method_43470("Настройки матча").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("ЛКМ увеличивает, ПКМ уменьшает.").method_27692(class_124.field_1080),
                    class_2561.method_43470("Shift-клик на переключателях меняет режим.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(10, named(game.isTeamTeleportEnabled() ? class_1802.field_8634 : class_1802.field_8449,
                    class_2561.method_43470("Телепорт: " + onOff(game.isTeamTeleportEnabled())).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("Включить или выключить стартовый телепорт.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(11, named(class_1802.field_8719,
                    class_2561.method_43470("Мин. радиус: " + game.getTeamSpawnMinRadius()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("Шаг: 16 блоков.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(12, named(class_1802.field_8895,
                    class_2561.method_43470("Макс. радиус: " + game.getTeamSpawnMaxRadius()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("Шаг: 16 блоков.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(13, named(class_1802.field_23983,
                    class_2561.method_43470("Мин. дистанция: " + game.getTeamSpawnMinDistance()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("Шаг: 16 блоков между командами.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(14, named(game.isPlacementScoringEnabled() ? class_1802.field_8695 : class_1802.field_8620,
                    class_2561.method_43470("Очки за места: " + onOff(game.isPlacementScoringEnabled())).method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43470("Выкл: только первое место получает 1 очко.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(15, named(class_1802.field_8494,
                    class_2561.method_43470("1 место: " + game.getFirstPlacePoints()).method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43470("Шаг: 1 очко.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(16, named(class_1802.field_8773,
                    class_2561.method_43470("2 место: " + game.getSecondPlacePoints()).method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43470("Шаг: 1 очко.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(17, named(class_1802.field_27071,
                    class_2561.method_43470("3 место: " + game.getThirdPlacePoints()).method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("Шаг: 1 очко.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(19, named(game.isStartEffectsEnabled() ? class_1802.field_8639 : class_1802.field_8054,
                    class_2561.method_43470("Стартовые эффекты: " + onOff(game.isStartEffectsEnabled())).method_27695(class_124.field_1076, class_124.field_1067)));

            menuInventory.method_5447(20, named(game.isEventSoundsEnabled() ? class_1802.field_8643 : class_1802.field_8731,
                    class_2561.method_43470("Звуки событий: " + onOff(game.isEventSoundsEnabled())).method_27695(class_124.field_1076, class_124.field_1067)));

            menuInventory.method_5447(22, named(class_1802.field_8107,
                    class_2561.method_43470("Назад").method_27695(class_124.field_1068, class_124.field_1067)));

            menuInventory.method_5447(26, named(class_1802.field_8691,
                    class_2561.method_43470("Закрыть").method_27695(class_124.field_1068, class_124.field_1067)));
        }

        /**
         * History page: shows up to the newest nine rounds in the second row, oldest on the left.
         */
        private void refreshHistory() {
            TelleVelGame game = TelleVelGame.getInstance();
            for (int i = 0; i < SIZE; i++) {
                menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            menuInventory.method_5447(4, named(class_1802.field_8674,
                    class_2561.method_43470("История матчей").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("Последние раунды текущей игры.").method_27692(class_124.field_1080)));

            List<RoundResult> history = game.getRoundHistory();
            // An empty history shows a single placeholder in the centre slot 13 instead.
            if (history.isEmpty()) {
                menuInventory.method_5447(13, named(class_1802.field_8407,
                        class_2561.method_43470("История пуста").method_27695(class_124.field_1080, class_124.field_1067),
                        class_2561.method_43470("Сыграй хотя бы один раунд.").method_27692(class_124.field_1080)));
            } else {
                // Keeps only the newest nine entries so they fit slots 9 to 17. For example, 12
                // results give start = 3, so indices 3 to 11 land on slots 9 to 17; with 4 results
                // start is 0 and only slots 9 to 12 are used.
                int start = Math.max(0, history.size() - 9);
                for (int i = start; i < history.size(); i++) {
                    RoundResult result = history.get(i);
                    int slot = 9 + (i - start);
                    List<class_2561> lore = new ArrayList<>();
                    // Adds one lore line per team time, showing either DNF or the time formatted
                    // by TelleVelGame.formatTime.
                    result.times().forEach(time -> lore.add(class_2561.method_43470(time.teamName() + ": " + (time.isDnf() ? "DNF" : TelleVelGame.formatTime(time.milliseconds()))).method_27692(class_124.field_1080)));
                    // The round's target item serves as the icon.
                    menuInventory.method_5447(slot, named(result.target(),
                            class_2561.method_43470("Раунд " + result.roundNumber()).method_27695(class_124.field_1065, class_124.field_1067),
                            lore.toArray(class_2561[]::new)));
                }
            }

            menuInventory.method_5447(22, named(class_1802.field_8107,
                    class_2561.method_43470("Назад").method_27695(class_124.field_1068, class_124.field_1067)));
            menuInventory.method_5447(26, named(class_1802.field_8691,
                    class_2561.method_43470("Закрыть").method_27695(class_124.field_1068, class_124.field_1067)));
        }

        /**
         * Team picker: one slot per preset, showing either a create prompt or the team's name,
         * player count and whether the viewer already belongs to it.
         */
        private void refreshTeamSelect() {
            TelleVelGame game = TelleVelGame.getInstance();
            for (int i = 0; i < SIZE; i++) {
                menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            menuInventory.method_5447(4, named(class_1802.field_8251,
                    class_2561.method_43470("Выбор команды").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("Нажми на цвет, чтобы вступить.").method_27692(class_124.field_1080),
                    class_2561.method_43470("Оператор создаёт отсутствующую команду кликом.").method_27692(class_124.field_1080)));

            for (int i = 0; i < TEAM_PRESETS.size(); i++) {
                TeamPreset preset = TEAM_PRESETS.get(i);
                TelleVelTeam team = findTeam(game, preset.name());
                // Slot 10 + i must agree with presetIndex = slot - 10 in handleTeamSelectClick.
                int slot = 10 + i;

                if (team == null) {
                    menuInventory.method_5447(slot, named(preset.item(),
                            class_2561.method_43470("Создать " + preset.name()).method_27695(preset.color(), class_124.field_1067),
                            class_2561.method_43470("Команды с этим цветом ещё нет.").method_27692(class_124.field_1080),
                            class_2561.method_43470("Только оператор может создать её здесь.").method_27692(class_124.field_1080)));
                    continue;
                }

                // Checks membership for the handler's own player, the one the menu was opened for.
                boolean isMyTeam = team.hasPlayer(player.method_5845());
                menuInventory.method_5447(slot, named(preset.item(),
                        class_2561.method_43470(team.getName()).method_27695(team.getColor(), class_124.field_1067),
                        class_2561.method_43470("Игроков: " + team.getPlayers().size()).method_27692(class_124.field_1080),
                        isMyTeam ? class_2561.method_43470("Ты уже в этой команде.").method_27692(class_124.field_1060) : class_2561.method_43470("Нажми, чтобы вступить.").method_27692(class_124.field_1054)));
            }

            // Back is drawn for everyone, but handleTeamSelectClick only acts on it when
            // method_5687(2) passes.
            menuInventory.method_5447(22, named(class_1802.field_8107,
                    class_2561.method_43470("Назад").method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43470("Возврат в главное меню оператора.").method_27692(class_124.field_1080)));

            menuInventory.method_5447(26, named(class_1802.field_8691,
                    class_2561.method_43470("Закрыть").method_27695(class_124.field_1068, class_124.field_1067)));
        }

        /**
         * Back needs the same method_5687(2) check that creating a team needs. For a clicker who
         * fails it, slot 22 falls through to presetIndex 12, which is out of range, so nothing
         * happens.
         */
        private void handleTeamSelectClick(int slot, class_3222 clicker) {
            if (slot == 22 && clicker.method_5687(2)) {
                TelleVelMenu.open(clicker);
                return;
            }
            if (slot == 26) {
                clicker.method_7346();
                return;
            }
            // Maps slots 10 to 17 back to presets 0 to 7; every other slot is ignored.
            int presetIndex = slot - 10;
            if (presetIndex < 0 || presetIndex >= TEAM_PRESETS.size()) {
                return;
            }

            TelleVelGame game = TelleVelGame.getInstance();
            TeamPreset preset = TEAM_PRESETS.get(presetIndex);
            TelleVelTeam team = findTeam(game, preset.name());
            // A missing team may only be created by a clicker who passes method_5687(2); anyone
            // else gets a chat message and the method stops here.
            if (team == null) {
                if (!clicker.method_5687(2)) {
                    clicker.method_7353(class_2561.method_43470("Эту команду ещё не создал оператор.").method_27692(class_124.field_1061), false);
                    return;
                }
                game.addTeam(preset.name(), preset.color());
                // addTeam returns only a flag, so the new team is looked up again by name. If it
                // still isn't found, the join below is skipped.
                team = findTeam(game, preset.name());
            }

            // The confirmation is sent only when addPlayerToTeam reports success.
            if (team != null && game.addPlayerToTeam(clicker, team.getName())) {
                clicker.method_7353(
                        class_2561.method_43470("Ты вступил в команду ").method_27692(class_124.field_1060)
                                .method_10852(class_2561.method_43470(team.getName()).method_27692(team.getColor())),
                        false
                );
            }
        }

        /**
         * Slot numbers must match refreshSettings. Toggles flip on any click type, while numeric
         * slots go through adjust.
         */
        private void handleSettingsClick(int slot, int button, class_1713 actionType, class_3222 clicker) {
            TelleVelGame game = TelleVelGame.getInstance();
            switch (slot) {
                case 10 -> game.setTeamTeleportEnabled(!game.isTeamTeleportEnabled());
                // Min radius is clamped between 16 and the current max radius, and max radius
                // between the current min and 512, so the menu cannot push the minimum above the
                // maximum. For example, with min 64 and max 80, raising min gives 80 and raising
                // it again stays at 80.
                case 11 -> game.setTeamSpawnMinRadius(adjust(game.getTeamSpawnMinRadius(), button, 16, 16, game.getTeamSpawnMaxRadius()));
                case 12 -> game.setTeamSpawnMaxRadius(adjust(game.getTeamSpawnMaxRadius(), button, 16, game.getTeamSpawnMinRadius(), 512));
                case 13 -> game.setTeamSpawnMinDistance(adjust(game.getTeamSpawnMinDistance(), button, 16, 16, 512));
                case 14 -> game.setPlacementScoringEnabled(!game.isPlacementScoringEnabled());
                // Point values step by one within 0 to 50.
                case 15 -> game.setFirstPlacePoints(adjust(game.getFirstPlacePoints(), button, 1, 0, 50));
                case 16 -> game.setSecondPlacePoints(adjust(game.getSecondPlacePoints(), button, 1, 0, 50));
                case 17 -> game.setThirdPlacePoints(adjust(game.getThirdPlacePoints(), button, 1, 0, 50));
                case 19 -> game.setStartEffectsEnabled(!game.isStartEffectsEnabled());
                case 20 -> game.setEventSoundsEnabled(!game.isEventSoundsEnabled());
                case 22 -> TelleVelMenu.open(clicker);
                case 26 -> clicker.method_7346();
                default -> {
                }
            }
        }

        /**
         * Only Back (22) and Close (26) react; the round icons are for display only.
         */
        private void handleHistoryClick(int slot, class_3222 clicker) {
            if (slot == 22) {
                TelleVelMenu.open(clicker);
            } else if (slot == 26) {
                clicker.method_7346();
            }
        }

        /**
         * Calls startGame with a null argument and turns each StartResult into a chat message; any
         * result without a case stays silent.
         */
        private static void startGame(TelleVelGame game, class_3222 clicker) {
            TelleVelGame.StartResult result = game.startGame(null);
            switch (result) {
                case OK -> clicker.method_7353(class_2561.method_43470("Игра началась!").method_27692(class_124.field_1060), false);
                case ALREADY_RUNNING -> clicker.method_7353(class_2561.method_43470("Игра уже запущена!").method_27692(class_124.field_1061), false);
                case NOT_ENOUGH_TEAMS -> clicker.method_7353(class_2561.method_43470("Создай хотя бы одну команду.").method_27692(class_124.field_1061), false);
                case NO_PLAYERS -> clicker.method_7353(class_2561.method_43470("Добавь игроков в команды.").method_27692(class_124.field_1061), false);
                default -> {
                }
            }
        }

        /**
         * Steps value by step, down when button is 1 and up for any other button, then clamps into
         * min..max. For example, adjust(5, 1, 1, 1, 50) gives 4, and adjust(50, 0, 1, 1, 50)
         * computes 51 and returns 50. If min exceeds max, the result is min.
         */
        private static int adjust(int value, int button, int step, int min, int max) {
            int delta = button == 1 ? -step : step;
            return Math.max(min, Math.min(max, value + delta));
        }

        /**
         * The shift-click action sets the limit to 0, which timeLimitLabel shows as off. Otherwise
         * the limit moves in 30-second steps within 0 to 3600: for example, 30 minus 30 gives 0,
         * and 3590 plus 30 clamps to 3600.
         */
        private static void adjustTimeLimit(TelleVelGame game, int button, class_1713 actionType) {
            if (actionType == class_1713.field_7794) {
                game.setRoundTimeLimitSeconds(0);
                return;
            }
            game.setRoundTimeLimitSeconds(adjust(game.getRoundTimeLimitSeconds(), button, 30, 0, 3600));
        }

        /**
         * Adds the first preset whose addTeam call returns true, trying them in list order; if
         * every call fails, nothing is added.
         */
        private static void addNextTeam(TelleVelGame game) {
            for (TeamPreset preset : TEAM_PRESETS) {
                if (game.addTeam(preset.name(), preset.color())) {
                    return;
                }
            }
        }

        /**
         * Returns the first team whose name equals name exactly, or null. The picker and its click
         * handler rely on that null to offer team creation.
         */
        private static TelleVelTeam findTeam(TelleVelGame game, String name) {
            return game.getTeams().stream()
                    .filter(team -> team.getName().equals(name))
                    .findFirst()
                    .orElse(null);
        }

        /**
         * Removes whichever team comes last in getTeams order, by its name. With no teams it does
         * nothing. The list is copied before use.
         */
        private static void removeLastTeam(TelleVelGame game) {
            List<TelleVelTeam> teams = new ArrayList<>(game.getTeams());
            if (teams.isEmpty()) {
                return;
            }
            game.removeTeam(teams.get(teams.size() - 1).getName());
        }

        /**
         * Distributes the players in the method_14571 list round-robin across the existing teams.
         * With no teams it first adds one preset team through addNextTeam; if that still leaves
         * none, it returns without a message.
         */
        private static void autoAssignPlayers(TelleVelGame game, class_3222 clicker) {
            List<TelleVelTeam> teams = new ArrayList<>(game.getTeams());
            if (teams.isEmpty()) {
                addNextTeam(game);
                teams = new ArrayList<>(game.getTeams());
            }
            if (teams.isEmpty()) {
                return;
            }

            List<class_3222> players = new ArrayList<>(clicker.method_5682().method_3760().method_14571());
            // Sorting by display name, ignoring case, fixes the order in which players are dealt
            // out. For example, 5 players and 2 teams get team indices 0, 1, 0, 1, 0.
            players.sort(Comparator.comparing(p -> p.method_5477().getString(), String.CASE_INSENSITIVE_ORDER));
            for (int i = 0; i < players.size(); i++) {
                game.addPlayerToTeam(players.get(i), teams.get(i % teams.size()).getName());
            }
            // Sent after the loop no matter what addPlayerToTeam returned for each player.
            clicker.method_7353(class_2561.method_43470("Игроки распределены по командам.").method_27692(class_124.field_1060), false);
        }

        /**
         * Sends a chat summary: state, target, round progress, time limit, then one line per team
         * with its score and player count.
         */
        private static void showStatus(TelleVelGame game, class_3222 clicker) {
            clicker.method_7353(class_2561.method_43470("=== Loot Rush ===").method_27692(class_124.field_1065), false);
            clicker.method_7353(class_2561.method_43470("Статус: ").method_27692(class_124.field_1080).method_10852(stateText(game)), false);
            clicker.method_7353(class_2561.method_43470("Цель: ").method_27692(class_124.field_1080).method_10852(targetText(game)), false);
            clicker.method_7353(class_2561.method_43470("Раунды: " + game.getRoundNumber() + "/" + game.getMaxRounds()).method_27692(class_124.field_1080), false);
            clicker.method_7353(class_2561.method_43470("Лимит раунда: " + timeLimitLabel(game)).method_27692(class_124.field_1080), false);
            for (TelleVelTeam team : game.getTeams()) {
                clicker.method_7353(
                        class_2561.method_43470(team.getName()).method_27692(team.getColor())
                                .method_10852(class_2561.method_43470(": " + team.getScore() + " очк., игроков " + team.getPlayers().size()).method_27692(class_124.field_1080)),
                        false
                );
            }
        }

        /**
         * Maps each game state to a coloured label; both the header and showStatus use it.
         */
        private static class_2561 stateText(TelleVelGame game) {
            return switch (game.getState()) {
                case IDLE -> class_2561.method_43470("не запущена").method_27692(class_124.field_1061);
                case COUNTDOWN -> class_2561.method_43470("отсчёт").method_27692(class_124.field_1054);
                case RUNNING -> class_2561.method_43470("идёт").method_27692(class_124.field_1060);
                case ROUND_END -> class_2561.method_43470("конец раунда").method_27692(class_124.field_1065);
            };
        }

        /**
         * A null target shows a grey dash; otherwise the text comes from method_43471 applied to
         * the target's method_7876 value.
         */
        private static class_2561 targetText(TelleVelGame game) {
            if (game.getCurrentTarget() == null) {
                return class_2561.method_43470("-").method_27692(class_124.field_1063);
            }
            return class_2561.method_43471(game.getCurrentTarget().method_7876())
                    .method_27692(class_124.field_1068);
        }

        /**
         * A value of 0 means the limit is off; any other value is shown in seconds.
         */
        private static String timeLimitLabel(TelleVelGame game) {
            return game.getRoundTimeLimitSeconds() == 0
                    ? "выключен"
                    : game.getRoundTimeLimitSeconds() + " сек.";
        }

        private static String onOff(boolean value) {
            return value ? "вкл" : "выкл";
        }

        /**
         * Builds a display stack for the item, storing the name under field_49631 and any lore
         * lines, wrapped in a class_9290, under field_49632. Lore is set only when at least one
         * line is passed, so the filler and Close stacks get a name alone.
         */
        private static class_1799 named(class_1792 item, class_2561 name, class_2561... lore) {
            class_1799 stack = new class_1799(item);
            stack.method_57379(class_9334.field_49631, name);
            if (lore.length > 0) {
                stack.method_57379(class_9334.field_49632, new class_9290(List.of(lore)));
            }
            return stack;
        }
    }

    /**
     * Selects which refresh method and click handler a Handler uses. ADMIN is the default branch
     * in both.
     */
    private enum MenuMode {
        ADMIN,
        TEAM_SELECT,
        SETTINGS,
        HISTORY
    }

    /**
     * A team preset: display name, team color, and the item shown for it in the picker.
     */
    private record TeamPreset(String name, class_124 color, class_1792 item) {
    }
}
