// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's own player, known by its UUID.
package net.minecraft;

import java.util.UUID;

public record class_746(UUID uuid) {
}
