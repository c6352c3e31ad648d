/*
 * Immutable record of one round's target item and each team's time; a negative time marks a team
 * that did not finish.
 */
package net.tellevel.game;

import java.util.List;

/**
 * Результаты одного раунда (время каждой команды).
 */
public record RoundResult(
        int roundNumber,
        net.minecraft.class_1792 target,
        List<TeamTime> times
) {

    public record TeamTime(String teamName, long milliseconds) {
        public boolean isDnf() { return milliseconds < 0; }
    }
}
