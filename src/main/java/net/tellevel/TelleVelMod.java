/*
 * Sets up the server side of the game. It registers the sync payload and the commands, greets each
 * joining player with a chat hint that depends on the method_5687(2) check, and hands the started
 * server to the TelleVelGame singleton. At the end of every server tick it runs tick and then
 * tickPostRound, then checks every fifth tick whether to broadcast the game state to all players.
 * While the state stays IDLE, nothing is sent after the first IDLE broadcast.
 */
package net.tellevel;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.tellevel.command.TelleVelCommand;
import net.tellevel.game.TelleVelGame;
import net.tellevel.util.TelleVelSyncPayload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelleVelMod implements ModInitializer {

    public static final String MOD_ID = "loot_rush";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * At the normal 20 ticks per second this gives four sync checks a second.
     */
    private static final int SYNC_INTERVAL = 5; // тиков между пакетами
    /**
     * Counts ticks since the last sync check and is reset to 0 at each check.
     */
    private int syncTick = 0;
    /**
     * The state as of the last broadcast; starting at IDLE means an idle server sends nothing
     * until the game first leaves IDLE.
     */
    private TelleVelGame.State lastSyncedState = TelleVelGame.State.IDLE;

    @Override
    public void onInitialize() {
        LOGGER.info("Loot Rush initializing...");

        // Runs inside onInitialize, before any server tick can reach sendToAll below.
        TelleVelSyncPayload.register();

        TelleVelCommand.register();

        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
    // Players who pass the check get the longer hint naming /tellevel, /tellevel menu and
    // /lootrushteams; everyone else gets /lootrushteams and /lrteam, the two commands that have no
    // requires filter.
    if (handler.field_14140.method_5687(2)) { // Level 2 = OP permission
        handler.field_14140.method_7353(
            net.minecraft.class_2561.method_43470("Loot Rush: ").method_27692(net.minecraft.class_124.field_1065)
            .method_10852(net.minecraft.class_2561.method_43470("открой меню командой ").method_27692(net.minecraft.class_124.field_1080))
            .method_10852(net.minecraft.class_2561.method_43470("/tellevel").method_27692(net.minecraft.class_124.field_1054))
            .method_10852(net.minecraft.class_2561.method_43470(" или ").method_27692(net.minecraft.class_124.field_1080))
            .method_10852(net.minecraft.class_2561.method_43470("/tellevel menu").method_27692(net.minecraft.class_124.field_1054))
            .method_10852(net.minecraft.class_2561.method_43470("; выбор команды: ").method_27692(net.minecraft.class_124.field_1080))
            .method_10852(net.minecraft.class_2561.method_43470("/lootrushteams").method_27692(net.minecraft.class_124.field_1054)),
            false
        );
    } else {
        handler.field_14140.method_7353(
            net.minecraft.class_2561.method_43470("Loot Rush: ").method_27692(net.minecraft.class_124.field_1065)
            .method_10852(net.minecraft.class_2561.method_43470("выбор команды: ").method_27692(net.minecraft.class_124.field_1080))
            .method_10852(net.minecraft.class_2561.method_43470("/lootrushteams").method_27692(net.minecraft.class_124.field_1054))
            .method_10852(net.minecraft.class_2561.method_43470(" или ").method_27692(net.minecraft.class_124.field_1080))
            .method_10852(net.minecraft.class_2561.method_43470("/lrteam").method_27692(net.minecraft.class_124.field_1054)),
            false
        );
    }
});

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // The tick handler below uses the same singleton through getInstance, so this is the
            // one place the game is given its server.
            TelleVelGame.getInstance().setServer(server);
            LOGGER.info("Loot Rush ready. Use /tellevel to set up teams.");
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            TelleVelGame game = TelleVelGame.getInstance();
            // Both game steps run before the sync check, so a broadcast made in this tick already
            // reflects them.
            game.tick();
            game.tickPostRound();

            syncTick++;
            // Example: ticks 1 to 4 only raise syncTick; on tick 5 it is 5, so it drops back to 0
            // and a send may happen.
            if (syncTick >= SYNC_INTERVAL) {
                syncTick = 0;
                // Всегда шлём если играет, или только при смене состояния если IDLE
                boolean stateChanged = game.getState() != lastSyncedState;
                // Example: the game goes from RUNNING to IDLE. At the next check IDLE differs from
                // the saved RUNNING, so one packet tells clients the game stopped and IDLE is
                // saved; later idle checks send nothing. A change and a return within one
                // five-tick window are never sent.
                if (game.getState() != TelleVelGame.State.IDLE || stateChanged) {
                    TelleVelSyncPayload.sendToAll(server);
                    lastSyncedState = game.getState();
                }
            }
        });

        LOGGER.info("Loot Rush initialized!");
    }
}
