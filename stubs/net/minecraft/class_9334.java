// Stand-in for Minecraft's DataComponentTypes (class_9334): only the components Loot Rush names.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9284> field_49616 = new class_9331<>();
    public static final class_9331<class_2561> field_49631 = new class_9331<>();
    public static final class_9331<class_9290> field_49632 = new class_9331<>();
    /** JUKEBOX_PLAYABLE: the id of the song the disc plays. */
    public static final class_9331<class_2960> field_52175 = new class_9331<>();

    private class_9334() {
    }
}
