// Stand-in for Minecraft's MinecraftServer: one overworld, its players, scoreboard and commands; it starts, ticks and lets players join.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2170;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218();
    private final class_3324 playerManager = new class_3324();
    private final class_269 scoreboard = new class_269();
    private final class_2170 commandManager = new class_2170(class_2170.class_5364.INTEGRATED, new class_7157());

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_269 method_3845() {
        return scoreboard;
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        // Only END_SERVER_TICK fires here, while Minecraft also fires START_SERVER_TICK and ticks
        // its worlds.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A player joins at the world spawn, as an operator (level 2) or not (level 0). */
    public class_3222 join(String name, boolean operator) {
        // Operators get level 2 here, while Minecraft's default operator permission level is 4.
        class_3222 player = new class_3222(this, overworld, name, operator ? 2 : 0);
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {
        }, this);
        return player;
    }
}
