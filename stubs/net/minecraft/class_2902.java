// Stand-in for Minecraft's Heightmap (class_2902) and its Type (class_2903): only what Loot Rush names.
package net.minecraft;

public final class class_2902 {
    public enum class_2903 {
        field_13203
    }

    private class_2902() {
    }
}
