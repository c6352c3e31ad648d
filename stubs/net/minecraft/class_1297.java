// Stand-in for Minecraft's Entity (class_1297): world, position, rotation and velocity.
package net.minecraft;

public abstract class class_1297 {
    private class_1937 world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;

    protected class_1297(class_1937 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves the entity; true if that changed where it is. */
    protected boolean setPosition(class_1937 world, double x, double y, double z, float yaw, float pitch) {
        boolean moved = world != this.world || x != this.x || y != this.y || z != this.z;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        return moved;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /**
     * Builds a new vector per call; Minecraft returns the entity's stored position vector.
     */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }
}
