// Stand-in for Minecraft's Team (class_268): name, display name, prefix, colour and members.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    final Set<String> players = new LinkedHashSet<>();
    private final String name;
    private class_2561 displayName;
    private class_2561 prefix;
    private class_124 color;

    /**
     * This takes only a name, while Minecraft's Team constructor also takes its scoreboard.
     */
    class_268(String name) {
        this.name = name;
    }

    public void method_1137(class_2561 displayName) {
        this.displayName = displayName;
    }

    public void method_1138(class_2561 prefix) {
        this.prefix = prefix;
    }

    public void method_1141(class_124 color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public class_2561 getPrefix() {
        return prefix;
    }

    public class_124 getColor() {
        return color;
    }

    public Set<String> getPlayerList() {
        return players;
    }
}
