// Stand-in for Minecraft's PlayerEntity (class_1657): the type menus take; class_3222 does the work.
package net.minecraft;

public abstract class class_1657 extends class_1297 {
    protected class_1657(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }
}
