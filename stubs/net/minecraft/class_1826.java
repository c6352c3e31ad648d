// Stand-in for Minecraft's SpawnEggItem (class_1826): a plain kind of item.
package net.minecraft;

public class class_1826 extends class_1792 {
}
