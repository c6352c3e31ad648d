// Stand-in for Minecraft's ServerCommandSource (class_2168): a player running a command.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public boolean method_9259(int level) {
        return player.method_5687(level);
    }

    public class_3222 method_9207() {
        return player;
    }

    /**
     * Ignores broadcastToOps; Minecraft may also tell other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }
}
