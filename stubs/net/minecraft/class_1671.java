// Stand-in for Minecraft's FireworkRocketEntity (class_1671): a rocket with its firework stack.
package net.minecraft;

public class class_1671 extends class_1297 {
    private final class_1799 stack;

    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, x, y, z);
        this.stack = stack;
    }

    public class_1799 getStack() {
        return stack;
    }

    @Override
    public String toString() {
        return "firework rocket";
    }
}
