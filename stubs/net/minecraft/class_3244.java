// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): teleports its player and shows it the title packets.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.moveTo(field_14140.method_37908(), x, y, z, yaw, pitch);
    }

    /**
     * Packets other than titles and subtitles are dropped here with no effect.
     */
    public void method_14364(class_2596 packet) {
        if (packet instanceof class_5904 title) {
            field_14140.show("title: " + title.text().getString());
        } else if (packet instanceof class_5903 subtitle) {
            field_14140.show("subtitle: " + subtitle.text().getString());
        }
    }
}
