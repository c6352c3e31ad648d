/*
 * Static client-side copy of the last sync packet, read by the HUD every frame. applyPacket
 * overwrites every field together, so values always reflect the most recent packet, and the
 * defaults hold until the first packet arrives. The lookup helpers answer per-team questions from
 * the current round's timers only.
 */
package net.tellevel.util;

import java.util.ArrayList;
import java.util.List;

import net.tellevel.game.TelleVelGame;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Клиентское зеркало состояния TelleVelGame.
 * Обновляется при получении TelleVelSyncPayload.
 * Содержит готовые данные для рендеринга HUD.
 */
public class ClientGameState {

    public static TelleVelGame.State state = TelleVelGame.State.IDLE;
    public static class_1792 currentTarget = null;
    public static int roundNumber = 0;
    public static int maxRounds = 5;
    public static long roundStartTime = 0;
    public static List<TelleVelSyncPayload.TeamData> teams = new ArrayList<>();
    public static List<TelleVelSyncPayload.TeamTimer> roundTimers = new ArrayList<>();

    public static void applyPacket(TelleVelSyncPayload payload) {
        // The ordinal is mapped by enum declaration order, so the server and client must share the
        // same State enum; an out-of-range value throws.
        state = TelleVelGame.State.values()[payload.stateOrdinal()];
        currentTarget = parseItem(payload.targetItemId());
        roundNumber = payload.roundNumber();
        maxRounds = payload.maxRounds();
        roundStartTime = payload.roundStartTime();
        // The lists are replaced wholesale rather than merged, so a team or timer missing from the
        // new packet disappears from the HUD.
        teams = payload.teams();
        roundTimers = payload.roundTimers();
    }

    private static class_1792 parseItem(String id) {
        if (id == null || id.isEmpty()) return null;
        class_2960 identifier = class_2960.method_12829(id);
        // An ID that method_12829 cannot parse yields null here and becomes no target instead of
        // an exception.
        if (identifier == null) return null;
        class_1792 item = class_7923.field_41178.method_10223(identifier);
        // A lookup result equal to class_1802.field_8162 is also treated as no target, which hides
        // the HUD target panel.
        return item == class_1802.field_8162 ? null : item;
    }

    /** Проверяет, нашла ли команда цель в этом раунде */
    public static boolean hasTeamFinished(String teamName) {
        // Matches by exact team name; a team is finished as soon as any timer carries its name.
        return roundTimers.stream().anyMatch(t -> t.teamName().equals(teamName));
    }

    /** Время команды в этом раунде (мс) */
    public static long getTeamTime(String teamName) {
        // Returns the first matching timer's milliseconds, or -1 when the team has no entry this
        // round.
        return roundTimers.stream()
                .filter(t -> t.teamName().equals(teamName))
                .mapToLong(TelleVelSyncPayload.TeamTimer::milliseconds)
                .findFirst().orElse(-1);
    }
}
