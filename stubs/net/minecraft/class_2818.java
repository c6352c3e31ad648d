// Stand-in for Minecraft's WorldChunk (class_2818): a chunk's coordinates.
package net.minecraft;

public record class_2818(int x, int z) {
}
