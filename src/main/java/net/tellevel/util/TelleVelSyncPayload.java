/*
 * Carries the whole game snapshot from server to client in one packet, encoded field by field by
 * write and decoded by read in the same order. sendToAll builds one snapshot per connected player
 * from the TelleVelGame singleton and sends it. The snapshots differ only in which team is flagged
 * as the player's own. register must run before anything is sent, so that the codec is bound to
 * the packet ID.
 */
package net.tellevel.util;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Универсальный пакет синхронизации состояния игры сервер → клиент.
 */
public record TelleVelSyncPayload(
                // Состояние (ordinal State enum)
                int stateOrdinal,
                // Текущая цель (ID предмета, или "" если нет)
                String targetItemId,
                // Номер раунда и всего раундов
                int roundNumber,
                int maxRounds,
                // Время старта раунда (для таймера у клиента)
                long roundStartTime,
                // Данные о командах: name, colorName, score, isMyTeam
                List<TeamData> teams,
                // Время текущего раунда по командам (для отображения "команда X нашла за N ms")
                List<TeamTimer> roundTimers) implements class_8710 {
        public record TeamData(String name, String colorName, int score, boolean isMyTeam) {
        }

        public record TeamTimer(String teamName, long milliseconds) {
        }

        /**
         * The packet ID is namespaced by the mod ID with path "sync"; both the registry and
         * method_56479 use this one instance.
         */
        public static final class_8710.class_9154<TelleVelSyncPayload> ID = new class_8710.class_9154<>(
                        class_2960.method_60655(net.tellevel.TelleVelMod.MOD_ID, "sync"));

        /**
         * Pairs the instance write method with the static read factory, so encoding and decoding
         * stay symmetric.
         */
        public static final class_9139<class_9129, TelleVelSyncPayload> CODEC = class_9139.method_56438(
                        TelleVelSyncPayload::write,
                        TelleVelSyncPayload::read);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
                return ID;
        }

        /**
         * The field order here must match read exactly; each list is prefixed by its size so that
         * read knows how many entries follow.
         */
        private void write(class_9129 buf) {
                buf.method_53002(stateOrdinal);
                // A null target is written as an empty string, which the client's parseItem turns
                // back into no target.
                buf.method_10814(targetItemId != null ? targetItemId : "");
                buf.method_53002(roundNumber);
                buf.method_53002(maxRounds);
                buf.method_52974(roundStartTime);

                buf.method_53002(teams.size());
                for (TeamData td : teams) {
                        buf.method_10814(td.name());
                        buf.method_10814(td.colorName());
                        buf.method_53002(td.score());
                        buf.method_52964(td.isMyTeam());
                }

                buf.method_53002(roundTimers.size());
                for (TeamTimer tt : roundTimers) {
                        buf.method_10814(tt.teamName());
                        buf.method_52974(tt.milliseconds());
                }
        }

        private static TelleVelSyncPayload read(class_9129 buf) {
                // Reads must follow write's order and types; any mismatch shifts every later field
                // and corrupts the rest of the packet.
                int state = buf.readInt();
                String target = buf.method_19772();
                int round = buf.readInt();
                int maxRounds = buf.readInt();
                long startTime = buf.readLong();

                int teamCount = buf.readInt();
                List<TeamData> teams = new ArrayList<>();
                for (int i = 0; i < teamCount; i++) {
                        // Java evaluates arguments left to right, so name is read before
                        // colorName, matching the order used by write.
                        teams.add(new TeamData(
                                        buf.method_19772(), buf.method_19772(),
                                        buf.readInt(), buf.readBoolean()));
                }

                int timerCount = buf.readInt();
                List<TeamTimer> timers = new ArrayList<>();
                for (int i = 0; i < timerCount; i++) {
                        timers.add(new TeamTimer(buf.method_19772(), buf.readLong()));
                }

                return new TelleVelSyncPayload(state, target, round, maxRounds, startTime, teams, timers);
        }

        public static void register() {
                // Registers the packet only for the server-to-client play direction.
                PayloadTypeRegistry.playS2C().register(ID, CODEC);
        }

        /**
         * Отправляет актуальное состояние всем игрокам.
         */
        public static void sendToAll(net.minecraft.server.MinecraftServer server) {
                net.tellevel.game.TelleVelGame g = net.tellevel.game.TelleVelGame.getInstance();

                List<TeamTimer> timerData = new ArrayList<>();
                // The timers do not depend on the recipient, so they are built once from
                // getRoundTimers and shared by every player's packet, in that map's iteration
                // order.
                g.getRoundTimers().forEach((name, ms) -> timerData.add(new TeamTimer(name, ms)));

                // The registry ID string is computed once for all players; with no target it is
                // empty.
                String targetId = g.getCurrentTarget() != null
                                ? net.minecraft.class_7923.field_41178
                                                .method_10221(g.getCurrentTarget()).toString()
                                : "";

                // Отправляем каждому игроку с правильным флагом isMyTeam
                server.method_3760().method_14571().forEach(player -> {
                        // This string is compared against the keys of each team's player map to
                        // set isMyTeam.
                        String uuid = player.method_5845();
                        List<TeamData> personalTeams = new ArrayList<>();
                        for (net.tellevel.game.TelleVelTeam t : g.getTeams()) {
                                // Teams without players are left out of the list, so they neither
                                // appear nor take a line on the HUD.
                                if (t.getPlayers().isEmpty())
                                        continue; // пустые команды не показываем
                                // The color is sent as the string from method_537; the HUD looks
                                // it up in COLOR_MAP and falls back to white.
                                personalTeams.add(new TeamData(
                                                t.getName(), t.getColor().method_537(), t.getScore(),
                                                t.hasPlayer(uuid)));
                        }
                        // One packet per player is needed because isMyTeam differs for each
                        // recipient.
                        TelleVelSyncPayload personal = new TelleVelSyncPayload(
                                        g.getState().ordinal(), targetId,
                                        g.getRoundNumber(), g.getMaxRounds(),
                                        g.getRoundStartTime(), personalTeams, timerData);
                        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, personal);
                });
        }
}
