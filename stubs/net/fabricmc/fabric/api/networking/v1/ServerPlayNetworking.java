// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload with its registered codec; the client's own player gets it decoded.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /**
     * Delivers at once, and only to this client's own player; Fabric sends over the player's
     * connection.
     */
    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) PayloadTypeRegistry.playS2C().get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload " + payload.method_56479().id() + " was never registered");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_746 own = class_310.method_1551().field_1724;
        if (own != null && own.uuid().equals(player.getUuid())) {
            ClientPlayNetworking.receive(codec.decode(buf));
        }
    }
}
