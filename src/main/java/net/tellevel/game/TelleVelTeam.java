/*
 * Holds one team's fixed name and color, a mutable score, and its members keyed by UUID string,
 * with display names kept in insertion order. Adding a UUID that is already present replaces its
 * display name without adding a duplicate. getPlayers returns the live map, so any caller that
 * changes it changes the team.
 */
package net.tellevel.game;

import java.util.LinkedHashMap;
import java.util.Map;

public class TelleVelTeam {

    private final String name;
    private final net.minecraft.class_124 color;
    private int score;
    private final Map<String, String> players = new LinkedHashMap<>(); // UUID -> name

    public TelleVelTeam(String name, net.minecraft.class_124 color) {
        this.name = name;
        this.color = color;
        this.score = 0;
    }

    public void addPlayer(String uuid, String displayName) {
        players.put(uuid, displayName);
    }

    public void removePlayer(String uuid) {
        players.remove(uuid);
    }

    public boolean hasPlayer(String uuid) {
        return players.containsKey(uuid);
    }

    public void addScore(int amount) {
        this.score += amount;
    }

    public void resetScore() {
        this.score = 0;
    }

    public String getName() { return name; }
    public net.minecraft.class_124 getColor() { return color; }
    public int getScore() { return score; }
    public Map<String, String> getPlayers() { return players; }
}
