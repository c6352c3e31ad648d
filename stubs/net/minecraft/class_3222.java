// Stand-in for Minecraft's ServerPlayerEntity (class_3222): every chat line, title, sound, teleport and menu the player gets is kept and printed as "[Name] ...".
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    /** What the player was shown, in order, with the format codes taken out. */
    public final List<String> shown = new ArrayList<>();

    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    private final int permissionLevel;
    private final class_1661 inventory = new class_1661();
    private class_1703 screenHandler;
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, String name, int permissionLevel) {
        super(world, world.method_43126().method_10263() + 0.5, world.method_43126().method_10264(), world.method_43126().method_10260() + 0.5);
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissionLevel = permissionLevel;
    }

    public void show(String line) {
        String plain = line.replaceAll("§.", "");
        shown.add(plain);
        plain.lines().forEach(chatLine -> System.out.println("[" + name + "] " + chatLine));
    }

    void moveTo(class_1937 world, double x, double y, double z, float yaw, float pitch) {
        if (setPosition(world, x, y, z, yaw, pitch)) {
            show(String.format("teleport: %.1f %.1f %.1f", x, y, z));
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public class_1703 getScreenHandler() {
        return screenHandler;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    /**
     * The overlay flag is ignored, so action-bar messages are printed and kept like chat;
     * Minecraft shows them above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        show(message.getString());
    }

    public void method_43496(class_2561 message) {
        show(message.getString());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        moveTo(world, x, y, z, yaw, pitch);
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        show("sound: " + sound.id());
    }

    public OptionalInt method_17355(class_3908 factory) {
        // The sync id only counts up here, whereas Minecraft wraps it from 100 back to 1.
        screenHandler = factory.createMenu(++syncId, inventory, this);
        show("menu: " + factory.getDisplayName().getString());
        return OptionalInt.of(syncId);
    }

    public void method_7346() {
        // Minecraft falls back to the player's own inventory handler here rather than to null.
        screenHandler = null;
        show("menu closed");
    }
}
