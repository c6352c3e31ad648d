// Stand-in for Minecraft's ParticleTypes (class_2398): only the particle Loot Rush names.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11248 = new class_2400("firework");

    private class_2398() {
    }
}
