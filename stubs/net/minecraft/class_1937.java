// Stand-in for Minecraft's World (class_1937): the type of an entity's world; class_3218 does the work.
package net.minecraft;

public abstract class class_1937 {
    public abstract boolean method_8649(class_1297 entity);
}
