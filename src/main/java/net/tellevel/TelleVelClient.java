/*
 * Registers two client-side hooks: one receiver that hands each TelleVelSyncPayload from the
 * server to ClientGameState.applyPacket, and one TelleVelHud instance on the HUD render event,
 * which draws from whatever state was last applied.
 */
package net.tellevel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.tellevel.hud.TelleVelHud;
import net.tellevel.util.ClientGameState;
import net.tellevel.util.TelleVelSyncPayload;

public class TelleVelClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Принимаем состояние игры от сервера и применяем его в клиентском потоке
        ClientPlayNetworking.registerGlobalReceiver(
            TelleVelSyncPayload.ID,
            (payload, context) -> {
                context.client().execute(() -> ClientGameState.applyPacket(payload));
            }
        );

        // HUD рисуем каждый кадр
        HudRenderCallback.EVENT.register(new TelleVelHud());
    }
}
