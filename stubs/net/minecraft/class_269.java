// Stand-in for Minecraft's Scoreboard (class_269): teams by name, a score holder in one team at a time.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new HashMap<>();

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public boolean method_1172(String holder, class_268 team) {
        teams.values().forEach(other -> other.players.remove(holder));
        return team.players.add(holder);
    }

    public void method_1191(class_268 team) {
        teams.remove(team.getName());
    }
}
